package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers an MQTT REBOOT once the reader has connected again, or has failed to, and completes it. */
public final class RebootCallback implements ConnectCallback {
    public final MqttCommandExecutor executor;
    public final MqttCommand command;

    public RebootCallback(int kind, MqttCommandExecutor executor, MqttCommand command, boolean retried) {
        this.executor = executor;
        this.command = command;
    }

    @Override
    public void onSuccess() {
        try {
            executor.responder.sendSuccess(command.id, "REBOOT",
                    new JSONObject().put("message", "Reader reconnected"));
        } catch (JSONException e) {
            executor.responder.sendSuccess(command.id, "REBOOT", null);
        }
        executor.completeCommand(command);
    }

    @Override
    public void onFailure(String message) {
        executor.responder.sendError(command.id, "REBOOT", 500, "Reconnect failed: " + message);
        executor.completeCommand(command);
    }
}
