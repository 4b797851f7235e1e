/*
 * One instance is built per pass, and the constructor chosen fixes the mode. A mode 0 pass reads
 * the tag and hands its result to a fresh mode 1 instance that carries the same views. State
 * shared through `owner.armDialog` links the passes: `stopRequested`, `running`, `autoPowerCap`,
 * `savedPowerIndex`, `lastPowerChangeTime` and `recoveryMode`. Both modes write
 * `lastPowerChangeTime`, so any power change in one mode holds off changes in the other for 250
 * ms. `running` stays set from the start of a read until the pass that ends it clears the flag.
 * The arrays `isTagValid` and `validationReasons` have one element each and act as output cells
 * the caller can read.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitalor.qdat.base.R;

/**
 * Periodic-refresh runnable for ARM (OPUS tag) mode.
 *
 * Mode 0 (background):
 *  1. Reads the tag.
 *  2. On success, posts a mode 1 instance carrying the read result to the
 *     UI thread.
 *  3. On a read error, raises the reader's power index by up to 4 steps
 *     (never above the saved index) and resets the dialog rows.
 *
 * Mode 1 (UI thread):
 *  1. Auto-tunes the reader's power index from the OC RSSI; a saturated
 *     reading (31 or more) drops the power to about 15 dBm and enters
 *     recovery mode.
 *  2. Updates the dialog rows and the validation status (primary colour if
 *     everything is in spec, red with warning text otherwise).
 */
public final class ArmDialogRefreshTask implements Runnable {
    /**
     * Fixed by the constructor: 0 in the read constructor, 1 in the result constructor. Any value
     * other than 0 takes the UI branch.
     */
    public final int mode;
    /**
     * Its `armDialog` supplies all the shared helper state and the activity used for preferences,
     * resources and UI posting.
     */
    public final PeriodicRefreshRunnable owner;
    /** Tag id in mode 0, the read result in mode 1. */
    public final Object tagId;
    public final ImageButton refreshBtn;
    public final Dialog alertDialog;
    public final TextView battery;
    public final TextView state;
    public final TextView temperature;
    public final TextView ocRssi;
    public final TextView headerRssi;
    /**
     * Element 0 holds the latest validation outcome. The PASSED and FAILED log lines fire only
     * when this value flips.
     */
    public final boolean[] isTagValid;
    public final Button armButton;
    public final TextView tagValidationStatus;
    /**
     * Element 0 holds the warning texts joined together, or an empty string when the tag passes.
     */
    public final String[] validationReasons;

    /**
     * The tag id is stored in the Object field `tagId` and cast back to String when the read runs.
     */
    public ArmDialogRefreshTask(PeriodicRefreshRunnable owner, String tagId, ImageButton refreshBtn,
                          Dialog alertDialog, TextView battery, TextView state,
                          TextView temperature, TextView ocRssi, TextView headerRssi,
                          boolean[] isTagValid, Button armButton,
                          TextView tagValidationStatus, String[] validationReasons) {
        this.mode = 0;
        this.owner = owner;
        this.tagId = tagId;
        this.refreshBtn = refreshBtn;
        this.alertDialog = alertDialog;
        this.battery = battery;
        this.state = state;
        this.temperature = temperature;
        this.ocRssi = ocRssi;
        this.headerRssi = headerRssi;
        this.isTagValid = isTagValid;
        this.armButton = armButton;
        this.tagValidationStatus = tagValidationStatus;
        this.validationReasons = validationReasons;
    }

