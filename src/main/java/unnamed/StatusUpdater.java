package unnamed;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/** Shows each step of an arm (OpusConfigManager's progress) in the arm dialog's log, scrolled to its end. */
public final class StatusUpdater implements OpusConfigManager.ProgressListener {
    private final ArmLoggerTask task;
    private final TextView statusView;
    private final ScrollView scrollView;

    public StatusUpdater(ArmLoggerTask task, TextView statusView, ScrollView scrollView) {
        this.task = task;
        this.statusView = statusView;
        this.scrollView = scrollView;
    }

    @Override
    public void onProgress(int step, int totalSteps, String message) {
        OpusArmDialog.setTextOnUi(task.session, statusView, "    [" + step + "/" + totalSteps + "] " + message);
        if (scrollView != null) scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }
}
