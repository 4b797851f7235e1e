/*
 * Configures an RFID logger tag, chosen by EPC, and moves it to the ARMED state on an AsyncTask
 * worker thread, using the OpusConfigManager that OpusArmDialog supplies for the session. Status
 * lines and per-step views are updated through OpusArmDialog's setTextOnUi and runOnUi helpers.
 * The background method stops inventory, checks tag state, writes the configuration in up to ten
 * attempts, then sets ARMED in up to ten more. A finally block releases the manager, and
 * onPostExecute clears the busy flag, records quota, calls back and may prompt.
 */
package unnamed;

import static unnamed.OpusArmDialog.runOnUi;
import static unnamed.OpusArmDialog.setTextOnUi;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitalor.qdat.MainActivity;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.license.LicenseEnforcement;
import com.zebra.rfid.api3.RFIDReader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * AsyncTask with no input, String progress values and a Boolean result; doInBackground's return
 * value reaches onPostExecute and then the callback.
 */
public final class ArmLoggerTask
        extends AsyncTask<Void, String, Boolean>
{
    /**
     * Logging interval, logged in seconds and passed to armTag together with the unit string
     * "seconds".
     */
    public final int interval;
    public final boolean fingerSpotEnabled;
    /**
     * Receives the final Boolean in onPostExecute, before any quota dialog is shown.
     */
    public final ResultCallback resultCallback;
    /**
     * Shared dialog state: supplies the inventory listener, reader and activity to the worker, and
     * its busy flag is reset in onPostExecute.
     */
    public final OpusArmDialog session;
    public final String epc;
    public final String ledMode;
    public final TextView statusView;
    /**
     * Passed straight to armTag and logged as a count of periods.
     */
    public final int delayedStart;
    /**
     * Lower and upper limits are passed unchanged to armTag and logged in degrees Celsius.
     */
    public final float lowerLimit;
    public final float upperLimit;
    public final int ledOnTime;
    public final int ledOffTime;
    public final ScrollView scrollView;
    public final boolean ledEnabled;
    /**
     * Step views in procedure order; the array may hold fewer than five entries, because each
     * access first checks its index against the length.
     */
    public final View[] stepViews;
    /**
     * Picks the sample count from an eight-entry table; values above 7 are clamped to 7.
     */
    public final int sampleIndex;

    /**
     * Stores the arguments only; all reader work starts in doInBackground.
     */
    public ArmLoggerTask(final OpusArmDialog session, final TextView statusView, final ScrollView scrollView, final String epc, final View[] stepViews, final int sampleIndex, final int interval, final int delayedStart, final float lowerLimit, final float upperLimit, final boolean ledEnabled, final boolean fingerSpotEnabled, final String ledMode, final int ledOnTime, final int ledOffTime, final ResultCallback resultCallback)
    {
        super();
        this.interval = interval;
        this.resultCallback = resultCallback;
        this.session = session;
        this.epc = epc;
        this.ledMode = ledMode;
        this.statusView = statusView;
        this.delayedStart = delayedStart;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.ledEnabled = ledEnabled;
        this.fingerSpotEnabled = fingerSpotEnabled;
        this.ledOnTime = ledOnTime;
        this.ledOffTime = ledOffTime;
        this.scrollView = scrollView;
        this.stepViews = stepViews;
        this.sampleIndex = sampleIndex;
    }

    @Override
    public final Boolean doInBackground(final Void... params)
    {
        // This outer try catches anything thrown outside the inner handler, such as by the setup
        // lines, and any Error, and passes it on through rethrow.
        try {
            final int sampleIndex = this.sampleIndex;
            final String epc = this.epc;
            final View[] steps = this.stepViews;
            final OpusArmDialog arm = this.session;
            // May be null; the inventory-running check below treats a null listener as not
            // running.
            final InventoryListener inventoryListener = arm.inventory;
            final RFIDReader reader = arm.reader;
            final Context context = arm.activity;
            // The manager is used for state reads, writes, re-acquisition and release, and is
            // obtained once here for the whole procedure.
            final OpusConfigManager armOperation = OpusArmDialog.getArmOperation(arm);
            final TextView statusView = this.statusView;

            // With this listener installed, the manager's own progress can reach the same status
            // view and scroll view.
            if (armOperation != null)
                armOperation.progressListener = new StatusUpdater(this, statusView, scrollView);
            // Declared outside the inner try so the finally block can tell whether inventory has
            // to be started again.
            boolean inventoryWasRunning = false;

            try {
                Log.d("OpusArmDialogHelper", "Starting ARM Logger procedure for EPC: ".concat(epc));
                setTextOnUi(arm, statusView, "▶ Starting ARM procedure...");
                publishProgress(new String[]{ context.getString(R.string.arm_progress_starting) });
                if (0 < steps.length) runOnUi(arm, steps[0], 2, context.getString(R.string.arm_step_running));
                setTextOnUi(arm, statusView, "");
                setTextOnUi(arm, statusView, "═══ STEP 1: Preparation ═══");
                inventoryWasRunning = (inventoryListener != null) && inventoryListener.isRunning();
                
                // Step 1 problems do not stop the procedure: a failure while stopping inventory or
                // clearing operations is logged and shown as a warning, and the steps go on.
                if (inventoryWasRunning)
                {
                    setTextOnUi(arm, statusView, "  Stopping inventory...");
                    publishProgress(new String[]{ context.getString(R.string.arm_progress_stopping_inventory) });
                    try {
                        if (inventoryListener != null) inventoryListener.stopInventory();
                        else if (reader != null) {
                            // Fallback to direct reader access
                            Log.w("OpusArmDialogHelper", "Using direct reader access - RfidInventoryManager not available");
                            reader.Actions.Inventory.stop();
                        }
                        // The 500 ms pause sits inside the try, so an interruption here is
                        // reported as a warning like a stop failure.
                        Thread.sleep(500);
                        setTextOnUi(arm, statusView, "  ✓ Inventory stopped");
                    }
                    catch (final Exception error) {
                        Log.w("OpusArmDialogHelper", "Error stopping inventory for ARM operation: " + error.getMessage());
                        setTextOnUi(arm, statusView, "  ⚠ Warning: " + error.getMessage());
                    }
                } else setTextOnUi(arm, statusView, "  Inventory was not running");

                setTextOnUi(arm, statusView, "  PreFilters preserved for OPUS communication");

                setTextOnUi(arm, statusView, "  Clearing TagAccess operations...");
                // With no reader, the clearing step is skipped and no success line is written
                // after "Clearing TagAccess operations...".
                if (reader != null)
                    try {
                        reader.Actions.TagAccess.OperationSequence.deleteAll();
                        Log.d("OpusArmDialogHelper", "All TagAccess operations cleared successfully");
                        Thread.sleep(200);
                        setTextOnUi(arm, statusView, "  ✓ TagAccess operations cleared");
                    }
                    catch (final Exception error) {
                        Log.w("OpusArmDialogHelper", "Error clearing TagAccess operations: " + error.getMessage());
                        setTextOnUi(arm, statusView, "  ⚠ Warning: " + error.getMessage());
                    }
                publishProgress(new String[]{ "✓ Step 1: Preparation complete" });
                // A callee can throw a message containing "Failed to read tag", which the catch
                // below reports as an abort instead of a generic error.
                final String preparationInfo = OpusArmDialog.readTagInfoSafe(arm, epc);
                publishProgress(new String[]{ preparationInfo });
                setTextOnUi(arm, statusView, "  " + preparationInfo);
                setTextOnUi(arm, statusView, "✓ Step 1 complete");
                if (0 < steps.length) runOnUi(arm, steps[0], 3, null);
                Thread.sleep(500);
                if (1 < steps.length) runOnUi(arm, steps[1], 2, context.getString(R.string.arm_step_running));
                setTextOnUi(arm, statusView, "");
                setTextOnUi(arm, statusView, "═══ STEP 2: Check Tag State ═══");
                // The result indexes the names table below; a value outside 0 to 7, including -1,
                // is shown as UNKNOWN.
                final int tagState = armOperation.getTagState(epc);
                final String[] stateNames = { "SLEEP", "STANDBY", "?", "READY", "ARMED", "BAP", "LOGGING", "FINISHED" };
                final String stateName = tagState >= 0 && tagState < stateNames.length ? stateNames[tagState] : "UNKNOWN";
                Log.d("OpusArmDialogHelper", "Initial tag state: " + stateName + " (" + tagState + ")");
                setTextOnUi(arm, statusView, "  Current state: " + stateName + " (" + tagState + ")");
                // States 4, 6 and 7 (ARMED, LOGGING, FINISHED) count as armed: every step view
                // gets code 3 and only the last one gets the text, e.g. with five views steps[4]
                // reads "Tag already LOGGING", and the method returns true, so finally still runs.
                if (tagState == 4 || tagState == 6 || tagState == 7)
                {
                    Log.i("OpusArmDialogHelper", "Tag is in " + stateName + " state - already armed, no action needed");
                    setTextOnUi(arm, statusView, "  ✓ Tag is in " + stateName + " state - already armed");
                    setTextOnUi(arm, statusView, "");
                    setTextOnUi(arm, statusView, "═══════════════════════════════════════");
                    setTextOnUi(arm, statusView, "✓ TAG ALREADY ARMED (" + stateName + ")");
                    setTextOnUi(arm, statusView, "  No action needed");
                    setTextOnUi(arm, statusView, "═══════════════════════════════════════");
                    for (int i = 0; i < steps.length; ++i) runOnUi(arm, steps[i], 3, i == steps.length - 1 ? "Tag already " + stateName : null);
                    publishProgress(new String[]{ context.getString(R.string.arm_progress_success) });
                    return true;
                }

                // States 1 and 5 (STANDBY, BAP) allow a direct configuration write; SLEEP, and any
                // other state such as READY or -1, leave inConfigState false, so armTag is told
                // the tag is not yet in a configuration state.
                final boolean startingFromSleep = (tagState == 0);
                boolean inConfigState = (tagState == 1) || (tagState == 5);
                if (inConfigState)
                {
                    Log.d("OpusArmDialogHelper", "Tag is in " + stateName + " state - ready for configuration, skipping BAP transition");
                    setTextOnUi(arm, statusView, "  Tag ready for configuration (skipping BAP transition)");
                    publishProgress(new String[]{ context.getString(R.string.arm_progress_tag_ready, stateName) });
                } else if (startingFromSleep)
                {
                    Log.d("OpusArmDialogHelper", "Tag is in SLEEP state - will transition to BAP mode");
                    setTextOnUi(arm, statusView, "  Tag in SLEEP - will transition to BAP mode");
                    publishProgress(new String[]{ context.getString(R.string.arm_progress_tag_sleep_to_bap) });
                } else
                {
                    Log.w("OpusArmDialogHelper", "Tag is in unexpected " + stateName + " state - attempting to continue");
                    setTextOnUi(arm, statusView, "  ⚠ Unexpected state - attempting to continue");
                    publishProgress(new String[]{ context.getString(R.string.arm_progress_warning_state, stateName) });
                }

                setTextOnUi(arm, statusView, "✓ Step 2 complete");
                if (1 < steps.length) runOnUi(arm, steps[1], 3, null);
                // Count is 512 times (index + 1): index 3 gives 2048, and index 12 is clamped to 7
                // and gives 4096; a negative index throws ArrayIndexOutOfBoundsException, which
                // the inner catch reports as an error.
                final int boundedIndex = Math.min(sampleIndex, 7);
                final int sampleCount = new int[]{ 512, 1024, 1536, 2048, 2560, 3072, 3584, 4096 }[boundedIndex];
                // Whole seconds since the epoch; integer division drops the milliseconds, and the
                // same value is passed to armTag and logged in hex.
                final long timestamp = System.currentTimeMillis() / 1000L;
                Log.i("OpusArmDialogHelper", "================================================================================");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG] OPUS LOGGER CONFIGURATION TO BE WRITTEN");
                Log.i("OpusArmDialogHelper", "================================================================================");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG] EPC: " + epc);
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG] ");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG] Logging:");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG]   Interval: " + this.interval + " seconds");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG]   Delayed Start: " + this.delayedStart + " periods");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG]   Number of Samples: " + sampleCount + " (index: " + sampleIndex + ")");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG] ");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG] Temperature Limits:");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG]   Lower: " + this.lowerLimit + "°C");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG]   Upper: " + this.upperLimit + "°C");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG] ");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG] Features:");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG]   LED Enabled: " + this.ledEnabled);
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG]   FingerSpot Enabled: " + this.fingerSpotEnabled);
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG]   AntiTamper Enabled: false");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG] ");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG] Timestamp:");
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG]   ARM Time: " + timestamp + " (0x" + Long.toHexString(timestamp) + ")");
                // SimpleDateFormat uses the device's default time zone, so the logged date is
                // local time; the timestamp is multiplied back to milliseconds for Date.
                Log.i("OpusArmDialogHelper", "[ARM_CONFIG]   Date: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").format(new Date(timestamp * 1000L)));
                Log.i("OpusArmDialogHelper", "================================================================================");
                publishProgress(new String[]{ "✓ Step 2: Tag state verified" });
                if (2 < steps.length) runOnUi(arm, steps[2], 2, context.getString(R.string.arm_step_running));
                setTextOnUi(arm, statusView, "");
                setTextOnUi(arm, statusView, "═══ STEP 3 & 4: Write Configuration ═══");
                // The message follows inConfigState, the same flag that is later passed as
                // armTag's last argument.
                if (!inConfigState) { setTextOnUi(arm, statusView, "  Transitioning to BAP mode first..."); publishProgress(new String[]{ context.getString(R.string.arm_progress_step1_bap) }); }
                else { setTextOnUi(arm, statusView, "  Writing configuration directly..."); publishProgress(new String[]{ context.getString(R.string.arm_progress_step1_config) }); }
                // Attempt 1 writes at once; every later attempt first re-acquires the tag and
                // reads its state again, and cancellation is checked only at the start of each
                // attempt.
                for (int attempt = 1; attempt <= 10; ++attempt) {
                    if (isCancelled()) { Log.i("OpusArmDialogHelper", "ARM operation cancelled by user at config attempt " + attempt); setTextOnUi(arm, statusView, "  ⚠ Operation cancelled by user"); return false; }
                    setTextOnUi(arm, statusView, "  Attempt " + attempt + "/10...");
                    if (attempt > 1) {
                        publishProgress(new String[]{ context.getString(R.string.arm_progress_retry_config, attempt) });
                        Log.w("OpusArmDialogHelper", "Retrying full configuration write - attempt " + attempt + "/10");
                        setTextOnUi(arm, statusView, "  ⚠ Previous attempt failed - recovering...");
                        publishProgress(new String[]{ "Recovering connection..." });
                        Log.i("OpusArmDialogHelper", "=== Starting enhanced error recovery for retry " + attempt + " ===");
                        // A failed re-acquisition does not end the retry; the write is still
                        // tried.
                        boolean tagReacquired = armOperation.reacquireTag(epc);
                        if (tagReacquired) { publishProgress(new String[]{ "Tag re-acquired successfully" }); Log.i("OpusArmDialogHelper", "Tag re-acquired successfully after cleanup"); setTextOnUi(arm, statusView, "  ✓ Tag re-acquired"); } else { publishProgress(new String[]{ "Tag not found - continuing anyway..." }); Log.w("OpusArmDialogHelper", "Tag not found during re-acquisition, but continuing with retry"); setTextOnUi(arm, statusView, "  ⚠ Tag not found - continuing anyway"); }
                        Thread.sleep(500);
                        int currentState = armOperation.getTagState(epc);
                        final String[] stateNamesLocal = { "SLEEP", "STANDBY", "?", "READY", "ARMED", "BAP", "LOGGING", "FINISHED" };
                        final String currentStateName = currentState >= 0 && currentState < stateNamesLocal.length ? stateNamesLocal[currentState] : "UNKNOWN";
                        Log.d("OpusArmDialogHelper", "Tag state after recovery: " + currentStateName + " (" + currentState + ")");
                        setTextOnUi(arm, statusView, "  Tag state after recovery: " + currentStateName);
                        // If recovery shows the tag is already ARMED, LOGGING or FINISHED, the
                        // procedure ends with true and no further write is attempted.
                        if (currentState == 4 || currentState == 6 || currentState == 7) { Log.i("OpusArmDialogHelper", "Tag is in " + currentStateName + " state after recovery - already armed!"); setTextOnUi(arm, statusView, "  ✓ Tag is " + currentStateName + " - already armed"); setTextOnUi(arm, statusView, ""); setTextOnUi(arm, statusView, "═══════════════════════════════════════"); setTextOnUi(arm, statusView, "✓ TAG ALREADY ARMED (" + currentStateName + ")"); setTextOnUi(arm, statusView, "═══════════════════════════════════════"); publishProgress(new String[]{ context.getString(R.string.arm_progress_success) }); return true; }
                        // The flag for the next write changes only for SLEEP, STANDBY or BAP, or
                        // -1; any other state keeps the value from the previous attempt.
                        if (currentState == 0) { inConfigState = false; Log.d("OpusArmDialogHelper", "Tag is in SLEEP state - will perform BAP transition"); } else if (currentState == 1 || currentState == 5) { inConfigState = true; Log.d("OpusArmDialogHelper", "Tag is in " + currentStateName + " state - ready for configuration"); } else if (currentState == -1) { inConfigState = false; Log.w("OpusArmDialogHelper", "Could not determine tag state - will attempt BAP transition"); }
                        Thread.sleep(500);
                        Log.i("OpusArmDialogHelper", "=== Enhanced error recovery complete, starting retry ===");
                    }
                    setTextOnUi(arm, statusView, "  Writing to TID memory...");
                    // On success the code enters the ARMED loop and does not come back to this
                    // loop, so a failure to set ARMED never triggers a new configuration write.
                    if (armOperation.armTag(epc, this.interval, "seconds", sampleCount, this.lowerLimit, this.upperLimit, this.delayedStart, this.ledEnabled, ledMode, this.ledOnTime, this.ledOffTime, this.fingerSpotEnabled, timestamp, inConfigState)) {
                        setTextOnUi(arm, statusView, "  ✓ Configuration written successfully");
                        publishProgress(new String[]{ "✓ Step 3 & 4: Configuration written" });
                        final String configInfo = OpusArmDialog.readTagInfoSafe(arm, epc);
                        publishProgress(new String[]{ configInfo });
                        setTextOnUi(arm, statusView, "  " + configInfo);
                        setTextOnUi(arm, statusView, "✓ Steps 3 & 4 complete");
                        if (2 < steps.length) runOnUi(arm, steps[2], 3, null);
                        Thread.sleep(500);
                        if (3 < steps.length) runOnUi(arm, steps[3], 2, context.getString(R.string.arm_step_running));
                        setTextOnUi(arm, statusView, "");
                        setTextOnUi(arm, statusView, "═══ STEP 5: Transition to ARMED ═══");
                        publishProgress(new String[]{ context.getString(R.string.arm_progress_step4_arming) });
                        // Same retry pattern as the write loop: attempts after the first
                        // re-acquire the tag and pause 500 ms before calling setArmed again; there
                        // is no cancellation check here.
                        for (int armAttempt = 1; armAttempt <= 10; ++armAttempt) {
                            setTextOnUi(arm, statusView, "  Attempt " + armAttempt + "/10...");
                            if (armAttempt > 1) { publishProgress(new String[]{ context.getString(R.string.arm_progress_retry_arm, armAttempt) }); Log.w("OpusArmDialogHelper", "Retrying ARM state transition - attempt " + armAttempt + "/10"); setTextOnUi(arm, statusView, "  ⚠ Previous attempt failed - recovering..."); publishProgress(new String[]{ "Recovering connection for ARM retry..." }); boolean armTagReacquired = armOperation.reacquireTag(epc); if (armTagReacquired) { Log.i("OpusArmDialogHelper", "Tag re-acquired for ARM retry"); setTextOnUi(arm, statusView, "  ✓ Tag re-acquired"); } else { Log.w("OpusArmDialogHelper", "Tag not found during ARM retry re-acquisition"); setTextOnUi(arm, statusView, "  ⚠ Tag not found"); } Thread.sleep(500); }
                            setTextOnUi(arm, statusView, "  Setting ARMED state...");
                            // The first successful setArmed finishes steps 5 and 6 and returns
                            // true, leaving the loop.
                            if (armOperation.setArmed(epc)) { setTextOnUi(arm, statusView, "  ✓ ARMED state set successfully"); publishProgress(new String[]{ "✓ Step 5: ARMED state set" }); final String armedInfo = OpusArmDialog.readTagInfoSafe(arm, epc); publishProgress(new String[]{ armedInfo }); setTextOnUi(arm, statusView, "  " + armedInfo); setTextOnUi(arm, statusView, "✓ Step 5 complete"); if (3 < steps.length) runOnUi(arm, steps[3], 3, null); Thread.sleep(500);
                                if (4 < steps.length) runOnUi(arm, steps[4], 2, context.getString(R.string.arm_step_running));
                                setTextOnUi(arm, statusView, "");
                                setTextOnUi(arm, statusView, "═══ STEP 6: Finalize ═══");
                                publishProgress(new String[]{ context.getString(R.string.arm_progress_success) });
                                // Only inventory stopped in step 1 is started again; a failure
                                // here is shown as a warning and the result stays successful.
                                if (inventoryWasRunning) {
                                    setTextOnUi(arm, statusView, "  Restarting inventory...");
                                    try { if (inventoryListener != null) inventoryListener.startInventory(); else if (reader != null) { Log.w("OpusArmDialogHelper", "Using direct reader access - RfidInventoryManager not available"); reader.Actions.Inventory.perform(); } setTextOnUi(arm, statusView, "  ✓ Inventory restarted"); } catch (final Exception error) { Log.w("OpusArmDialogHelper", "Error restarting inventory after ARM operation: " + error.getMessage()); setTextOnUi(arm, statusView, "  ⚠ Error restarting inventory: " + error.getMessage()); }
                                } else setTextOnUi(arm, statusView, "  Inventory was not running before");
                                publishProgress(new String[]{ "✓ Step 6: Inventory restarted" });
                                final String finalInfo = OpusArmDialog.readTagInfoSafe(arm, epc);
                                publishProgress(new String[]{ finalInfo });
                                setTextOnUi(arm, statusView, "  " + finalInfo);
                                publishProgress(new String[]{ "" });
                                Thread.sleep(500);
                                Log.d("OpusArmDialogHelper", "ARM Logger procedure completed successfully");
                                // The final step view is the only one that gets the success text
                                // together with code 3.
                                if (4 < steps.length) runOnUi(arm, steps[4], 3, context.getString(R.string.arm_progress_success));
                                setTextOnUi(arm, statusView, "");
                                setTextOnUi(arm, statusView, "═══════════════════════════════════════");
                                setTextOnUi(arm, statusView, "✓ ARM OPERATION COMPLETED SUCCESSFULLY");
                                setTextOnUi(arm, statusView, "═══════════════════════════════════════");
                                return true;
                            }
                            setTextOnUi(arm, statusView, "  ✗ Failed on attempt " + armAttempt);
                        }
                        Log.e("OpusArmDialogHelper", "Failed to set OPUS to ARMED state after 3 attempts");
                        setTextOnUi(arm, statusView, "");
                        setTextOnUi(arm, statusView, "✗ FAILED: Could not set ARMED state after 3 attempts");
                        // After the ARMED loop runs out, step 4's view gets code 4 with the arming
                        // error and the task returns false.
                        if (3 < steps.length) runOnUi(arm, steps[3], 4, context.getString(R.string.arm_progress_error_arm));
                        publishProgress(new String[]{ context.getString(R.string.arm_progress_error_arm) });
                        return false;
                    }
                    // The manager keeps the reason for its last failure; it is shown only when it
                    // is not empty.
                    final String configError = armOperation.lastError;
                    Log.e("OpusArmDialogHelper", "[ARM] Write failed on attempt " + attempt + ": " + configError);
                    setTextOnUi(arm, statusView, "  ✗ Write failed on attempt " + attempt);
                    if (!configError.isEmpty()) setTextOnUi(arm, statusView, "    Error: " + configError);
                }
                Log.e("OpusArmDialogHelper", "Failed to write OPUS configuration after 3 attempts");
                setTextOnUi(arm, statusView, "");
                setTextOnUi(arm, statusView, "✗ FAILED: Could not write configuration after 3 attempts");
                // When all write attempts fail, step 3's view gets code 4 and the result is false.
                if (2 < steps.length) runOnUi(arm, steps[2], 4, context.getString(R.string.arm_progress_error_config));
                publishProgress(new String[]{ context.getString(R.string.arm_progress_error_config) });
                return false;
            }
            catch (final Exception procedureError) {
                Log.e("OpusArmDialogHelper", "Error in ARM Logger procedure", procedureError);
                // getMessage() can be null, so the null check comes first; only messages naming a
                // failed tag read get the abort text.
                if (procedureError.getMessage() != null && procedureError.getMessage().contains("Failed to read tag"))
                {
                    publishProgress(new String[]{ "❌ Failed to read tag information" });
                    publishProgress(new String[]{ "ARM procedure aborted - cannot monitor tag status" });
                    setTextOnUi(arm, statusView, "");
                    setTextOnUi(arm, statusView, "✗ FAILED: Could not read tag information");
                    setTextOnUi(arm, statusView, "ARM procedure aborted");
                } else
                {
                    publishProgress(new String[]{ "❌ Error: " + procedureError.getMessage() });
                    setTextOnUi(arm, statusView, "");
                    setTextOnUi(arm, statusView, "✗ ERROR: " + procedureError.getMessage());
                }
                return false;
            }
            finally {
                // Runs on every exit path, including the early already-armed returns,
                // cancellation, failures and exceptions, so the manager is always released.
                if (armOperation != null) armOperation.release();
                // The inventory stopped in step 1 runs again whatever the outcome (step 6 restarts it on success)
                if (inventoryWasRunning) arm.activity.runOnUiThread(inventoryListener::startInventory);
            }
        }
        catch (final Throwable throwable) {
            // The throw keyword lets the compiler see this path as ending the method, and rethrow
            // hands back the original throwable unchanged.
            throw rethrow(throwable);
        }
    }

    @Override
    public final void onProgressUpdate(final String[] values)
    {
    }

    /**
     * AsyncTask calls this on the UI thread with doInBackground's result.
     */
    @Override
    public final void onPostExecute(final Boolean success)
    {
        // Clear the busy flag now that the ARM operation has completed
        final OpusArmDialog arm = this.session;
        arm.busy = false;

        final MainActivity  context = arm.activity;
        final String        epc     = this.epc;

        LicenseEnforcement.ArmedTagResult result = null;
        // Guards the Boolean unboxing; quota is only recorded when the result is exactly true.
        if (success != null && success)
        {
            // Record the successful ARM for quota tracking.
            result = LicenseEnforcement.getInstance(context).recordArmedTag(epc);
            // The quota result can be null, and then nothing is logged and no prompt is shown.
            if (result != null)
                Log.i("OpusArmDialogHelper",
                    "ARM quota: epc=" + epc + " newlyRecorded=" + result.newlyRecorded() +
                    " armed=" + result.armedCount() + " max=" + result.maxCount() +
                    " remaining=" + result.remaining() + " prompt=" + result.shouldPrompt());
        }

        // Report the result to the caller.
        this.resultCallback.accept(success);

        // Offer a license request when the quota prompt is due.
        if (result != null && result.shouldPrompt() && context != null && !context.isFinishing())
        {
            // The message is formatted with the armed count and the maximum count taken from the
            // same quota result.
            final String msg = context.getString(R.string.license_quota_prompt, result.armedCount(), result.maxCount());
            // A null negative listener just dismisses the dialog; only the positive button hands
            // control to ArmDialogClickListener with the session.
            new AlertDialog.Builder(context)
                .setTitle(R.string.license_quota_prompt_title)
                .setMessage(msg)
                .setPositiveButton(R.string.license_request_license_button,
                    new ArmDialogClickListener(5, session))
                .setNegativeButton(R.string.license_later_button, null)
                .show();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
    {
        // The unchecked cast is erased at run time, so any throwable, checked or not, is thrown as
        // it is while the caller infers T as unchecked and declares nothing.
        throw (T) thrown;
    }
}
