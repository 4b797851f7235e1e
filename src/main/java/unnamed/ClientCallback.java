package unnamed;

import android.util.Log;

import info.mqtt.android.service.MqttAndroidClient;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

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
        MqttCommand command = new MqttCommand(new String(message.getPayload(), StandardCharsets.UTF_8));
        if (manager.ignoredCommandTypes.contains(command.type)) {
            Log.d("MqttManager", "Ignoring command " + command.type);
            return;
        }
        CommandRouter router = manager.commandRouter;
        if (router != null) {
            new Thread(() -> router.route(command), "mqtt-command").start();
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
