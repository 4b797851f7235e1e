package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.TagInfo;

/**
 * The arm dialog's "Arm" button: with the tag's warnings confirmed first, it stops the refresh, shows the log tab and
 * runs an {@link ArmLoggerTask} with the configuration set in the dialog; the refresh starts again once it ends.
 */
public final class ArmButtonClickListener implements View.OnClickListener {
    private final OpusArmDialog armDialog;
    private final Spinner interval;
    private final Spinner lowerLimit;
    private final Spinner upperLimit;
    private final TextView status;
    private final Dialog dialog;
    private final TagInfo tag;
    private final TextView battery;
    private final TextView state;
    private final Button armButton;
    private final boolean[] valid;
    private final String[] warning;
    private final ImageButton powerButton;
    private final AlphaAnimation blink;
    private final TextView log;
    private final ScrollView logScroll;
    private final TextView ocRssi;
    private final TextView headerRssi;
    private final TextView temperature;
    private final Button cancelButton;
    private final TabLayout tabs;
    private final Spinner samples;
    private final Spinner delayedStart;
    private final CheckBox led;
    private final View[] steps;
    private final Spinner ledOnTime;
    private final Spinner ledOffTime;
    private final CheckBox fingerSpot;

    public ArmButtonClickListener(OpusArmDialog armDialog, Spinner interval, Spinner lowerLimit, Spinner upperLimit,
            TextView status, Dialog dialog, TagInfo tag, TextView battery, TextView state, Button armButton,
            boolean[] valid, String[] warning, ImageButton powerButton, AlphaAnimation blink, TextView log,
            ScrollView logScroll, TextView ocRssi, TextView headerRssi, TextView temperature, Button cancelButton,
            TabLayout tabs, Spinner samples, Spinner delayedStart, CheckBox led, View[] steps, Spinner ledOnTime,
            Spinner ledOffTime, CheckBox fingerSpot) {
        this.armDialog = armDialog;
        this.interval = interval;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.status = status;
        this.dialog = dialog;
        this.tag = tag;
        this.battery = battery;
        this.state = state;
        this.armButton = armButton;
        this.valid = valid;
        this.warning = warning;
        this.powerButton = powerButton;
        this.blink = blink;
        this.log = log;
        this.logScroll = logScroll;
        this.ocRssi = ocRssi;
        this.headerRssi = headerRssi;
        this.temperature = temperature;
        this.cancelButton = cancelButton;
        this.tabs = tabs;
        this.samples = samples;
        this.delayedStart = delayedStart;
        this.led = led;
        this.steps = steps;
        this.ledOnTime = ledOnTime;
        this.ledOffTime = ledOffTime;
        this.fingerSpot = fingerSpot;
    }

    @Override
    public void onClick(View view) {
        if (armDialog.busy) return;
        if (valid[0]) {
            arm();
            return;
        }
        new AlertDialog.Builder(armDialog.activity)
                .setTitle(R.string.arm_warning_status)
                .setMessage(warning[0])
                .setPositiveButton(R.string.arm_anyway, (confirm, which) -> arm())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void arm() {
        armDialog.busy = true;
        armDialog.stopRequested = true;
        armDialog.handler.removeCallbacks(armDialog.periodicRefresh);
        armButton.setEnabled(false);
        tabs.selectTab(tabs.getTabAt(2));
        armDialog.armSession = new ArmLoggerTask(armDialog, log, logScroll, tag.getEpc(), steps,
                samples.getSelectedItemPosition(), LogIntervalSpinner.getInterval(interval),
                delayedStart.getSelectedItemPosition(), TemperatureSpinner.getTemperature(lowerLimit),
                TemperatureSpinner.getTemperature(upperLimit), led.isChecked(), fingerSpot.isChecked(), "blink",
                (ledOnTime.getSelectedItemPosition() + 1) * 10, (ledOffTime.getSelectedItemPosition() + 1) * 2,
                success -> {
                    armButton.setEnabled(true);
                    if (success) cancelButton.setText(R.string.close);
                    armDialog.stopRequested = false;
                    armDialog.startPeriodicRefresh(dialog, tag.epc, battery, state, armButton, status, valid, warning,
                            powerButton, blink, ocRssi, headerRssi, temperature);
                });
        armDialog.armSession.execute();
    }
}
