package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/** One logger read, kept across its retries: what was read, where to resume and the alarm counts. */
public final class ReadState {
    public final StringBuilder log = new StringBuilder();
    /** The block a retry starts from. */
    public int resumeBlock;
    /** Unix seconds. */
    public long armTime;
    public int interval;
    public int baseSample;
    public Float lowerLimit;
    public Float upperLimit;
    public JSONObject limitsJson;
    /** Filled by the read thread while the UI copies it. */
    public final List<TemperatureReading> readings = Collections.synchronizedList(new ArrayList<>());
    /** Samples already sent over MQTT. */
    public int lastReported;
    public int batchCount;
    /** The MQTT command that asked for the read; null for a read from the screen. */
    public String commandId;
    public int belowCount;
    public int aboveCount;
    /** Times of the first and last sample out of the limits, Unix seconds; 0 if none. */
    public long firstTime;
    public long lastTime;
}
