package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers an MQTT REBOOT once the reader has connected again, or has failed to. */
public final class TrackerInterface implements ConnectCallback {
    public final MqttCommandExecutor executor;
    public final String commandId;

    public TrackerInterface(int kind, MqttCommandExecutor executor, String commandId, boolean retried) {
        this.executor = executor;
        this.commandId = commandId;
    }

    @Override
    public void onSuccess() {
        try {
            executor.responder.sendSuccess(commandId, "REBOOT",
                    new JSONObject().put("message", "Reader reconnected"));
        } catch (JSONException e) {
            executor.responder.sendSuccess(commandId, "REBOOT", null);
        }
    }

    @Override
    public void onFailure(String message) {
        executor.responder.sendError(commandId, "REBOOT", 500, "Reconnect failed: " + message);
    }
}
