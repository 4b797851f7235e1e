package unnamed;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/** Outcome of publishing a message from the offline queue; a failed one goes back in the queue. */
public final class PendingPublishListener implements IMqttActionListener {
    private final MqttManager manager;
    private final String topic;
    private final String payload;

    public PendingPublishListener(MqttManager manager, String topic, String payload, int kind, boolean retried) {
        this.manager = manager;
        this.topic = topic;
        this.payload = payload;
    }

    @Override
    public void onSuccess(IMqttToken token) {
        Log.d("MqttManager", "Queued message delivered to " + topic);
    }

    @Override
    public void onFailure(IMqttToken token, Throwable e) {
        Log.w("MqttManager", "Queued message to " + topic + " failed, re-queuing", e);
        manager.pendingQueue.offer(new PendingMessage(topic, payload));
    }
}
