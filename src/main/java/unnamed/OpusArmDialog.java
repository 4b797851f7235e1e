/*
 * Drives a full-screen dialog for inspecting and arming a data-logger tag through a Zebra RFID
 * reader. It reads the tag's TID and the first 16 bytes of USER memory, splits them into eight
 * 16-bit words and decodes OC RSSI, temperature, battery voltage and state, which it shows with
 * pass, warn or error colours. Configuration spinners are filled from the selected stored profile,
 * or from shared preferences when none is selected. Tag reads block on readWait and Thread.sleep,
 * so they belong on worker threads, while view updates are posted to the UI thread. The inherited
 * dismissed flag, reader, tagsMap and handler are shared by every path that opens a dialog or
 * reads a tag.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.mitalor.qdat.MainActivity;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.ArmProfile;
import com.mitalor.qdat.models.PcDecoded;
import com.mitalor.qdat.models.TagInfo;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.PreFilters;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.TagData;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-dialog state in fields. showArmLoggerDialog overwrites currentDialog, dismissed and
 * the power-cap snapshot, and startPeriodicRefresh overwrites periodicRefresh, so opening a new
 * dialog replaces the references held for the previous one.
 */
public final class OpusArmDialog extends ReaderDialogBase {
    public ArmLoggerTask armSession;
    /**
     * Declared volatile so a write made on one thread, such as the UI thread, is seen by reads on
     * worker threads without extra locking.
     */
    public volatile boolean running;
    public Dialog dialog;
    /**
     * Created once in the constructor. Its profiles list and selected profile feed the profile
     * spinner and the initial form values in showArmLoggerDialog.
     */
    public ArmProfileStore profileStore;
    /**
     * Built once per helper around the same reader passed to the base class. getArmOperation
     * exposes it to collaborators that only hold the helper.
     */
    public OpusConfigManager armOperation;
    /** An arm is running. */
    public volatile boolean busy;
    /**
     * Created lazily the first time a matching-TID dialog opens with a non-null reader, then
     * reused by later dialogs.
     */
    public PowerCapController autoPowerCap;
    /**
     * Reset to false each time a matching-TID dialog opens and the power-cap controller exists.
     */
    public boolean powerCapApplied;
    /**
     * Snapshot of autoPowerCap.savedIndex, taken each time a matching-TID dialog opens.
     */
    public int savedPowerIndex;
    /**
     * Reset to 0 at the same point as savedPowerIndex.
     */
    public long lastPowerChangeTime;

    @Override
    public final String getLogTag() {
        return "OpusArmDialogHelper";
    }

    /**
     * The activity, inventory listener, reader and shared tag map go to the base class. The
     * profile store and config manager are built here, so both exist before any dialog opens.
     */
    public OpusArmDialog(MainActivity activity, InventoryListener inventory, RFIDReader reader, Map tagsMap) {
        super(activity, inventory, reader, tagsMap);
        profileStore = new ArmProfileStore(activity);
        armOperation = new OpusConfigManager(reader);
    }

    public static OpusConfigManager getArmOperation(OpusArmDialog helper) {
        return helper.armOperation;
    }

    /**
     * A null view is ignored. Otherwise the text update is posted to the UI thread, so worker
     * threads may call this method.
     */
    public final void setTextOnUiThread(TextView textView, String text) {
        if (textView == null) return;
        activity.runOnUiThread(new DelayedRetry(textView, 0, text));
    }

    public static ArmLoggerTask getArmSession(OpusArmDialog helper) {
        return helper.armSession;
    }

    /**
     * Static bridge to setTextOnUiThread for collaborators that hold only the helper.
     */
    public static void setTextOnUi(OpusArmDialog helper, TextView textView, String text) {
        helper.setTextOnUiThread(textView, text);
    }

    /**
     * Does nothing when the view or the activity is null. Otherwise it posts a UiActionRunnable
     * that receives the status code and the detail text.
     */
    public static void runOnUi(OpusArmDialog helper, View view, int status, String detail) {
        if (view != null) {
            Activity activity = helper.activity;
            if (activity == null) return;
            activity.runOnUiThread(new UiActionRunnable(helper, view, status, detail, 3));
        }
    }

    /**
     * Receives every view the refresh must touch, plus the one-element arrays stepOk and
     * warningMessage. Because the arm button listener gets the same arrays, both sides read and
     * update the same flags. The first run is posted one second after this call.
     */
    public final void startPeriodicRefresh(Dialog dialog, String epc, TextView tvBattery, TextView tvCurrentState,
                                       Button btnArmLogger, TextView tvStatusMessage, boolean[] stepOk, String[] warningMessage,
                                       ImageButton btnPower, AlphaAnimation blinkAnim,
                                       TextView tvCurrentOcRssi, TextView tvHeaderRssi, TextView tvCurrentTemperature) {
        // A failure here is only logged. Refresh still starts, and reads then run under whatever
        // filters the reader already holds.
        try {
            configureOpusFilters();
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Could not configure OPUS measurement filters: "), "OpusArmDialogHelper");
        }

        // The handler is kept across dialogs. It is created on first use and bound to the main
        // looper, so the posted runnable runs on the UI thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // Replaces the periodicRefresh field with a runnable built for this dialog's views.
        periodicRefresh = new PeriodicRefreshRunnable(this, dialog, btnPower, blinkAnim, epc, tvBattery,
                tvCurrentState, tvCurrentTemperature, tvCurrentOcRssi, tvHeaderRssi, stepOk,
                btnArmLogger, tvStatusMessage, warningMessage);
        handler.postDelayed(periodicRefresh, 1000);
        Log.d("OpusArmDialogHelper", "Periodic refresh started (interval: 1000ms)");
    }

