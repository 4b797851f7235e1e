package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command from the device's command topic:
 * {@code {"command":"READ","command_id":"...","epc":"...","parameters":{...},"flags":["led"],"timeout":30}}.
 */
public final class MqttCommand {
    public final CommandType type;
    public final String id;
    public final String epc;
    /** The command name as sent. */
    public final String raw;
    public final Map<String, String> params = new HashMap<>();
    public final Set<String> flags = new HashSet<>();
    public final int timeoutSeconds;

    public MqttCommand(String payload) {
        JSONObject json;
        try {
            json = new JSONObject(payload);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        raw = json.optString("command", payload).trim();
        CommandType parsed;
        try {
            parsed = CommandType.valueOf(raw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            parsed = CommandType.UNKNOWN;
        }
        type = parsed;
        id = json.optString("command_id", null);
        epc = json.optString("epc", null);
        timeoutSeconds = json.optInt("timeout", 0);
        JSONObject parameters = json.optJSONObject("parameters");
        if (parameters != null) {
            for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, parameters.optString(key));
            }
        }
        JSONArray flagList = json.optJSONArray("flags");
        for (int i = 0; flagList != null && i < flagList.length(); i++) {
            flags.add(flagList.optString(i).toLowerCase(Locale.ROOT));
        }
    }

    /** The parameter as a whole number, or the default when it is absent or not a number. */
    public int intParam(int defaultValue, String key) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
