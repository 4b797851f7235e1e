package unnamed;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/** Outcome of subscribing to the command topic; a first failure subscribes once more. */
public final class SubscribeListener implements IMqttActionListener {
    private final MqttManager manager;
    private final String topic;
    private final boolean retried;

    public SubscribeListener(int kind, MqttManager manager, String topic, boolean retried) {
        this.manager = manager;
        this.topic = topic;
        this.retried = retried;
    }

    @Override
    public void onSuccess(IMqttToken token) {
        Log.i("MqttManager", "Subscribed to command topic: " + topic);
    }

    @Override
    public void onFailure(IMqttToken token, Throwable e) {
        Log.e("MqttManager", "Failed to subscribe to " + topic, e);
        if (retried) return;
        try {
            manager.client.subscribe(topic, 1, null, new SubscribeListener(29, manager, topic, true));
        } catch (Exception retryError) {
            Log.e("MqttManager", "Error subscribing to command topic", retryError);
        }
    }
}
