package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The arm dialog's 1 s refresh: unless it is stopped, each tick reads the tag off the main thread
 * ({@link ArmDialogRefreshTask}) while the power button blinks, one read at a time.
 */
public final class PeriodicRefreshRunnable implements Runnable {
    public final OpusArmDialog armDialog;
    private final Dialog dialog;
    private final ImageButton powerButton;
    private final AlphaAnimation blink;
    private final String epc;
    private final TextView battery;
    private final TextView state;
    private final TextView temperature;
    private final TextView ocRssi;
    private final TextView headerRssi;
    private final boolean[] valid;
    private final Button armButton;
    private final TextView status;
    private final String[] warning;

    public PeriodicRefreshRunnable(OpusArmDialog armDialog, Dialog dialog, ImageButton powerButton, AlphaAnimation blink,
            String epc, TextView battery, TextView state, TextView temperature, TextView ocRssi, TextView headerRssi,
            boolean[] valid, Button armButton, TextView status, String[] warning) {
        this.armDialog = armDialog;
        this.dialog = dialog;
        this.powerButton = powerButton;
        this.blink = blink;
        this.epc = epc;
        this.battery = battery;
        this.state = state;
        this.temperature = temperature;
        this.ocRssi = ocRssi;
        this.headerRssi = headerRssi;
        this.valid = valid;
        this.armButton = armButton;
        this.status = status;
        this.warning = warning;
    }

    @Override
    public void run() {
        if (armDialog.dismissed || armDialog.stopRequested) return;
        if (!armDialog.running) {
            armDialog.running = true;
            if (powerButton != null) powerButton.startAnimation(blink);
            // The serial executor, which also runs the arm, keeps reads and arms apart
            AsyncTask.execute(new ArmDialogRefreshTask(this, epc, powerButton, dialog, battery, state, temperature, ocRssi,
                    headerRssi, valid, armButton, status, warning));
        }
        armDialog.handler.postDelayed(this, 1000);
    }
}