    /**
     * Blocking read with a five-second budget measured from startTime. It starts an inventory,
     * polls d.tagsMap every 100 ms until an entry matches epc, stops the inventory, then reads 16
     * bytes of USER memory from the matched key. It throws at each failure point: reader
     * disconnected, dialog dismissed, no map, tag not seen, budget passed, or bad data. The
     * returned result carries the RF RSSI from the map entry. Because of the sleeps, it must not
     * run on the UI thread.
     */
    public static ArmReadResult readPeriodicTag(OpusArmDialog d, String epc) throws Exception {
        long startTime = System.currentTimeMillis();

        if (d.reader == null || !d.reader.isConnected()) {
            throw new Exception("Reader not connected");
        }
        if (d.dismissed) {
            throw new Exception("Dialog dismissed - aborting read");
        }

        // Strips trailing zero characters, so EPCs padded with zeros can still match. For example
        // "30340000" becomes "3034".
        String normalized = epc.replaceAll("0+$", "");

        if (d.inventory == null || d.tagsMap == null) {
            throw new Exception("Inventory manager or tagsMap not available");
        }

        Log.d("OpusArmDialogHelper", "Periodic refresh: starting direct inventory (preserving PreFilters, 5s timeout)...");

        try {
            // Starts inventory without touching the pre-filters set earlier. The loop below then
            // waits for the tag to show up in tagsMap.
            d.reader.Actions.Inventory.perform();
        } catch (Exception e) {
            Log.w("OpusArmDialogHelper", "Direct inventory start failed: " + e.getMessage());
            throw new Exception("Failed to start inventory: " + e.getMessage());
        }

        // Short pause before the first poll of the map.
        Thread.sleep(100);
        Log.d("OpusArmDialogHelper", "Periodic refresh: inventory running, waiting for tag to appear...");

        TagInfo tagInfo = null;
        String epcInMap = null;

        // The budget is checked only at the top of each pass. A pass that finds the tag can
        // therefore end after 5000 ms, which the check after the loop catches.
        while (System.currentTimeMillis() - startTime < 5000) {
            // The inventory is stopped before throwing, so a dismissed dialog does not leave the
            // reader inventorying.
            if (d.dismissed) {
                d.stopInventory();
                throw new Exception("Dialog dismissed");
            }

            // The first matching entry in the map's iteration order wins.
            for (Map.Entry e : (Set<Map.Entry>) d.tagsMap.entrySet()) {
                String mapEpc = (String) e.getKey();
                // Four ways to match: exact key, the normalized form, epc beginning with the key,
                // or both sides equal once trailing zeros are stripped. For example, epc
                // "30340000" matches the key "30340" by the last rule, because both reduce to
                // "3034".
                if (epc.equals(mapEpc) || normalized.equals(mapEpc) || epc.startsWith(mapEpc) || normalized.equals(mapEpc.replaceAll("0+$", ""))) {
                    tagInfo = (TagInfo) e.getValue();
                    epcInMap = mapEpc;
                    break;
                }
            }

            if (tagInfo != null) {
                Log.d("OpusArmDialogHelper", ErrorLogger.concatToBuilder("Periodic refresh: tag found in inventory: ", epcInMap, " (RF RSSI: ").append(tagInfo.rssi).append(")").toString());
                break;
            }

            Thread.sleep(100);
        }

        if (tagInfo == null) {
            d.stopInventory();
            throw new Exception("Tag not seen during inventory (5s timeout)");
        }

        // Covers the case where the tag is found on a pass that began before the deadline but
        // finished after it.
        if (System.currentTimeMillis() - startTime >= 5000) {
            d.stopInventory();
            throw new Exception("Timeout after finding tag");
        }

        Log.d("OpusArmDialogHelper", "Periodic refresh: stopping inventory for direct read (PreFilters preserved)...");
        // readWait is issued only after the inventory has stopped. stopInventory also sleeps 200
        // ms, which counts against the budget.
        d.stopInventory();

        // Rechecked because the stop and its 200 ms pause can push past 5000 ms.
        if (System.currentTimeMillis() - startTime >= 5000) {
            throw new Exception("Timeout after stopping inventory");
        }

        TagAccess tagAccess = new TagAccess();
        TagAccess.ReadAccessParams readParams = tagAccess.new ReadAccessParams();
        // USER bank, offset 0, 16 bytes. That comes back as 32 hex characters, which the parser
        // below splits into eight 4-character words.
        readParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
        readParams.setAccessPassword(AccessPasswordProvider.getAccessPassword());
        readParams.setByteOffset(0);
        readParams.setByteCount(16);

        // Uses the EPC as it appears in the map, which can differ from the caller's epc. For
        // example the map may hold a shorter key that matched by prefix.
        String targetEpc = epcInMap != null ? epcInMap : epc;
        Log.d("OpusArmDialogHelper", "Periodic refresh: reading USER memory for EPC: " + targetEpc);

        TagData tagData = null;
        // Two attempts, with the budget checked before each. The 150 ms pause follows only a
        // vendor OperationFailureException. A null result goes straight to the next attempt, and
        // other exception types are not caught here and leave the method.
        for (int attempt = 0; attempt < 2; attempt++) {
            if (System.currentTimeMillis() - startTime >= 5000) {
                throw new Exception("Timeout during read retries");
            }

            try {
                Log.d("OpusArmDialogHelper", "USER read attempt " + (attempt + 1) + "/2");
                tagData = d.reader.Actions.TagAccess.readWait(targetEpc, readParams, null);

                if (tagData != null && tagData.getMemoryBankData() != null) {
                    Log.d("OpusArmDialogHelper", "Successfully read USER data: " + tagData.getMemoryBankData().length() + " chars");
                    break;
                }
            } catch (OperationFailureException ofe) {
                String vendorMsg = null;
                try {
                    vendorMsg = ofe.getVendorMessage();
                } catch (Exception ignore) {
                }
                Log.w("OpusArmDialogHelper", "USER read attempt " + (attempt + 1) + " failed - Vendor: " + vendorMsg);
                if (attempt < 1) {
                    Thread.sleep(150);
                }
            }
        }

        if (tagData == null || tagData.getMemoryBankData() == null) {
            throw new Exception("Failed to read USER memory");
        }

        String userData = tagData.getMemoryBankData();
        // Only the first 32 hex characters are used. Shorter data is rejected here rather than
        // failing later in substring.
        if (userData.length() < 32) {
            throw new Exception("Invalid USER data length: " + userData.length());
        }

        // Each word is four hex characters. For example "001F" gives 31 and "A000" gives 40960.
        int[] words = new int[8];
        for (int i = 0; i < 8; i++) {
            String hex = userData.substring(i * 4, i * 4 + 4);
            words[i] = Integer.parseInt(hex, 16);
        }

        // Keeps the low 5 bits, so OC RSSI is always between 0 and 31. For example words[1] =
        // 0x00E5 gives 5.
        int ocRssi = words[1] & 0x1F;
        int word2 = words[2];

        double temperature = TempConverter.decodeTemperature(word2);
        // The logged and measurement values only feed the debug log line. The shown temperature
        // comes from TempConverter.decodeTemperature. For word2 = 0x0640 (1600), logged is
        // 1600/256 = 6.25 and measurement is 1600/64 = 25.0.
        double dbgLogged = (short) words[2] / 256.0;
        double dbgLuTec = (double) (word2 & 0x7FFF) / 64;
        // Maps raw results from 256 up to 511.98 onto negative values. For example word2 = 0x7FC0
        // gives 32704/64 = 511, which becomes -1.
        if (dbgLuTec >= 256.0) dbgLuTec -= 512.0;
        Log.d("OpusArmDialogHelper", String.format("[TEMP DEBUG] readTagInfoQuick: word2=0x%04X logged=%.2f measurement=%.2f decoded=%.2f ocRssi=%d", word2, dbgLogged, dbgLuTec, temperature, ocRssi));
        // Volts equal the raw word divided by 16000. For example 0xA000 = 40960 gives 2.56 V, and
        // 0xBB80 = 48000 gives 3.00 V.
        double battery = words[3] / 16000.0;
        // The state code is the low 5 bits of word 5, turned into text by StateFormatter.
        int stateCode = words[5] & 0x1F;
        String state = StateFormatter.displayName(stateCode);

        long elapsedTime = System.currentTimeMillis() - startTime;
        Log.d("OpusArmDialogHelper", String.format("Periodic read - OC RSSI: %d, RF RSSI: %d, Battery: %.2fV, State: %s, Temp: %.1f°C (took %dms)", ocRssi, tagInfo.rssi, battery, state, temperature, elapsedTime));

        // Unlike readTagWithMeasurement, the result carries the RF RSSI seen during inventory.
        return new ArmReadResult(battery, ocRssi, tagInfo.rssi, state, temperature);
    }

    /**
     * Blocks the caller for 200 ms after stopping, so the reader settles before the next access.
     * Errors, for example when no inventory is running, are only logged.
     */
    public final void stopInventory() {
        try {
            reader.Actions.Inventory.stop();
            Thread.sleep(200);
        } catch (Exception e) {
            Log.d("OpusArmDialogHelper", "Direct inventory stop: " + e.getMessage());
        }
    }

