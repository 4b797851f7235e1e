package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** An Opus logger's configuration block, TID words 8..31 (layout in {@link OpusInfo}), as the profile JSON. */
public final class ConfigParser {
    /** The block holds a configuration: its limits are in order. */
    public boolean valid;
    public JSONObject json;
    /** Why a profile's configuration is not valid. */
    public String error;

    public ConfigParser(int[] words) {
        float lower = (short) words[1] / 256f;
        float upper = (short) words[2] / 256f;
        try {
            JSONObject logging = new JSONObject()
                    .put("interval", new JSONObject()
                            .put("value", OpusLoggerManager.decodeLogInterval(words[7] >> 3, (words[0] & 0x100) != 0))
                            .put("units", "seconds"))
                    .put("numberOfSamples", new JSONObject().put("value", 512 * ((words[8] & 0x7) + 1)));
            JSONObject limits = new JSONObject()
                    .put("lowerLimit", new JSONObject().put("value", lower))
                    .put("upperLimit", new JSONObject().put("value", upper));
            json = new JSONObject().put("logging", logging).put("temperatureLimits", limits);
            valid = lower < upper;
        } catch (JSONException e) {
            valid = false;
        }
    }

    /** A profile's configuration JSON: valid when it parses and its lower limit is below its upper limit. */
    public ConfigParser(String config) {
        try {
            JSONObject root = new JSONObject(config);
            JSONObject limits = root.getJSONObject("temperatureLimits");
            valid = limits.getJSONObject("lowerLimit").getDouble("value") < limits.getJSONObject("upperLimit").getDouble("value");
            json = root;
            if (!valid) error = "the lower limit is not below the upper limit";
        } catch (JSONException e) {
            error = e.getMessage();
        }
    }
}
