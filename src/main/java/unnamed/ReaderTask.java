/*
 * Each task runs one action on the owning helper, chosen by mode. The actions are a status
 * refresh, indicator tinting and animation, log-change handling, log scrolling, reader disconnect
 * with a toast, and a logger flush. Any mode above 7 or below 0 instead streams filtered logcat
 * lines into the helper's log until it is told to stop.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.mitalor.qdat.base.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs one of the {@link OpusReadDialogHelper} UI actions, selected by mode.
 * The default mode streams filtered logcat output into the helper's log.
 */
public final class ReaderTask implements Runnable {
    /**
     * Modes 3, 4 and 6 all do the same thing: scroll the log view to the bottom.
     */
    public final int mode;
    public final OpusReadDialogHelper owner;

    public ReaderTask(OpusReadDialogHelper owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.refreshStatus();
                return;
            case 1: {
                OpusReadDialogHelper dlg = owner;
                ImageView indicator = dlg.indicatorView;
                // The indicator is tinted and animated only when both the view and its animation
                // exist.
                if (indicator != null && dlg.indicatorAnimation != null) {
                    indicator.setColorFilter(dlg.activity.getResources().getColor(R.color.indicator_read), PorterDuff.Mode.SRC_IN);
                    dlg.indicatorView.startAnimation(dlg.indicatorAnimation);
                }
                return;
            }
            case 2:
                owner.onLogChanged();
                return;
            case 3:
                owner.logScrollView.fullScroll(View.FOCUS_DOWN);
                return;
            case 4:
                owner.logScrollView.fullScroll(View.FOCUS_DOWN);
                return;
            case 5: {
                OpusReadDialogHelper dlg = owner;
                dlg.disconnectReader();
                ToastHelper.showToast(dlg.activity, "Reader not connected");
                return;
            }
            case 6:
                owner.logScrollView.fullScroll(View.FOCUS_DOWN);
                return;
            case 7:
                owner.logger.flush();
                return;
            default: {
                OpusReadDialogHelper dlg = owner;
                Process process = null;
                try {
                    // "-v time" adds timestamps, and "-T 400" starts from the last 400 lines and
                    // then follows new output. The listed tags print at verbose level, while "*:S"
                    // silences all other tags.
                    process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-T", "400",
                    "OpusReadDialogHelper:V", "OpusLoggerManager:V", "OpusConfigurationManager:V", "RfidController:V",
                    "ZebraRfidReaderAdapter:V", "RfidInventoryManager:V", "TagMemoryManager:V", "MqttManager:V",
                    "OperationQueue:V", "OpusParser:V", "RfidService:V", "*:S"});
                    // Kept on the helper for as long as the read loop runs.
                    dlg.logcatProcess = process;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    // `logcatRunning` is checked only between lines, so a blocked `readLine` holds
                    // the loop until the next line or the end of the stream.
                    while (dlg.logcatRunning) {
                        String line = reader.readLine();
                        if (line == null) break;
                        dlg.appendLogLine(line);
                    }
                } catch (Exception e) {
                    // Startup and read failures are written into the log itself instead of being
                    // thrown.
                    dlg.appendLogLine("logcat error: " + e.getMessage());
                } finally {
                    if (process != null) {
                        try {
                            // The logcat process is destroyed on every exit path, and errors from
                            // destroying it are ignored.
                            process.destroy();
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
        }
    }
}