    /**
     * Copies a profile's JSON configuration into the form controls. Interval, sample count, delays
     * and LED times are turned into spinner indexes that follow the option lists built in
     * showArmLoggerDialog, so those adapters must be set before this runs. A missing required key
     * throws JSONException, which is shown as a toast. Any controls already set by then keep their
     * new values.
     */
    public final void applyProfileToDialog(ArmProfile profile,
            Spinner spinnerLogInterval, Spinner spinnerSamples,
            Spinner spinnerLowerTemp, Spinner spinnerUpperTemp,
            Spinner spinnerLowerAlarmDelay, Spinner spinnerUpperAlarmDelay,
            Spinner spinnerDelayedStart, CheckBox cbLedEnabled,
            View layoutLedOptions, Spinner spinnerLedOnTime,
            Spinner spinnerLedOffTime, CheckBox cbFingerspot,
            CheckBox cbAntitamper) {

        // A null profile leaves every control as it is.
        if (profile == null) return;

        try {
            ConfigParser cfg = new ConfigParser(profile.getConfigJson());
            // An invalid config is logged in full and shown as a toast. The method then returns
            // before changing any control.
            if (!cfg.valid) {
                Log.e("OpusArmDialogHelper", "Invalid profile configuration: " + cfg.error);
                Log.e("OpusArmDialogHelper", "Config JSON: " + profile.getConfigJson());
                ToastHelper.showToast(activity, "Invalid profile: " + cfg.error);
                return;
            }
            JSONObject config = cfg.json;

            // getJSONObject and getInt throw when a key is missing. The catch at the end turns
            // that into a partial apply plus an error toast.
            JSONObject logging = config.getJSONObject("logging");
            JSONObject interval = logging.getJSONObject("interval");
            int logIntervalValue = interval.getInt("value");
            String logIntervalUnit = interval.getString("units");

            // Converts to seconds. For example 5 "minutes" gives 300 and 2 "hours" gives 7200. Any
            // other unit string is taken as seconds.
            int intervalSeconds = logIntervalValue;
            if ("minutes".equals(logIntervalUnit)) intervalSeconds *= 60;
            else if ("hours".equals(logIntervalUnit)) intervalSeconds *= 3600;
            LogIntervalSpinner.setInterval(activity, spinnerLogInterval, intervalSeconds);

            int numSamples = logging.getJSONObject("numberOfSamples").getInt("value");
            // Same order as sampleOptions. For example 2048 selects index 3. A value not in the
            // list falls back to index 7, which is 4096.
            int[] validSamples = {512, 1024, 1536, 2048, 2560, 3072, 3584, 4096};
            int sampleIndex = 7;
            for (int i = 0; i < 8; i++) {
                if (validSamples[i] == numSamples) {
                    sampleIndex = i;
                    break;
                }
            }
            spinnerSamples.setSelection(sampleIndex);

            int delayedStartMinutes = logging.getJSONObject("delayedStart").getInt("value");
            // The value is used directly as the index. The options run "0" to "7", so a value of 3
            // shows "3".
            spinnerDelayedStart.setSelection(delayedStartMinutes);

            JSONObject tempLimits = config.getJSONObject("temperatureLimits");
            float lowerLimit = (float) tempLimits.getJSONObject("lowerLimit").getDouble("value");
            float upperLimit = (float) tempLimits.getJSONObject("upperLimit").getDouble("value");
            TemperatureSpinner.setTemperature(activity, spinnerLowerTemp, lowerLimit);
            TemperatureSpinner.setTemperature(activity, spinnerUpperTemp, upperLimit);

            JSONObject lowerLimitObj = tempLimits.getJSONObject("lowerLimit");
            JSONObject upperLimitObj = tempLimits.getJSONObject("upperLimit");
            // A missing alarmDelay counts as 1. The value is capped at 7 and used as the index.
            // Index 0 is the "disabled" label, so a stored 0 selects disabled.
            int lowerDelay = lowerLimitObj.has("alarmDelay") 
                    ? lowerLimitObj.getJSONObject("alarmDelay").optInt("value", 1) : 1;
            int upperDelay = upperLimitObj.has("alarmDelay") 
                    ? upperLimitObj.getJSONObject("alarmDelay").optInt("value", 1) : 1;
            spinnerLowerAlarmDelay.setSelection(Math.min(lowerDelay, 7));
            spinnerUpperAlarmDelay.setSelection(Math.min(upperDelay, 7));

            JSONObject led = config.getJSONObject("led");
            boolean ledEnabled = led.getBoolean("enabled");
            cbLedEnabled.setChecked(ledEnabled);

            if (led.has("onTime")) {
                int onTime = led.getJSONObject("onTime").getInt("value");
                // Labels run 10, 20 … 320, so index = value/10 − 1. For example 50 gives index 4.
                // Integer division sends 55 to index 4 too. Values below 10 or above 329 fall back
                // to index 4, which shows 50.
                int onTimeIndex = (onTime / 10) - 1;
                if (onTimeIndex >= 0 && onTimeIndex < 32) {
                    spinnerLedOnTime.setSelection(onTimeIndex);
                } else {
                    spinnerLedOnTime.setSelection(4);
                }
            } else {
                spinnerLedOnTime.setSelection(4);
            }

            if (led.has("offTime")) {
                int offTime = led.getJSONObject("offTime").getInt("value");
                // Labels run 2 … 64 sec, so index = value/2 − 1. For example 16 gives index 7.
                // Out-of-range values fall back to index 7, which shows "16 sec".
                int offTimeIndex = (offTime / 2) - 1;
                if (offTimeIndex >= 0 && offTimeIndex < 32) {
                    spinnerLedOffTime.setSelection(offTimeIndex);
                } else {
                    spinnerLedOffTime.setSelection(7);
                }
            } else {
                spinnerLedOffTime.setSelection(7);
            }

            // The LED time spinners follow the enabled flag. A disabled block is dimmed to 40%
            // alpha.
            spinnerLedOnTime.setEnabled(ledEnabled);
            spinnerLedOffTime.setEnabled(ledEnabled);
            layoutLedOptions.setAlpha(ledEnabled ? 1.0f : 0.4f);

            // Both keys are required. A missing one throws after the LED controls have already
            // been set.
            cbFingerspot.setChecked(config.getJSONObject("fingerSpot").getBoolean("enabled"));
            cbAntitamper.setChecked(config.getJSONObject("antiTamper").getBoolean("enabled"));

        } catch (JSONException e) {
            Log.e("OpusArmDialogHelper", "Error loading profile into dialog", e);
            ToastHelper.showErrorToast(activity, "Error loading profile: " + e.getMessage());
        }
    }

    /**
     * Builds the dialog on the UI thread, since it creates views. For a tag whose TID starts with
     * TidUtil.OPUS_TID_PREFIX, it shows status from pre-read USER data or starts an async read,
     * builds the option adapters, applies a profile or saved preferences, and wires the buttons
     * and the dismiss handling. Any other tag gets a status-only view with arming disabled.
     */
    public final void showArmLoggerDialog(TagInfo tag, boolean shouldRestartInventory) {
        Log.d("OpusArmDialogHelper", "showArmLoggerDialog called - wasInventoryRunning=" + shouldRestartInventory + ", inventoryCallback=" + (callback != null));
        // Cleared so that reads started for this dialog are not aborted by the dismissed state
        // left over from an earlier dialog.
        dismissed = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_arm_logger);
        // The inherited currentDialog now points at this dialog, replacing any earlier one.
        this.currentDialog = dialog;

        TextView tvSelectedEpc = dialog.findViewById(R.id.tv_selected_epc);
        TextView tvTid = dialog.findViewById(R.id.tv_tid);
        TextView tvCurrentState = dialog.findViewById(R.id.tv_current_state);
        TextView tvBattery = dialog.findViewById(R.id.tv_battery_voltage);
        TextView tvSampleCount = dialog.findViewById(R.id.tv_sample_count);
        TextView tvCurrentTemperature = dialog.findViewById(R.id.tv_current_temperature);
        MaterialCardView alarmBadgesContainer = dialog.findViewById(R.id.arm_alarm_badges_container);
        ChipGroup chipGroupAlarms = dialog.findViewById(R.id.arm_chip_group_alarms);

