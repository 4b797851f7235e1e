package unnamed;

import android.util.Log;

import java.util.List;

public final class BatchPublishCallback implements PublishCallback {
    private final List<BatchScanEntry> entries;

    public BatchPublishCallback(List<BatchScanEntry> entries) {
        this.entries = entries;
    }

    @Override
    public void onSuccess() {
        Log.d("MqttManager", "Batch of " + entries.size() + " tags published");
    }

    @Override
    public void onFailure(String message) {
        Log.w("MqttManager", "Batch of " + entries.size() + " tags not published: " + message);
    }
}
