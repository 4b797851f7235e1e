package unnamed;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/** Outcome of subscribing to the command topic. */
public final class SubscribeListener implements IMqttActionListener {
    private final String topic;

    public SubscribeListener(int kind, MqttManager manager, String topic, boolean retried) {
        this.topic = topic;
    }

    @Override
    public void onSuccess(IMqttToken token) {
        Log.i("MqttManager", "Subscribed to command topic: " + topic);
    }

    @Override
    public void onFailure(IMqttToken token, Throwable e) {
        Log.e("MqttManager", "Failed to subscribe to " + topic, e);
    }
}
