package unnamed;

import android.util.Log;

public final class HeartbeatPublishCallback implements PublishCallback {
    private final String type;
    private final String topic;

    public HeartbeatPublishCallback(int kind, String type, String topic) {
        this.type = type;
        this.topic = topic;
    }

    @Override
    public void onSuccess() {
        Log.d("MqttManager", type + " published to " + topic);
    }

    @Override
    public void onFailure(String message) {
        Log.w("MqttManager", type + " to " + topic + " not published: " + message);
    }
}