        Spinner spinnerLogInterval = dialog.findViewById(R.id.spinner_log_interval);
        Spinner spinnerSamples = dialog.findViewById(R.id.spinner_samples);
        Spinner spinnerLowerTemp = dialog.findViewById(R.id.spinner_lower_temp);
        Spinner spinnerUpperTemp = dialog.findViewById(R.id.spinner_upper_temp);
        Spinner spinnerLowerAlarmDelay = dialog.findViewById(R.id.spinner_lower_alarm_delay);
        Spinner spinnerUpperAlarmDelay = dialog.findViewById(R.id.spinner_upper_alarm_delay);
        Spinner spinnerDelayedStart = dialog.findViewById(R.id.spinner_delayed_start);
        CheckBox cbLedEnabled = dialog.findViewById(R.id.cb_led_enabled);
        View layoutLedOptions = dialog.findViewById(R.id.layout_led_options_dialog);
        Spinner spinnerLedOnTime = dialog.findViewById(R.id.spinner_led_on_time);
        Spinner spinnerLedOffTime = dialog.findViewById(R.id.spinner_led_off_time);
        CheckBox cbFingerspot = dialog.findViewById(R.id.cb_fingerspot_enabled);
        CheckBox cbAntitamper = dialog.findViewById(R.id.cb_antitamper_enabled);

        TextView tvStatusMessage = dialog.findViewById(R.id.tv_status_message);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnArmLogger = dialog.findViewById(R.id.btn_arm_logger);
        ImageButton btnCloseDialog = dialog.findViewById(R.id.btn_close_dialog);
        ImageButton btnPower = dialog.findViewById(R.id.btn_power);

        // The arm button is hidden when the tag's opusInfo status is 7. Later code still sets its
        // colours and listener.
        if (btnArmLogger != null && tag.opusInfo != null
                && tag.opusInfo.getStatus() == 7) {
            btnArmLogger.setVisibility(View.GONE);
        }

        // A 400 ms fade from full to 20% opacity that reverses forever. It is only built here and
        // passed to the refresh runnable and listeners, not started.
        AlphaAnimation armBlinkAnim = new AlphaAnimation(1.0f, 0.2f);
        armBlinkAnim.setDuration(400);
        armBlinkAnim.setRepeatMode(Animation.REVERSE);
        armBlinkAnim.setRepeatCount(Animation.INFINITE);

        Spinner spinnerArmProfile = dialog.findViewById(R.id.spinner_arm_profile);

        TabLayout tabLayout = dialog.findViewById(R.id.tab_layout);
        View tabStatus = dialog.findViewById(R.id.tab_status);
        View tabConfigure = dialog.findViewById(R.id.tab_configure);
        View tabLogging = dialog.findViewById(R.id.tab_logging);
        View tabDebug = dialog.findViewById(R.id.tab_debug);
        TextView tvLoggingOutput = dialog.findViewById(R.id.tv_logging_output);
        ScrollView scrollLogging = dialog.findViewById(R.id.scroll_logging);

        // Five progress steps. Views missing from the layout are skipped in the loop below.
        View[] stepViews = new View[5];
        stepViews[0] = dialog.findViewById(R.id.step_1);
        stepViews[1] = dialog.findViewById(R.id.step_2);
        stepViews[2] = dialog.findViewById(R.id.step_3);
        stepViews[3] = dialog.findViewById(R.id.step_4);
        stepViews[4] = dialog.findViewById(R.id.step_5);

        String[] stepNames = new String[5];
        stepNames[0] = activity.getString(R.string.arm_step1_preparing);
        stepNames[1] = activity.getString(R.string.arm_step2_checking);
        stepNames[2] = activity.getString(R.string.arm_step3_configuring);
        stepNames[3] = activity.getString(R.string.arm_step4_arming);
        stepNames[4] = activity.getString(R.string.arm_step5_completing);

        // Resets every step to its number, its title, a "waiting" detail in the secondary colour
        // and the pending icon.
        for (int i = 0; i < 5; i++) {
            if (stepViews[i] != null) {
                TextView stepNumber = stepViews[i].findViewById(R.id.tv_step_number);
                TextView stepTitle = stepViews[i].findViewById(R.id.tv_step_title);
                TextView stepDetail = stepViews[i].findViewById(R.id.tv_step_detail);
                ImageView stepIcon = stepViews[i].findViewById(R.id.iv_step_icon);

                if (stepNumber != null) stepNumber.setText((i + 1) + ".");
                if (stepTitle != null) stepTitle.setText(stepNames[i]);
                if (stepDetail != null) {
                    stepDetail.setText(activity.getString(R.string.arm_step_waiting));
                    stepDetail.setVisibility(View.VISIBLE);
                    stepDetail.setTextColor(activity.getResources().getColor(R.color.text_secondary, null));
                }
                if (stepIcon != null) stepIcon.setImageResource(R.drawable.ic_step_pending);
            }
        }

        if (scrollLogging != null) scrollLogging.setVisibility(View.VISIBLE);

        TextView tvHeaderRssi = dialog.findViewById(R.id.tv_header_rssi);
        TextView tvCurrentOcRssi = dialog.findViewById(R.id.tv_header_oc_rssi);

        // Header RSSI uses the RF scale, where values are negative dBm.
        if (tvHeaderRssi != null) showRssiText(tvHeaderRssi, tag.rssi, false);

        // Tabs are added as Status, Configuration, Logging, Debug. TabChangeListener receives the
        // four panes in the same order.
        TabLayout.Tab tabStatusItem = tabLayout.newTab();
        tabStatusItem.setText(R.string.tab_status);
        tabLayout.addTab(tabStatusItem);

        TabLayout.Tab tabConfigureItem = tabLayout.newTab();
        tabConfigureItem.setText(R.string.tab_configuration);
        tabLayout.addTab(tabConfigureItem);

        TabLayout.Tab tabLoggingItem = tabLayout.newTab();
        tabLoggingItem.setText(R.string.tab_logging);
        tabLayout.addTab(tabLoggingItem);

        TabLayout.Tab tabDebugItem = tabLayout.newTab();
        tabDebugItem.setText(R.string.tab_debug);
        tabLayout.addTab(tabDebugItem);

        tabLayout.addOnTabSelectedListener(new TabChangeListener(tabStatus, tabConfigure, tabLogging, tabDebug));

        tvSelectedEpc.setText(tag.getEpc());

        if (tvTid != null) {
            if (tag.tid != null && !tag.tid.isEmpty()) {
                // Shows at most the first 24 hex characters of the TID.
                String tidDisplay = (tag.tid.length() > 24) ? tag.tid.substring(0, 24) : tag.tid;
                tvTid.setText(tidDisplay);
            } else {
                tvTid.setText("--");
            }
        }

        // Case-insensitive prefix check. A null TID takes the non-matching branch.
        boolean isOpusTag = tag.tid != null && tag.tid.toUpperCase().startsWith(TidUtil.OPUS_TID_PREFIX);

