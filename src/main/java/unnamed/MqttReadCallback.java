package unnamed;

import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers an MQTT READ as the logger's blocks come in: one READ batch a block,
 * {@code data{epc, batch, complete, [config on batch 1], samples[{index, timestamp, temp}]}}, as MqttManager's
 * publishLoggerData builds them, then a last batch with {@code complete} true; or a read error.
 */
public final class MqttReadCallback implements OpusLoggerManager.ReadCallback {
    private static final String TAG = "MqttCommandExecutor";
    public final MqttCommandExecutor executor;
    public final List<JSONObject> samples;
    /** When sample 0 was taken: the arm time and the base sample's intervals (layout in {@link OpusInfo}). */
    public final long firstSampleTime;
    public final int interval;
    public final int[] errorCount;
    public final String commandId;
    public final String epc;
    public final JSONObject config;
    public final int[] bytesRead;
    private int batch;

    public MqttReadCallback(MqttCommandExecutor executor, List<JSONObject> samples, long firstSampleTime, int interval,
            int[] errorCount, String commandId, String epc, JSONObject config, int[] bytesRead) {
        this.executor = executor;
        this.samples = samples;
        this.firstSampleTime = firstSampleTime;
        this.interval = interval;
        this.errorCount = errorCount;
        this.commandId = commandId;
        this.epc = epc;
        this.config = config;
        this.bytesRead = bytesRead;
    }

    @Override
    public void onBlock(int block, int firstSample, float[] celsius) {
        JSONArray batchSamples = new JSONArray();
        try {
            for (int i = 0; i < celsius.length; i++) {
                int index = firstSample + i;
                JSONObject sample = new JSONObject().put("index", index)
                        .put("timestamp", firstSampleTime + (long) index * interval)
                        .put("temp", Math.round(celsius[i] * 100.0) / 100.0);
                samples.add(sample);
                batchSamples.put(sample);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Could not build READ samples", e);
        }
        bytesRead[0] += 2 * celsius.length;
        sendBatch(false, batchSamples);
    }

    @Override
    public void onError(int block, String message) {
        errorCount[0]++;
        Log.w(TAG, "MQTT READ of " + epc + " failed after " + samples.size() + " samples (" + bytesRead[0] + " bytes)");
        executor.responder.sendReadError(commandId, epc, message);
    }

    @Override
    public void onComplete(int count) {
        Log.d(TAG, "MQTT READ of " + epc + " complete: " + samples.size() + " samples in " + batch + " batches");
        sendBatch(true, new JSONArray());
    }

    private void sendBatch(boolean complete, JSONArray batchSamples) {
        try {
            JSONObject data = new JSONObject().put("epc", epc).put("batch", complete ? batch : ++batch)
                    .put("complete", complete);
            if (batch == 1 && !complete && config != null) data.put("config", config);
            executor.responder.sendSuccess(commandId, "READ", data.put("samples", batchSamples));
        } catch (JSONException e) {
            Log.e(TAG, "Could not build a READ batch", e);
        }
    }
}