    /**
     * Reuses the `tagId` field to carry the read result, so mode 1 casts it to ArmReadResult.
     */
    public ArmDialogRefreshTask(PeriodicRefreshRunnable owner, ImageButton refreshBtn, Dialog alertDialog,
                          ArmReadResult result, TextView battery, TextView state,
                          TextView temperature, TextView ocRssi, TextView headerRssi,
                          boolean[] isTagValid, Button armButton,
                          TextView tagValidationStatus, String[] validationReasons) {
        this.mode = 1;
        this.owner = owner;
        this.refreshBtn = refreshBtn;
        this.alertDialog = alertDialog;
        this.tagId = result;
        this.battery = battery;
        this.state = state;
        this.temperature = temperature;
        this.ocRssi = ocRssi;
        this.headerRssi = headerRssi;
        this.isTagValid = isTagValid;
        this.armButton = armButton;
        this.tagValidationStatus = tagValidationStatus;
        this.validationReasons = validationReasons;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                OpusArmDialog helper = owner.armDialog;
                // A stop raised before the read ends the pass at once and clears `running`.
                if (helper.stopRequested) {
                    helper.running = false;
                    return;
                }
                try {
                    ArmReadResult result = OpusArmDialog.readPeriodicTag(helper, (String) tagId);
                    // Checked again because a stop can be requested while the read is in progress.
                    // In that case the result is dropped instead of being shown.
                    if (helper.stopRequested) { helper.running = false; return; }

                    // `running` is left set here, and the posted mode 1 task clears it when it
                    // finishes.
                    helper.activity.runOnUiThread(new ArmDialogRefreshTask(owner, refreshBtn, alertDialog, result, battery, state, temperature, ocRssi, headerRssi, isTagValid, armButton, tagValidationStatus, validationReasons));
                } catch (Exception readError) {
                    Log.w("OpusArmDialogHelper", "Periodic refresh failed: " + readError.getMessage());

                    // A failed read raises the power index by up to 4 steps.
                    long timeNow = System.currentTimeMillis();
                    // A missing preference counts as auto-power enabled, here and in mode 1.
                    SharedPreferences prefs = helper.activity.getSharedPreferences("RFIDGeneralSettings", Context.MODE_PRIVATE);
                    // The climb is skipped when there is no power cap or the saved index is
                    // negative. It is also skipped when fewer than 250 ms have passed since the
                    // last power change by either mode.
                    if (prefs.getBoolean("opus_ocrssi_auto_power", true)
                            && helper.autoPowerCap != null
                            && helper.savedPowerIndex >= 0
                            && (timeNow - helper.lastPowerChangeTime) >= 250L) {
                        int currentIdx = helper.autoPowerCap.powerIndex;
                        if (currentIdx < helper.savedPowerIndex) {
                            // Climb is capped at savedPowerIndex.
                            int newIdx = Math.min(helper.savedPowerIndex, currentIdx + 4);
                            Log.i("OpusArmDialogHelper", "ARM auto-power-cap: read error \"" + readError.getClass().getSimpleName() + "\" — climb power index " + currentIdx + " → " + newIdx);
                            helper.autoPowerCap.setPowerIndex(newIdx, false);
                            helper.lastPowerChangeTime = timeNow;
                        }
                    }

                    // The row update is posted before `running` is cleared, so the failed pass
                    // ends after the UI work has been queued.
                    helper.activity.runOnUiThread(new ArmUiUpdate(owner, battery, temperature, ocRssi, headerRssi, refreshBtn, 2));
                    helper.running = false;
                }
                return;
            }
            default: {
                OpusArmDialog helper = owner.armDialog;
                ArmReadResult result = (ArmReadResult) tagId;
                // The spin animation stops and the white tint returns only while no stop is
                // pending.
                if (refreshBtn != null && !helper.stopRequested) {
                    refreshBtn.clearAnimation();
                    refreshBtn.setImageTintList(ColorStateList.valueOf(helper.activity.getResources().getColor(android.R.color.white)));
                }
                // Power tuning and row updates are skipped once the dialog is hidden or stopping,
                // but `running` is still cleared at the end.
                if (alertDialog.isShowing() && !helper.stopRequested) {
                    long timeNow = System.currentTimeMillis();
                    SharedPreferences prefs = helper.activity.getSharedPreferences("RFIDGeneralSettings", Context.MODE_PRIVATE);
                    // An OC RSSI of 0 counts as no reading, so the power is left unchanged.
                    if (prefs.getBoolean("opus_ocrssi_auto_power", true) && result.ocRssi > 0) {
                        int ocRssi = result.ocRssi;
                        PowerCapController cap = helper.autoPowerCap;
                        // This is the same 250 ms throttle that the mode 0 climb uses.
                        if (cap != null && timeNow - helper.lastPowerChangeTime >= 250L) {
                            int currentIdx = cap.powerIndex;
                            int target = 16;
                            int newIdx;
                            int step;
                            int ceiling;
                            // On saturation, the index jumps to the one the cap reports for 15
                            // dBm, clamped below at 0 and above at the saved index. `recoveryMode`
                            // is set here and never cleared in this class.
                            if (ocRssi >= 31) {
                                // Saturated: drop to about 15 dBm and enter recovery mode
                                helper.recoveryMode = true;
                                newIdx = cap.indexForDbm(15.0);
                                if (newIdx < 0) {
                                    newIdx = 0;
                                }
                                int saved = helper.savedPowerIndex;
                                if (saved >= 0 && newIdx > saved) {
                                    newIdx = saved;
                                }
                                // Here `step` only feeds the log line and plays no part in
                                // choosing `newIdx`.
                                step = result.ocRssi - 16;
                                Log.i("OpusArmDialogHelper", "ARM auto-power-cap: OCRSSI saturation (ocRssi=" + result.ocRssi
                                        + ") \u2014 slamming index " + currentIdx + " \u2192 " + newIdx
                                        + " (\u224815.0 dBm), entering recovery mode (target=16, cap=18)");
                                target = 16;
                                ceiling = 18;
                            } else {
                                // Normal mode aims for an OC RSSI of 22 and recovery mode for 16.
                                // `ceiling` appears only in log text.
                                boolean recovery = helper.recoveryMode;
                                if (!recovery) {
                                    target = 22;
                                }
                                ceiling = recovery ? 18 : 28;
                                // A reading above the target lowers the index and a reading below
                                // it raises the index. Example: in normal mode, an OC RSSI of 25
                                // at index 20 gives a delta of 3 and a new index of 17. In
                                // recovery mode, an OC RSSI of 12 at index 5 gives a step of -16
                                // and a new index of 21, which is then capped at the saved index.
                                int delta = ocRssi - target;
                                // In recovery mode, climbs are four times as steep
                                step = recovery && delta < 0 ? delta * 4 : delta;
                                newIdx = currentIdx - step;
                                if (newIdx < 0) {
                                    newIdx = 0;
                                }
                                int saved = helper.savedPowerIndex;
                                if (saved >= 0 && newIdx > saved) {
                                    newIdx = saved;
                                }
                            }
                            // The cap is called, and the throttle restarted, only when the index
                            // actually changes.
                            if (newIdx != currentIdx) {
                                Log.i("OpusArmDialogHelper", "ARM auto-power-cap: ocRssi=" + result.ocRssi + " target=" + target
                                        + " band=[15," + ceiling + "] recovery=" + helper.recoveryMode + " \u2014 index "
                                        + currentIdx + " \u2192 " + newIdx + " (step=" + step + ")");
                                helper.autoPowerCap.setPowerIndex(newIdx, false);
                                helper.lastPowerChangeTime = timeNow;
                            }
                        }
                    }

                    // With no OC RSSI the voltage counts as unavailable, so "--" is shown whatever
                    // value was read.
                    if (result.ocRssi == 0) {
                        battery.setText("--");
                    } else {
                        double calibrated = helper.calibrateBatteryVoltage(result.batteryVoltage);
                        // A NaN calibration falls back to the raw voltage. Example: 3.1 is shown
                        // as "3.10 V".
                        battery.setText(String.format("%.2f V", Double.isNaN(calibrated) ? result.batteryVoltage : calibrated));
                    }
                    state.setText(result.state);
                    if (temperature != null) {
                        // Temperature follows the same OC RSSI rule and also shows "--" when the
                        // value read is NaN.
                        if (result.ocRssi != 0 && !Double.isNaN(result.temperature)) {
                            double converted = helper.convertTemperature(result.temperature);
                            temperature.setText(TemperatureFormatter.format(helper.activity, converted, 1));
                        } else {
                            temperature.setText("--");
                        }
                    }
                    // This `ocRssi` is the TextView field. The int of the same name exists only
                    // inside the power-tuning block.
                    if (ocRssi != null) {
                        helper.showRssiText(ocRssi, result.ocRssi, true);
                    }
                    if (headerRssi != null) {
                        int recordedRssi = result.recordedRssi;
                        // A recorded RSSI of 0 leaves the header text as it was.
                        if (recordedRssi != 0) {
                            helper.showRssiText(headerRssi, recordedRssi, false);
                        }
                    }

                    // A tag passes only if its OC RSSI is below 31 and a battery voltage of at
                    // least 2.6 V is available. Example: OC RSSI 20 with 2.5 V fails on low
                    // battery alone. OC RSSI 0 fails as battery unavailable, though the RSSI check
                    // itself passes.
                    boolean rssiOk = result.ocRssi < 31;
                    boolean batteryUnavailable = result.ocRssi == 0 || result.batteryVoltage == 0.0;
                    boolean batteryOk = !batteryUnavailable && result.batteryVoltage >= 2.6;
                    if (rssiOk && batteryOk) {
                        if (!isTagValid[0]) {
                            Log.d("OpusArmDialogHelper", "Tag validation now PASSED (OC RSSI: " + result.ocRssi + ", Battery: " + result.batteryVoltage + "V)");
                        }
                        isTagValid[0] = true;
                        armButton.setEnabled(true);
                        armButton.setBackgroundColor(helper.activity.getResources().getColor(R.color.colorPrimary));
                        tagValidationStatus.setVisibility(View.GONE);
                        validationReasons[0] = "";
                    } else {
                        if (isTagValid[0]) {
                            Log.d("OpusArmDialogHelper", "Tag validation now FAILED (OC RSSI: " + result.ocRssi + ", Battery: " + result.batteryVoltage + "V)");
                        }
                        isTagValid[0] = false;
                        // The arm button stays enabled on failure. Only its red background and the
                        // visible warning status mark the failed state.
                        armButton.setEnabled(true);
                        armButton.setBackgroundColor(helper.activity.getResources().getColor(android.R.color.holo_red_dark));
                        // Warnings are appended without separators, so any spacing comes from the
                        // string resources.
                        StringBuilder reasons = new StringBuilder();
                        if (!rssiOk) {
                            reasons.append(helper.activity.getString(R.string.arm_warning_oc_rssi_high, result.ocRssi));
                        }
                        if (batteryUnavailable) {
                            reasons.append(helper.activity.getString(R.string.arm_warning_battery_unavailable));
                        } else if (!batteryOk) {
                            reasons.append(helper.activity.getString(R.string.arm_warning_battery_low, result.batteryVoltage));
                        }
                        validationReasons[0] = reasons.toString();
                        tagValidationStatus.setText(helper.activity.getString(R.string.arm_warning_status));
                        tagValidationStatus.setTextColor(helper.activity.getResources().getColor(android.R.color.holo_orange_dark));
                        tagValidationStatus.setVisibility(View.VISIBLE);
                    }
                }
                // Cleared on every mode 1 path, including when the dialog was hidden or a stop was
                // pending.
                helper.running = false;
                return;
            }
        }
    }
}
