package unnamed;

import android.util.Log;

import info.mqtt.android.service.MqttAndroidClient;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/** Outcome of MqttManager's connect (kind 9) and publish (kind 10) calls. */
public final class MqttActionListener implements IMqttActionListener {
    private final MqttManager manager;
    private final int kind;
    private final MqttAndroidClient client;
    private final String target;
    private final String payload;
    private final ConnectCallback connectCallback;
    private final PublishCallback publishCallback;

    public MqttActionListener(MqttManager manager, MqttAndroidClient client, String brokerUrl,
            ConnectCallback callback, int kind) {
        this.manager = manager;
        this.kind = kind;
        this.client = client;
        this.target = brokerUrl;
        this.payload = null;
        this.connectCallback = callback;
        this.publishCallback = null;
    }

    public MqttActionListener(MqttManager manager, String topic, String payload, PublishCallback callback,
            int kind) {
        this.manager = manager;
        this.kind = kind;
        this.client = null;
        this.target = topic;
        this.payload = payload;
        this.connectCallback = null;
        this.publishCallback = callback;
    }

    @Override
    public void onSuccess(IMqttToken token) {
        if (kind == 10) {
            Log.d("MqttManager", "Published to " + target);
            if (publishCallback != null) publishCallback.onSuccess();
            return;
        }
        if (manager.client != client) {
            return;
        }
        Log.i("MqttManager", "Connected to MQTT broker: " + target);
        manager.connecting = false;
        manager.connected = true;
        if (manager.isUnifiedMode() && manager.commandEnabled) {
            manager.subscribeCommands();
        }
        manager.flushPendingQueue();
        manager.heartbeatHandler.removeCallbacks(manager.heartbeatTask);
        manager.heartbeatHandler.post(manager.heartbeatTask);
        manager.broadcastConnectionState();
        if (connectCallback != null) connectCallback.onSuccess();
    }

    @Override
    public void onFailure(IMqttToken token, Throwable e) {
        String message = e != null ? e.getMessage() : "unknown error";
        if (kind == 10) {
            Log.w("MqttManager", "Publish to " + target + " failed: " + message);
            if (publishCallback != null) publishCallback.onFailure(message);
            return;
        }
        if (manager.client != client) {
            return;
        }
        Log.w("MqttManager", "Connection to " + target + " failed: " + message);
        manager.connecting = false;
        manager.connected = false;
        manager.handleConnectionFailure(target, e);
        manager.scheduleWatchdog();
        manager.broadcastConnectionState();
        if (connectCallback != null) connectCallback.onFailure(message);
    }
}
