package unnamed;

import android.util.Log;

import info.mqtt.android.service.MqttAndroidClient;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

/** Callbacks of MqttManager's current client: lost connections and arriving commands. */
public final class ClientCallback implements MqttCallback {
    private final MqttManager manager;
    private final MqttAndroidClient client;

    public ClientCallback(MqttManager manager, MqttAndroidClient client) {
        this.manager = manager;
        this.client = client;
    }

    @Override
    public void connectionLost(Throwable cause) {
        if (manager.client != client || manager.disconnecting) {
            return;
        }
        Log.w("MqttManager", "Connection lost", cause);
        manager.connected = false;
        manager.broadcastConnectionState();
        manager.handleConnectionFailure("lost", cause);
        manager.scheduleWatchdog();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
        CommandType type;
        try {
            type = CommandType.valueOf(new JSONObject(payload).optString("command").trim().toUpperCase());
        } catch (Exception e) {
            type = CommandType.UNKNOWN;
        }
        if (manager.ignoredCommandTypes.contains(type)) {
            Log.d("MqttManager", "Ignoring command " + type);
            return;
        }
        CommandRouter router = manager.commandRouter;
        if (router != null) {
            CommandType command = type;
            new Thread(() -> router.route(command, payload), "mqtt-command").start();
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
