package unnamed;

import android.util.Log;

/** Logs whether a logger read's MQTT message (its refreshed USER bank, or the read's completion) reached the broker. */
public final class UserBankPublishCallback implements PublishCallback {
    public final LoggerReadTask task;

    public UserBankPublishCallback(LoggerReadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        Log.d("OpusReadDialogHelper", "MQTT message published for EPC: " + task.epc);
    }

    @Override
    public void onFailure(String message) {
        Log.w("OpusReadDialogHelper", "MQTT publish failed for EPC " + task.epc + ": " + message);
    }
}