        if (isOpusTag) {
            // One-element arrays act as mutable holders that the refresh runnable, async task and
            // click listeners can update after this method returns.
            boolean[] stepOneOk = {false};
            String[] dialogWarningMessage = {""};

            ArmReadResult[] tagReading = { null };

            // Needs at least 128 TID characters, which the 128-byte full read in readFullTid
            // provides. A non-positive count shows as "0".
            if (tvSampleCount != null && tag.tid != null && tag.tid.length() >= 128) {
                int sampleCount = OpusLoggerManager.sampleCount(tag.tid);
                tvSampleCount.setText(sampleCount > 0 ? String.valueOf(sampleCount) : "0");
            }

            // 12288 (0x3000) is treated like an unset PC word: no alarm badges
            if (tag.pcFromGetPC != 0 && tag.pcFromGetPC != 12288 && alarmBadgesContainer != null && chipGroupAlarms != null) {
                // Alarm chips appear only when the decoded PC word reports an alarm. Existing
                // chips are removed first, so reopening does not duplicate them.
                PcDecoded pcDecoded = PcDecoded.decode(tag.pcFromGetPC);
                if (pcDecoded.hasAlarm()) {
                    alarmBadgesContainer.setVisibility(View.VISIBLE);
                    chipGroupAlarms.removeAllViews();

                    if (pcDecoded.alarmLowBattery) {
                        Chip chipBat = new Chip(activity, null);
                        chipBat.setText("Low Battery");
                        chipBat.setClickable(false);
                        chipBat.setCheckable(false);
                        chipBat.setChipBackgroundColorResource(R.color.alarm_battery);
                        chipBat.setTextColor(activity.getResources().getColor(R.color.on_warning));
                        chipGroupAlarms.addView(chipBat);
                    }
                    if (pcDecoded.alarmTemperature) {
                        Chip chipTemp = new Chip(activity, null);
                        chipTemp.setText("Temperature");
                        chipTemp.setClickable(false);
                        chipTemp.setCheckable(false);
                        chipTemp.setChipBackgroundColorResource(R.color.alarm_temperature);
                        chipTemp.setTextColor(activity.getResources().getColor(R.color.on_error));
                        chipGroupAlarms.addView(chipTemp);
                    }
                }
            }

            // Uses USER data read earlier when at least 32 hex characters are present. If parsing
            // throws, tagReading stays null and the async read path below runs instead.
            if (tag.userData != null && tag.userData.length() >= 32) {
                try {
                    tagReading[0] = parseUserData(tag.rssi, tag.userData);
                    Log.d("OpusArmDialogHelper", "Using pre-read USER data for display (RF RSSI: " + tag.rssi + ")");
                } catch (Exception e) {
                    ErrorLogger.logError(e, new StringBuilder("Failed to parse pre-read USER data: "), "OpusArmDialogHelper");
                }
            }

            if (tagReading[0] != null) {
                tvCurrentState.setText(tagReading[0].state);

                // An OC RSSI of 0 is treated as having no measurement, so battery and temperature
                // show "--".
                if (tagReading[0].ocRssi == 0) {
                    tvBattery.setText("--");
                } else {
                    tvBattery.setText(String.format("%.2f V", tagReading[0].batteryVoltage));
                }

                if (tvCurrentTemperature != null) {
                    if (tagReading[0].ocRssi == 0 || Double.isNaN(tagReading[0].temperature)) {
                        tvCurrentTemperature.setText("--");
                    } else {
                        tvCurrentTemperature.setText(TemperatureFormatter.format(activity, tagReading[0].temperature, 1));
                    }
                }

                if (tvCurrentOcRssi != null) showRssiText(tvCurrentOcRssi, tagReading[0].ocRssi, true);

                // Pass rules: OC RSSI under 31 and battery at least 2.6 V. For example 12 and 3.00
                // V pass. An OC RSSI of 31 or a voltage of 2.56 V warns. A voltage of 0 or an OC
                // RSSI of 0 reports the battery as unavailable.
                boolean ocRssiOk = tagReading[0].ocRssi < 31;
                boolean batteryUnavailable = tagReading[0].ocRssi == 0 || tagReading[0].batteryVoltage == 0.0;
                boolean batteryOk = !batteryUnavailable && tagReading[0].batteryVoltage >= 2.6;

                // Warnings leave the button enabled but red. The detailed text goes into
                // dialogWarningMessage for later use, while the status line shows only the generic
                // warning string.
                if (!ocRssiOk || !batteryOk) {
                    stepOneOk[0] = false;
                    btnArmLogger.setEnabled(true);
                    btnArmLogger.setBackgroundColor(activity.getResources().getColor(android.R.color.holo_red_dark));

                    StringBuilder warnings = new StringBuilder();
                    if (!ocRssiOk) {
                        warnings.append(activity.getString(R.string.arm_warning_oc_rssi_high, tagReading[0].ocRssi));
                    }
                    if (batteryUnavailable) {
                        warnings.append(activity.getString(R.string.arm_warning_battery_unavailable));
                    } else if (!batteryOk) {
                        warnings.append(activity.getString(R.string.arm_warning_battery_low, tagReading[0].batteryVoltage));
                    }
                    dialogWarningMessage[0] = warnings.toString();
                    tvStatusMessage.setText(activity.getString(R.string.arm_warning_status));
                    tvStatusMessage.setTextColor(activity.getResources().getColor(android.R.color.holo_orange_dark));
                    tvStatusMessage.setVisibility(View.VISIBLE);
                } else {
                    stepOneOk[0] = true;
                    btnArmLogger.setEnabled(true);
                    btnArmLogger.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                    tvStatusMessage.setVisibility(View.GONE);
                }

                // Periodic refresh starts here only when a reading is already in hand.
                startPeriodicRefresh(dialog, tag.epc, tvBattery, tvCurrentState, btnArmLogger, tvStatusMessage, stepOneOk, dialogWarningMessage, btnPower, armBlinkAnim, tvCurrentOcRssi, tvHeaderRssi, tvCurrentTemperature);
            } else {
                btnArmLogger.setEnabled(false);
                tvStatusMessage.setText("Reading tag information...");
                tvStatusMessage.setTextColor(activity.getResources().getColor(R.color.text_secondary));
                tvStatusMessage.setVisibility(View.VISIBLE);

                // The button stays disabled until the async read delivers a result. The task
                // receives the same shared arrays and views as the refresh path.
                new ReadTagAsyncTask(this, tag, tagReading, tvCurrentState, tvBattery, tvCurrentTemperature, tvCurrentOcRssi, stepOneOk, btnArmLogger, tvStatusMessage, dialogWarningMessage, dialog, btnPower, armBlinkAnim, tvLoggingOutput, scrollLogging, tvHeaderRssi).execute();
            }

            // These option orders define the indexes that applyProfileToDialog and the saved
            // preferences select, so changing a list changes what a stored index means.
            String[] sampleOptions = new String[]{"512", "1024", "1536", "2048", "2560", "3072", "3584", "4096"};
            ArrayAdapter<String> samplesAdapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_item, sampleOptions);
            samplesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerSamples.setAdapter(samplesAdapter);
            
