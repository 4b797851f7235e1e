package unnamed;

import android.util.Log;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the MQTT commands that {@link MqttCommandExecutor} runs, on the device's data topic, in the shape of
 * MqttManager's own messages: {@code {command, status, command_id, ...}}; an error carries {@code error{code, message}}.
 */
public final class MqttStatusCallback implements PublishCallback {
    private static final String TAG = "MqttStatusCallback";
    public final MqttManager mqtt;
    /** Answers on their way to the broker: the client takes only 10 QoS 1 publishes at a time, a READ's batches come faster. */
    private final Semaphore inFlight = new Semaphore(5);
    /** Answers published without a permit, once the wait for one ran out: their outcomes give none back. */
    private final AtomicInteger unpermitted = new AtomicInteger();

    public MqttStatusCallback(MqttManager mqtt) {
        this.mqtt = mqtt;
    }

    public void sendSuccess(String commandId, String command, JSONObject data) {
        try {
            publish(answer(command, "SUCCESS", commandId).putOpt("data", data));
        } catch (JSONException e) {
            Log.e(TAG, "Could not build the answer", e);
        }
    }

    public void sendError(String commandId, String command, int code, String message) {
        try {
            publish(answer(command, "ERROR", commandId)
                    .put("error", new JSONObject().put("code", code).put("message", message)));
        } catch (JSONException e) {
            Log.e(TAG, "Could not build the answer", e);
        }
    }

    public void sendReadError(String commandId, String epc, String message) {
        try {
            publish(answer("READ", "ERROR", commandId).put("epc", epc)
                    .put("error", new JSONObject().put("message", message)));
        } catch (JSONException e) {
            Log.e(TAG, "Could not build the answer", e);
        }
    }

    /** The tags an inventory read, listed as a SCAN lists them: {@code parameters{tags_found}, data[tags]}. */
    public void sendInventory(String commandId, JSONArray tags) {
        try {
            publish(answer("INVENTORY", "SUCCESS", commandId)
                    .put("parameters", new JSONObject().put("tags_found", tags.length())).put("data", tags));
        } catch (JSONException e) {
            Log.e(TAG, "Could not build the answer", e);
        }
    }

    private static JSONObject answer(String command, String status, String commandId) throws JSONException {
        return new JSONObject().put("command", command).put("status", status).put("command_id", commandId);
    }

    private void publish(JSONObject answer) {
        try {
            if (!inFlight.tryAcquire(10, TimeUnit.SECONDS)) unpermitted.incrementAndGet();
        } catch (InterruptedException e) {
            unpermitted.incrementAndGet();
            Thread.currentThread().interrupt();
        }
        mqtt.publishOrQueue(mqtt.dataTopic(), answer.toString(), this);
    }

    @Override
    public void onSuccess() {
        release();
        Log.d(TAG, "Command answer published");
    }

    @Override
    public void onFailure(String message) {
        release();
        Log.w(TAG, "Command answer not published: " + message);
    }

    /** Gives back the permit of an answer sent, unless it was sent without one. */
    private void release() {
        if (unpermitted.getAndUpdate(n -> Math.max(0, n - 1)) == 0) inFlight.release();
    }
}