            String[] delayedStartOptions = new String[]{"0", "1", "2", "3", "4", "5", "6", "7"};
            ArrayAdapter<String> delayedStartAdapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_item, delayedStartOptions);
            delayedStartAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDelayedStart.setAdapter(delayedStartAdapter);
            
            // Labels "10" to "320" in steps of 10.
            String[] ledOnTimeOptions = new String[32];
            for (int i = 0; i < 32; i++) {
                ledOnTimeOptions[i] = ((i + 1) * 10) + "";
            }
            ArrayAdapter<String> ledOnTimeAdapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_item, ledOnTimeOptions);
            ledOnTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerLedOnTime.setAdapter(ledOnTimeAdapter);
            
            // Labels "2 sec" to "64 sec" in steps of 2.
            String[] ledOffTimeOptions = new String[32];
            for (int i = 0; i < 32; i++) {
                ledOffTimeOptions[i] = ((i + 1) * 2) + " sec";
            }
            ArrayAdapter<String> ledOffTimeAdapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_item, ledOffTimeOptions);
            ledOffTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerLedOffTime.setAdapter(ledOffTimeAdapter);

            // Index 0 is the localized "disabled" label and indexes 1 to 7 are the delay values.
            // Both delay spinners share one adapter.
            String[] alarmDelayOptions = new String[]{
                activity.getString(R.string.alarm_delay_disabled),
                "1", "2", "3", "4", "5", "6", "7"
            };
            ArrayAdapter<String> alarmDelayAdapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_item, alarmDelayOptions);
            alarmDelayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerLowerAlarmDelay.setAdapter(alarmDelayAdapter);
            spinnerUpperAlarmDelay.setAdapter(alarmDelayAdapter);

            // Default of 1, later overridden by the profile or the saved preferences.
            spinnerLowerAlarmDelay.setSelection(1);
            spinnerUpperAlarmDelay.setSelection(1);

            layoutLedOptions.setVisibility(View.VISIBLE);
            spinnerLedOnTime.setEnabled(cbLedEnabled.isChecked());
            spinnerLedOffTime.setEnabled(cbLedEnabled.isChecked());
            layoutLedOptions.setAlpha(cbLedEnabled.isChecked() ? 1.0f : 0.4f);
            // Keeps the LED time spinners enabled and dimmed in step with the checkbox after the
            // user toggles it.
            cbLedEnabled.setOnCheckedChangeListener(new LedCheckListener(spinnerLedOnTime, spinnerLedOffTime, layoutLedOptions, 1));

            // The spinner gets a copy of the store's list, so the adapter's list is separate from
            // the store's own list object.
            ArrayList<ArmProfile> profiles = new ArrayList<>(profileStore.profiles);
            ArrayAdapter<ArmProfile> profileAdapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_item, profiles);
            profileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerArmProfile.setAdapter(profileAdapter);

            ArmProfile selectedProfile = profileStore.getSelectedProfile();
            if (selectedProfile != null) {
                // Matches by name. If no name matches, the spinner stays on its first item.
                for (int i = 0; i < profiles.size(); i++) {
                    if (profiles.get(i).getName().equals(selectedProfile.getName())) {
                        spinnerArmProfile.setSelection(i);
                        break;
                    }
                }
            }

            // The listener is attached before the initial apply below, and it receives the same
            // controls that apply fills.
            spinnerArmProfile.setOnItemSelectedListener(new ProfileItemSelectedListener(
                this, spinnerLogInterval, spinnerSamples, 
                spinnerLowerTemp, spinnerUpperTemp, 
                spinnerLowerAlarmDelay, spinnerUpperAlarmDelay,
                spinnerDelayedStart,
                cbLedEnabled, layoutLedOptions, 
                spinnerLedOnTime, spinnerLedOffTime, 
                cbFingerspot, cbAntitamper));

            // A selected profile wins. Otherwise saved preferences are used, with defaults of 1800
            // s, sample index 7, −5 and 42 degrees, and LED times fixed at 50 and "16 sec".
            if (selectedProfile != null) {
                applyProfileToDialog(selectedProfile, spinnerLogInterval, spinnerSamples, spinnerLowerTemp, spinnerUpperTemp, spinnerLowerAlarmDelay, spinnerUpperAlarmDelay, spinnerDelayedStart, cbLedEnabled, layoutLedOptions, spinnerLedOnTime, spinnerLedOffTime, cbFingerspot, cbAntitamper);
            } else {
                SharedPreferences prefs = activity.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
                int intervalSeconds = prefs.getInt("opus_log_interval_seconds", 1800);
                LogIntervalSpinner.setInterval(activity, spinnerLogInterval, intervalSeconds);
                spinnerSamples.setSelection(prefs.getInt("opus_samples_index", 7));
                float lowerTemp = prefs.getFloat("opus_lower_temp", -5.0f);
                float upperTemp = prefs.getFloat("opus_upper_temp", 42.0f);
                TemperatureSpinner.setTemperature(activity, spinnerLowerTemp, lowerTemp);
                TemperatureSpinner.setTemperature(activity, spinnerUpperTemp, upperTemp);
                spinnerLowerAlarmDelay.setSelection(prefs.getInt("opus_lower_alarm_delay", 1));
                spinnerUpperAlarmDelay.setSelection(prefs.getInt("opus_upper_alarm_delay", 1));
                spinnerDelayedStart.setSelection(0);
                boolean ledEnabled = prefs.getBoolean("opus_led_enabled", true);
                cbLedEnabled.setChecked(ledEnabled);
                spinnerLedOnTime.setSelection(4);
                spinnerLedOffTime.setSelection(7);
                spinnerLedOnTime.setEnabled(ledEnabled);
                spinnerLedOffTime.setEnabled(ledEnabled);
                layoutLedOptions.setAlpha(ledEnabled ? 1.0f : 0.4f);
                cbFingerspot.setChecked(prefs.getBoolean("opus_fingerspot_enabled", true));
                cbAntitamper.setChecked(prefs.getBoolean("opus_antitamper_enabled", false));
            }

            // Needs a reader. Once created, the controller is reused for later dialogs.
            if (autoPowerCap == null && reader != null) {
                autoPowerCap = new PowerCapController(activity, reader);
            }
            if (autoPowerCap != null) {
                // Each opening takes a new snapshot of the saved power index and clears the
                // applied flag and change time.
                savedPowerIndex = autoPowerCap.savedIndex;
                lastPowerChangeTime = 0L;
                powerCapApplied = false;
                Log.d("OpusArmDialogHelper", "ARM auto-power-cap armed: saved index=" + savedPowerIndex);
            }

            if (btnPower != null) {
                btnPower.setOnClickListener(new ClickListener(this, 9, btnPower));
            }

            if (btnCloseDialog != null) {
                Log.d("OpusArmDialogHelper", "Close button found, setting listener");
                btnCloseDialog.setOnClickListener(new DialogClickListener(dialog, 1));
            } else {
                Log.e("OpusArmDialogHelper", "Close button is null!");
            }

            if (btnCancel != null) {
                Log.d("OpusArmDialogHelper", "Cancel button found, setting listener");
                btnCancel.setOnClickListener(new ClickListener(this, 10, dialog));
            } else {
                Log.e("OpusArmDialogHelper", "Cancel button is null! Check layout R.id.btn_cancel");
            }

            if (btnArmLogger != null) {
                btnArmLogger.setOnClickListener(new ArmButtonClickListener(
                    this, spinnerLogInterval, spinnerLowerTemp, spinnerUpperTemp, 
                    tvStatusMessage, dialog, tag, tvBattery, tvCurrentState, btnArmLogger, 
                    stepOneOk, dialogWarningMessage, btnPower, armBlinkAnim, 
                    tvLoggingOutput, scrollLogging, tvCurrentOcRssi, tvHeaderRssi, tvCurrentTemperature,
                    btnCancel, tabLayout, spinnerSamples,
                    spinnerDelayedStart,
                    cbLedEnabled, stepViews, spinnerLedOnTime, spinnerLedOffTime, cbFingerspot));
            } else {
                Log.e("OpusArmDialogHelper", "ARM Logger button is null!");
            }

            // Makes the buttons' parent non-clickable and non-focusable. Its earlier state is
            // logged first.
            View buttonContainer = null;
            if (dialog.findViewById(R.id.btn_cancel).getParent() instanceof View) {
                buttonContainer = (View) dialog.findViewById(R.id.btn_cancel).getParent();
            }
            if (buttonContainer != null) {
                Log.d("OpusArmDialogHelper", "Button container found - checking properties");
                Log.d("OpusArmDialogHelper", "Container clickable: " + buttonContainer.isClickable());
                Log.d("OpusArmDialogHelper", "Container enabled: " + buttonContainer.isEnabled());
                buttonContainer.setClickable(false);
                buttonContainer.setFocusable(false);
            }

            // The callback and inventory listener are captured as they are now. The dismiss
            // listener uses these values even if the fields change later.
            final InventoryCallback callbackRef = callback;
            final InventoryListener managerRef = inventory;
            Log.d("OpusArmDialogHelper", "Setting OnDismissListener - shouldRestartInventory=" + shouldRestartInventory + ", callbackRef=" + (callbackRef != null) + ", managerRef=" + (managerRef != null));

            // The DismissListener receives the shouldRestartInventory flag together with the
            // captured callback and inventory listener.
            dialog.setOnDismissListener(new DismissListener(this, shouldRestartInventory, callbackRef, managerRef, 0));

            if (dialog.getWindow() != null) {
                Log.d("OpusArmDialogHelper", "Configuring dialog window for touch events");
            }

            dialog.show();
            Log.d("OpusArmDialogHelper", "Dialog shown successfully");

        } else {
            // For a tag that does not match, arming is disabled, all values show as placeholders
            // and only the status pane is left visible.
            Log.w("OpusArmDialogHelper", "Non-OPUS tag detected, ARM disabled. TID: " + tag.tid);

            btnArmLogger.setEnabled(false);
            btnArmLogger.setBackgroundColor(activity.getResources().getColor(R.color.button_disabled));

            tvStatusMessage.setText("⚠ This is not an OPUS tag. ARM operation is not available.");
            tvStatusMessage.setTextColor(activity.getResources().getColor(android.R.color.holo_orange_dark));
            tvStatusMessage.setVisibility(View.VISIBLE);

            tvCurrentState.setText("⚠ NOT OPUS");
            tvCurrentState.setTextColor(activity.getResources().getColor(android.R.color.holo_orange_dark));

            if (tvBattery != null) tvBattery.setText("--");
            if (tvSampleCount != null) tvSampleCount.setText("--");
            if (tvCurrentTemperature != null) tvCurrentTemperature.setText("--");

            // Hides the tab strip and the configure and logging panes, leaving the status pane
            // shown.
            tabLayout.setVisibility(View.GONE);
            tabConfigure.setVisibility(View.GONE);
            tabLogging.setVisibility(View.GONE);
            tabStatus.setVisibility(View.VISIBLE);

            btnCancel.setOnClickListener(new DialogClickListener(dialog, 2));
            btnCloseDialog.setOnClickListener(new DialogClickListener(dialog, 3));

            dialog.setOnDismissListener(new DismissHandler(this, shouldRestartInventory, 1));
            dialog.show();
        }
    }

    /**
     * Returns at once. A UI runnable is posted to the activity, and the tag read runs as a
     * Runnable on AsyncTask's default executor, off the UI thread.
     */
    public final void readTagAndShowDialog(TagInfo tag, boolean shouldRestartInventory) {
        ErrorLogger.appendAndLog(new StringBuilder("readTagDataAndShowDialog called for EPC: "), tag.epc, "OpusArmDialogHelper");

        activity.runOnUiThread(new UiRunnable(21, this));

        AsyncTask.execute(new ReadTagRunnable(this, tag, shouldRestartInventory, 0));
    }

    /**
     * Never throws. It returns the reading's text, or a fixed notice so the arm procedure can go
     * on after a failed read.
     */
    public static String readTagInfoSafe(OpusArmDialog helper, String epc) {
        try {
            return helper.readTagWithMeasurement(epc).toString();
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Failed to read tag information (continuing ARM procedure): "), "OpusArmDialogHelper");
            return "⚠ Tag read skipped (ARM procedure continuing)";
        }
    }

    /**
     * Blocking read used outside the periodic path. It configures the filters, stops any running
     * inventory, runs a 300 ms inventory burst, then tries a 16-byte USER read up to three times.
     * The result has an RF RSSI of 0 because no inventory report is consulted.
     */
    public final ArmReadResult readTagWithMeasurement(String epc) throws Exception {
        Log.d("OpusArmDialogHelper", "Reading tag information with OPUS measurement for EPC: " + epc);

        if (reader == null || !reader.isConnected()) {
            throw new Exception("Reader not connected");
        }

        // Unlike startPeriodicRefresh, a filter setup failure here propagates to the caller.
        configureOpusFilters();

        try {
            // Stops any inventory already running. Errors are ignored because there may be none to
            // stop.
            reader.Actions.Inventory.stop();
            Thread.sleep(100);
        } catch (Exception ignoreStop) {
        }

        try {
            // Runs the burst under the filters just set. If it fails, a second stop is tried and
            // the read still goes ahead.
            reader.Actions.Inventory.perform();
            Thread.sleep(300);
            reader.Actions.Inventory.stop();
            Thread.sleep(200);
            Log.d("OpusArmDialogHelper", "OPUS measurement inventory burst completed");
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Inventory burst for measurement failed: "), "OpusArmDialogHelper");
            try {
                reader.Actions.Inventory.stop();
                Thread.sleep(200);
            } catch (Exception ignoreEx) {
            }
        }

        // Extra settle time on top of the pauses above, before direct access.
        Thread.sleep(200);

        TagAccess tagAccess = new TagAccess();
        TagAccess.ReadAccessParams readParams = tagAccess.new ReadAccessParams();
        readParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
        readParams.setAccessPassword(AccessPasswordProvider.getAccessPassword());
        readParams.setByteOffset(0);
        readParams.setByteCount(16);

        TagData tagData = null;
        String lastVendorMessage = "No response";

        // Up to three attempts. A 400 ms pause follows only an exception, not a null result.
        // lastVendorMessage keeps the latest failure text for the final exception.
        for (int attempt = 0; attempt < 3; attempt++) {
            try {
                Log.d("OpusArmDialogHelper", "USER read attempt " + (attempt + 1) + "/" + 3);

                tagData = reader.Actions.TagAccess.readWait(epc, readParams, null);

                if (tagData != null && tagData.getMemoryBankData() != null) {
                    Log.d("OpusArmDialogHelper", "USER read succeeded on attempt " + (attempt + 1));
                    break;
                } else {
                    lastVendorMessage = "Tag returned null data";
                    Log.w("OpusArmDialogHelper", "USER read attempt " + (attempt + 1) + " returned null data");
                }

            } catch (OperationFailureException ofe) {
                lastVendorMessage = "Vendor error: " + ofe.getVendorMessage() + " (code: " + ofe.getStatusDescription() + ")";
                Log.w("OpusArmDialogHelper", "USER read attempt " + (attempt + 1) + " failed: " + lastVendorMessage);
                if (attempt < 2) {
                    Thread.sleep(400);
                }

            } catch (Exception e) {
                lastVendorMessage = e.toString();
                Log.w("OpusArmDialogHelper", "USER read attempt " + (attempt + 1) + " failed: " + lastVendorMessage);
                if (attempt < 2) {
                    Thread.sleep(400);
                }
            }
        }

        if (tagData == null || tagData.getMemoryBankData() == null) {
            throw new Exception(ErrorLogger.concatMessage("Failed to read USER data: ", lastVendorMessage));
        }

        String userData = tagData.getMemoryBankData();

        if (userData.length() < 32) {
            throw new Exception("Invalid USER data length: " + userData.length());
        }

        int[] words = new int[8];
        for (int i = 0; i < 8; i++) {
            String hex = userData.substring(i * 4, i * 4 + 4);
            words[i] = Integer.parseInt(hex, 16);
        }

        int ocRssi = words[1] & 0x1F;
        int word2 = words[2];

        double temperature = TempConverter.decodeTemperature(word2);
        double dbgLogged = (short) words[2] / 256.0;
        double dbgLuTec = (double) (word2 & 0x7FFF) / 64;
        if (dbgLuTec >= 256.0) dbgLuTec -= 512.0;
        Log.d("OpusArmDialogHelper", String.format("[TEMP DEBUG] readTagInfo: word2=0x%04X logged=%.2f measurement=%.2f decoded=%.2f ocRssi=%d", word2, dbgLogged, dbgLuTec, temperature, ocRssi));
        double battery = words[3] / 16000.0;
        int stateCode = words[5] & 0x1F;
        String state = StateFormatter.displayName(stateCode);

        Log.d("OpusArmDialogHelper", String.format("Tag info read - Battery: %.2fV, OC RSSI: %d, State: %s (%d), Temp: %.1f°C", battery, ocRssi, state, stateCode, temperature));

        // RF RSSI is reported as 0 here.
        return new ArmReadResult(battery, ocRssi, 0, state, temperature);
    }

    /**
     * Sets the text and colour for either scale. onChip means the OC RSSI scale from 0 to 31,
     * where lower is better. Otherwise the value is RF RSSI in negative dBm, where higher is
     * better.
     */
    public final void showRssiText(TextView textView, int rssi, boolean onChip) {
        if (textView == null) return;
        String rssiText;
        // Adds the reader power when the controller exists and reports a number. For example "12 @
        // 27.0 dBm". Locale.US keeps the dot as the decimal mark.
        if (onChip && autoPowerCap != null && !Double.isNaN(autoPowerCap.getPowerDbm())) {
            rssiText = String.format(Locale.US, "%d @ %.1f dBm", rssi, autoPowerCap.getPowerDbm());
        } else {
            rssiText = "" + rssi;
        }
        textView.setText(rssiText);
        android.content.res.Resources res = activity.getResources();
        int colorRes;
        if (onChip) {
            // OC scale: below 15 shows success, 15 to 30 shows warning and 31 shows error. For
            // example 20 is shown in the warning colour.
            if (rssi < 15) {
                colorRes = R.color.success;
            } else if (rssi < 25) {
                colorRes = R.color.warning_color;
            } else if (rssi < 31) {
                colorRes = R.color.warning_color;
            } else {
                colorRes = R.color.error;
            }
        } else {
            // RF scale: −50 or higher shows success, −51 to −70 shows warning, and lower shows
            // error. For example −65 is shown in the warning colour.
            if (rssi >= -50) {
                colorRes = R.color.success;
            } else if (rssi >= -70) {
                colorRes = R.color.warning_color;
            } else {
                colorRes = R.color.error;
            }
        }
        textView.setTextColor(res.getColor(colorRes));
    }

    /**
     * Returns the hex string, or null on any exception or null data. Callers use the null to
     * detect failure.
     */
    public final String readTidBank(String epc, TagAccess.ReadAccessParams readParams) {
        try {
            TagData tagData = reader.Actions.TagAccess.readWait(epc, readParams, null);
            if (tagData != null && tagData.getMemoryBankData() != null) {
                return tagData.getMemoryBankData();
            }
        } catch (Exception e) {
            Log.d("OpusArmDialogHelper", "TID read failed for " + readParams.getByteCount() + " bytes: " + e.getMessage());
        }
        return null;
    }

    /**
     * Fills tag.tid on the calling thread with blocking reads. A short 8-byte read decides the
     * path: a TID with the prefix gets one 128-byte read, and any other TID is extended step by
     * step. When the first read fails or the reader is not connected, tag.tid is left unchanged.
     */
    public final void readFullTid(TagInfo tag) {
        if (reader == null || !reader.isConnected()) {
            Log.w("OpusArmDialogHelper", "Reader not connected, cannot read TID");
            return;
        }

        TagAccess tagAccess = new TagAccess();
        TagAccess.ReadAccessParams readParams = tagAccess.new ReadAccessParams();
        readParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
        readParams.setAccessPassword(AccessPasswordProvider.getAccessPassword());
        readParams.setByteOffset(0);
        // 8 bytes come back as 16 hex characters, which is enough to test the prefix.
        readParams.setByteCount(8);

        String tid = readTidBank(tag.getEpc(), readParams);
        if (tid == null) {
            Log.w("OpusArmDialogHelper", "Failed to read minimal TID for EPC: " + tag.epc);
            return;
        }

        // For a prefixed TID, reads 128 bytes (256 hex characters). If that fails it keeps the
        // 16-character short TID.
        if (tid.toUpperCase().startsWith(TidUtil.OPUS_TID_PREFIX)) {
            readParams.setByteCount(128);
            String fullTid = readTidBank(tag.getEpc(), readParams);
            tag.tid = (fullTid != null) ? fullTid : tid;
            Log.d("OpusArmDialogHelper", "OPUS tag TID: " + tag.tid.length() + " chars");
            return;
        }

        // Tries growing sizes and stops at the first that fails or is not longer than the TID it
        // already has. For example, if 12 bytes return 24 characters and 16 bytes return null, 24
        // characters are kept.
        int[] byteSizes = {12, 16, 24, 32, 48, 64};
        String epc = tag.getEpc();
        for (int size : byteSizes) {
            readParams.setByteCount(size);
            String read = readTidBank(epc, readParams);
            // Reaching the success log below means read was non-null, because the else branch
            // breaks.
            if (read != null && read.length() > tid.length()) {
                tid = read;
            } else {
                Log.d("OpusArmDialogHelper", "Progressive TID read stopped at " + size + " bytes, keeping " + tid.length() + " chars");
                break;
            }
            Log.d("OpusArmDialogHelper", "Progressive TID read success: " + size + " bytes -> " + read.length() + " hex chars");
        }

        tag.tid = tid;
        Log.d("OpusArmDialogHelper", "" + tag.tid + " (" + tag.tid.length() + " chars)");
    }

    /**
     * Stores the first 16 USER bytes in tag.userData for showArmLoggerDialog to parse later. Two
     * attempts are made, with a 300 ms pause after an exception. If every attempt fails,
     * tag.userData is left unchanged and only a warning is logged.
     */
    public final void readUserMemory(TagInfo tag) throws InterruptedException {
        if (reader == null || !reader.isConnected()) {
            Log.w("OpusArmDialogHelper", "Reader not connected, cannot read USER memory");
            return;
        }

        TagAccess tagAccess = new TagAccess();
        TagAccess.ReadAccessParams readParams = tagAccess.new ReadAccessParams();
        readParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
        readParams.setAccessPassword(AccessPasswordProvider.getAccessPassword());
        readParams.setByteOffset(0);
        readParams.setByteCount(16);

        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                Log.d("OpusArmDialogHelper", "USER read attempt " + (attempt + 1) + "/2");

                TagData tagData = reader.Actions.TagAccess.readWait(tag.getEpc(), readParams, null);

                if (tagData != null && tagData.getMemoryBankData() != null) {
                    tag.userData = tagData.getMemoryBankData();
                    Log.d("OpusArmDialogHelper", "Successfully read USER data: " + tag.userData.length() + " chars");
                    return;
                } else {
                    Log.w("OpusArmDialogHelper", "USER read attempt " + (attempt + 1) + " returned null data");
                }

            } catch (OperationFailureException ofe) {
                Log.w("OpusArmDialogHelper", "USER read attempt " + (attempt + 1) + " failed - Vendor: " + ofe.getVendorMessage() + " (code: " + ofe.getStatusDescription() + ")");
                if (attempt < 1) {
                    Thread.sleep(300);
                }
            } catch (Exception e) {
                Log.w("OpusArmDialogHelper", "USER read attempt " + (attempt + 1) + " failed: " + e.toString());
                if (attempt < 1) {
                    Thread.sleep(300);
                }
            }
        }

        Log.w("OpusArmDialogHelper", "All USER read attempts failed for EPC: " + tag.epc);
    }

    /**
     * Static decode of an already read USER string, using the same word layout as the live reads.
     * The caller's RF RSSI is passed through. Null or short data, and non-hex characters, cause a
     * throw.
     */
    public static ArmReadResult parseUserData(int tagRfRssi, String userData) {
        try {
            if (userData == null || userData.length() < 32) {
                throw new Exception("Invalid USER data length: " + (userData != null ? userData.length() : 0));
            }

            int[] words = new int[8];
            for (int i = 0; i < 8; i++) {
                String hex = userData.substring(i * 4, i * 4 + 4);
                words[i] = Integer.parseInt(hex, 16);
            }

            int ocRssi = words[1] & 0x1F;
            int word2 = words[2];

            double temperature = TempConverter.decodeTemperature(word2);
            double dbgLogged = (short) words[2] / 256.0;
            double dbgLuTec = (double) (word2 & 0x7FFF) / 64;
            if (dbgLuTec >= 256.0) dbgLuTec -= 512.0;
            Log.d("OpusArmDialogHelper", String.format("[TEMP DEBUG] parseUserData: word2=0x%04X logged=%.2f measurement=%.2f decoded=%.2f ocRssi=%d", word2, dbgLogged, dbgLuTec, temperature, ocRssi));
            double battery = words[3] / 16000.0;
            int stateCode = words[5] & 0x1F;
            String state = StateFormatter.displayName(stateCode);

            Log.d("OpusArmDialogHelper", String.format("Parsed USER data - OC RSSI: %d, RF RSSI: %d, Battery: %.2fV, State: %s, Temp: %.1f°C", ocRssi, tagRfRssi, battery, state, temperature));

            return new ArmReadResult(battery, ocRssi, tagRfRssi, state, temperature);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased at runtime, so this throws the original object whatever its
        // type. The declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
