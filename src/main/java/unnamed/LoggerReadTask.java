/*
 * Runs one attempt at reading a temperature logger tag's stored samples over RFID and shows them
 * live in a dialog. onPreExecute decodes arm time, sample interval, base sample and temperature
 * limits from the TID words into the shared ReadState and writes the log header. doInBackground
 * can refresh the USER, TID and PC memory first, then hands the block read to the logger manager.
 * Progress arrives through postProgress and drives throttled chart, statistics, sample-list and
 * streaming MQTT updates. onPostExecute either schedules a delayed retry, reports failure, or
 * persists the readings, shows alarms and publishes a completion message, then runs onFinished.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.card.MaterialCardView;
import com.mitalor.qdat.MainActivity;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.license.DemoEntitlement;
import com.mitalor.qdat.license.LicenseEnforcement;
import com.mitalor.qdat.models.TagInfo;
import com.mitalor.qdat.models.TemperatureSample;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.TagData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoggerReadTask extends AsyncTask<Void, Object[], String> {
    private static final String TAG = "OpusReadDialogHelper";
    /**
     * Compared with helper.retryCount after a pre-increment, so with a counter starting at zero
     * the second and third failures are retried and the third ends the attempts (1 < 3 and 2 < 3
     * retry, 3 < 3 gives up).
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Shared dialog state: reader, MQTT manager, executor, throttle timestamps, retry counter and
     * busy flag are all read or written through it.
     */
    public final OpusReadDialogHelper helper;
    /**
     * Holds the log, readings, decoded timing, limits and MQTT batch counters; onPreExecute only
     * fills the timing and header when resumeBlock is 0, so a resumed attempt relies on the values
     * already stored here.
     */
    public final ReadState readState;
    public final String epc;
    /**
     * Target number of samples; it marks the final poll in onProgressUpdate and is the threshold
     * for a successful read in onPostExecute.
     */
    public final int expectedCount;
    public final LineChart chart;
    public final CheckBox localTimeBox;
    public final TextView logView;
    public final TagInfo tagInfo;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public final TextView minView;
    public final TextView avgView;
    public final TextView maxView;
    public final TextView alarmView;
    public final MaterialCardView alarmCard;
    public final Button reportButton;
    /**
     * Run at the end of onPostExecute on the success and give-up paths, but not when a retry has
     * been scheduled.
     */
    public final CompletionAction onFinished;

    /**
     * Only stores references; all work happens in the AsyncTask callbacks.
     */
    public LoggerReadTask(OpusReadDialogHelper helper, ReadState readState, String epc, int expectedCount, LineChart chart, CheckBox localTimeBox, TextView logView, TagInfo tagInfo, ProgressBar progressBar, TextView statusView, TextView minView, TextView avgView, TextView maxView, TextView alarmView, MaterialCardView alarmCard, Button reportButton, CompletionAction onFinished) {
        this.helper = helper;
        this.readState = readState;
        this.epc = epc;
        this.expectedCount = expectedCount;
        this.chart = chart;
        this.localTimeBox = localTimeBox;
        this.logView = logView;
        this.tagInfo = tagInfo;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.minView = minView;
        this.avgView = avgView;
        this.maxView = maxView;
        this.alarmView = alarmView;
        this.alarmCard = alarmCard;
        this.reportButton = reportButton;
        this.onFinished = onFinished;
    }

    // Lets callbacks publish progress from the background thread
    public static void postProgress(LoggerReadTask task, Object[] values) {
        // publishProgress is protected in AsyncTask, so only this subclass's own code can call it;
        // callback objects use this method instead. onProgressUpdate expects each array as
        // {Integer count, String batch text, Integer highest reported sample}.
        task.publishProgress(values);
    }

    // ──────────────────────────────────────────────────
    // doInBackground — runs the full read off the UI thread
    // ──────────────────────────────────────────────────
    @Override
    public final String doInBackground(Void... voids) {
        // Only used in a log message; the branches below test the flag directly.
        boolean useEventMode = !FeatureFlags.readWaitSupported;
        MainActivity activity = null;

        // Remove main activity's event listener if useEventMode is enabled
        if (!FeatureFlags.readWaitSupported) {
            activity = helper.activity;
            if (activity != null) {
                try {
                    helper.reader.Events.removeEventsListener(activity);
                    Log.d(TAG, "Removed main listener for event-based logger data read");
                } catch (Exception e) {
                    // Ignore - might not be registered
                }
            }
        }

        // Any exception escaping the logger read lands in the outer catch, which does the same
        // cleanup and appends an error line to the log.
        try {
            // Re-read USER bank status before starting logger data read
            Log.d(TAG, "Re-reading USER bank status before logger data read (useEventRead=" + useEventMode + ")");
            // Pre-read failures are confined to this try: a warning is logged and the logger read
            // still runs with whatever tagInfo already held.
            try {
                if (!FeatureFlags.readWaitSupported) {
                    Log.d(TAG, "Skipping pre-read — readWait not supported on this transport");
                } else {
                // Three blocking reads against the same EPC; each field is overwritten only when
                // data comes back, so a failed read keeps the previous value.
                TagAccess tagAccess = new TagAccess();
                TagAccess.ReadAccessParams params;
                TagData tagData;

                // Re-read USER bank
                params = tagAccess.new ReadAccessParams();
                params.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
                params.setAccessPassword(AccessPasswordProvider.getAccessPassword());
                params.setByteOffset(0);
                params.setByteCount(16);
                tagData = helper.reader.Actions.TagAccess.readWait(tagInfo.getEpc(), params, null);
                if (tagData != null && tagData.getMemoryBankData() != null) {
                    tagInfo.userData = tagData.getMemoryBankData();
                }

                // Re-read TID
                TagAccess.ReadAccessParams tidParams = tagAccess.new ReadAccessParams();
                tidParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
                tidParams.setAccessPassword(AccessPasswordProvider.getAccessPassword());
                tidParams.setByteOffset(0);
                // 64 bytes arrive as 128 hex characters, which is exactly what the length checks
                // on tid require before words are parsed.
                tidParams.setByteCount(64);
                TagData tidData = helper.reader.Actions.TagAccess.readWait(tagInfo.getEpc(), tidParams, null);
                if (tidData != null && tidData.getMemoryBankData() != null) {
                    tagInfo.tid = tidData.getMemoryBankData();
                }

                // Re-read PC
                TagAccess.ReadAccessParams pcParams = tagAccess.new ReadAccessParams();
                pcParams.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
                pcParams.setAccessPassword(AccessPasswordProvider.getAccessPassword());
                // Bytes 2 and 3 of the EPC bank are word 1, the Gen2 Protocol Control word.
                pcParams.setByteOffset(2);
                pcParams.setByteCount(2);
                TagData pcData = helper.reader.Actions.TagAccess.readWait(tagInfo.getEpc(), pcParams, null);
                if (pcData != null && pcData.getMemoryBankData() != null) {
                    String pcHex = pcData.getMemoryBankData();
                    if (pcHex.length() >= 4) {
                        // The first four hex characters form the 16-bit PC, e.g. "3000" parses to
                        // 12288.
                        tagInfo.pcFromGetPC = Integer.parseInt(pcHex.substring(0, 4), 16);
                    }
                }
                } // end else (readWait supported)

                // Recreate OpusInfo from refreshed data
                if (tagInfo.tid != null && tagInfo.tid.length() >= 128) {
                    tagInfo.opusInfo = new OpusInfo(tagInfo.tid, tagInfo.userData);
                }
                Log.d(TAG, "USER bank status refreshed: userData=" + (tagInfo.userData != null ? tagInfo.userData.length() + " chars" : "null"));

                // Publish refreshed USER bank data to MQTT
                if (DemoEntitlement.isAvailable() && helper.mqtt != null && helper.mqtt.enabled) {
                    double lat = tagInfo.hasGps() ? tagInfo.latitude : 0.0;
                    double lon = tagInfo.hasGps() ? tagInfo.longitude : 0.0;
                    double alt = tagInfo.hasGps() ? tagInfo.gpsAltitude : 0.0;

                    helper.mqtt.publishScanData(epc, tagInfo.tid, lat, lon, alt, tagInfo.rssi, tagInfo.pcFromGetPC, tagInfo.opusInfo,
                        new UserBankPublishCallback(this));
                }
            } catch (Exception e) {
                Log.w(TAG, "Failed to re-read USER bank status: " + e.getMessage());
            }

            // Use OpusLoggerManager to read complete logger data
            Log.d(TAG, "Starting readCompleteLoggerData via OpusLoggerManager");
            // One-element arrays let the callback object write back the outcome. The check after
            // readLoggerData only sees that outcome if the callback has been invoked before the
            // call returns.
            final boolean[] readSuccess = {false};
            final String[] readError = {null};
            // A nonzero block continues a partial read rather than starting from the first block.
            final int resumeBlock = readState.resumeBlock;
            if (resumeBlock > 0) {
                Log.i(TAG, "Resuming logger read from block " + resumeBlock + " (partial read continuation)");
            }
            helper.loggerManager.readLoggerData(epc, expectedCount, readState.armTime, readState.interval, resumeBlock, new LoggerReadCallback(this, readSuccess, readError));

            // Restore main activity's event listener if it was removed
            if (activity != null) {
                try {
                    helper.reader.Events.addEventsListener(activity);
                    Log.d(TAG, "Restored main listener after logger data read");
                } catch (Exception e) {
                    // Ignore errors during restore
                }
            }

            // Restore measurement PreFilters after logger data read
            if (FeatureFlags.readWaitSupported) {
                try {
                    helper.restorePreFilters();
                    Log.d(TAG, "Measurement PreFilters restored after logger read");
                } catch (Exception e) {
                    Log.w(TAG, "Could not restore measurement PreFilters: " + e.getMessage());
                }
            }

            // readError[0] is still null here if the callback reported failure without setting a
            // message.
            if (!readSuccess[0]) {
                readState.log.append("\n\n").append(helper.activity.getString(R.string.opus_read_error_reading, readError[0]));
            }

            // The returned text is what onPostExecute searches for "Error" to decide on a retry.
            return readState.log.toString();
        } catch (Exception e) {
            // Restore main activity's event listener if it was removed (error path)
            if (activity != null) {
                try {
                    helper.reader.Events.addEventsListener(activity);
                } catch (Exception ex) {
                    // Ignore
                }
            }
            // Restore measurement PreFilters (error path)
            if (FeatureFlags.readWaitSupported) {
                try {
                    helper.restorePreFilters();
                } catch (Exception ignored) {
                    // Best effort — don't mask original error
                }
            }
            // The error line appended below is what makes the result eligible for a retry, so
            // onPostExecute's decision depends on the wording of these string resources.
            String errorText = ReaderDialogBase.errorText(e);
            Log.e(TAG, "Error reading complete logger data: " + errorText, e);
            readState.log.append("\n\n").append(helper.activity.getString(R.string.opus_read_error, errorText));
            return readState.log.toString();
        }
    }

    // ──────────────────────────────────────────────────
    // onPreExecute — setup UI before the read begins
    // ──────────────────────────────────────────────────
    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the timing and limits stored here are
        // ready when the read starts.
        Context ctx = helper.activity;
        StringBuilder log = readState.log;
        ReadState state = readState;

        // Only do initial setup on first attempt
        if (state.resumeBlock == 0) {
            // Timing comes from the map entry for the cleaned EPC rather than from the tagInfo
            // field; without an entry or a full TID the header shows whatever timing the state
            // already holds.
            TagInfo info = (TagInfo) helper.tagsMap.get(TagInfo.cleanEpc(epc));
            int expectedTotal = expectedCount;

            // Compute timing info and parse configuration
            if (info != null && info.tid != null && info.tid.length() >= 128) {
            try {
                int[] tidWords = TagMemoryParser.parseWords(info.tid);
                if (tidWords != null && tidWords.length >= 32) {
                    // Arm time from TID
                    int armTimeHigh = (tidWords[17] & 0x7FFF);
                    int armTimeLow = (tidWords[18] & 0xFFFF);
                    state.armTime = (armTimeHigh << 16) | armTimeLow;

                    // Interval from TID
                    int tidInterval = (tidWords[15] >> 3) & 0x0F;
                    boolean minutesDetected = (tidWords[8] & 0x100) == 0x100;
                    state.interval = OpusLoggerManager.decodeLogInterval(tidInterval, minutesDetected);

                    // Base sample from TID
                    state.baseSample = (tidWords[16] >> 10) & 0x07;

                    // Parse configuration data
                    try {
                        // Words 8 through 31, 24 words in all, form the configuration block handed
                        // to the parser.
                        int[] configData = new int[24];
                        System.arraycopy(tidWords, 8, configData, 0, 24);
                        ConfigParser parser = new ConfigParser(configData);

                        // When parsing is invalid, limits and limitsJson keep their previous
                        // values.
                        if (parser.valid) {
                            JSONObject configJson = parser.json;

                            // Extract temperature limits (in Celsius)
                            if (configJson.has("temperatureLimits")) {
                                JSONObject limits = configJson.getJSONObject("temperatureLimits");
                                if (limits.has("lowerLimit")) {
                                    JSONObject lower = limits.getJSONObject("lowerLimit");
                                    state.lowerLimit = (float) lower.getDouble("value");
                                }
                                if (limits.has("upperLimit")) {
                                    JSONObject upper = limits.getJSONObject("upperLimit");
                                    state.upperLimit = (float) upper.getDouble("value");
                                }
                            }

                            // Build limits JSON for streaming publish
                            state.limitsJson = OpusReadDialogHelper.buildConfigJson(configJson, state.armTime, state.interval, expectedTotal);
                        }
                    } catch (Exception e) {
                        // A limits failure leaves arm time, interval and base sample already set
                        // above.
                        Log.w(TAG, "Could not parse temperature limits: " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("Could not parse configuration for timestamps: "), TAG);
            }
            }

            // Log parameters
            log.append(ctx.getString(R.string.opus_read_logger_data_header, expectedTotal));
            log.append(ctx.getString(R.string.opus_read_log_interval, state.interval));

            // Zero means the arm time was never decoded, so no arm-time line is written.
            if (state.armTime > 0) {
                // The header always shows UTC, unlike the sample list and alarm text, which follow
                // the local-time checkbox.
                SimpleDateFormat displayFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                displayFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                String armTimeStr = displayFmt.format(new Date(state.armTime * 1000L));
                log.append(ctx.getString(R.string.opus_read_arm_time, armTimeStr));
            }

            log.append("\n");

            // Prepare chart UI for data plotting
            ChartHelper.prepare(chart);

            // Enable pinch/double-tap zoom for the large real-time chart
            chart.setDoubleTapToZoomEnabled(true);

            // Set up MarkerView for interactive tooltips
            boolean useLocal = localTimeBox != null && localTimeBox.isChecked();
            // Arm time, interval and the checkbox state are passed in once, at construction;
            // keeping it in helper.marker makes it reachable from the helper.
            TemperatureMarker marker = new TemperatureMarker(helper.activity, state.armTime, state.interval, useLocal);
            marker.setChartView(chart);
            chart.setMarker(marker);
            helper.marker = marker;
        }

        // Runs on every attempt, so a resumed attempt shows the accumulated log immediately.
        logView.setText(log.toString());
    }

    // ──────────────────────────────────────────────────
    // onProgressUpdate — real-time UI + MQTT streaming
    // ──────────────────────────────────────────────────
    @Override
    public final void onProgressUpdate(Object[]... values) {
        ReadState state = readState;
        StringBuilder log = state.log;
        Context ctx = helper.activity;
        // Only the first array is used, so each publishProgress call is expected to carry a single
        // array; arrays shorter than three entries are ignored.
        Object[] info = values[0];

        if (info.length >= 3) {
            int currentCount = (Integer) info[0];
            String batchText = (String) info[1];
            int reportedMax = (Integer) info[2];
            int expectedTotal = expectedCount;

            // Update progress bar
            progressBar.setProgress(currentCount);

            // Update status text
            statusView.setText(ctx.getString(R.string.opus_read_progress_format, currentCount, reportedMax, expectedTotal));

            // Append batch text
            log.append(batchText);

            // Batch text is appended on every update, but views redraw at most every 350 ms, e.g.
            // updates at 0, 200 and 400 ms redraw at 0 and 400 only.
            long now = System.currentTimeMillis();
            // The final poll skips the throttle so the last state is always drawn.
            boolean isFinalPoll = reportedMax >= expectedTotal;
            if (isFinalPoll || now - helper.lastUiUpdate >= 350) {
                helper.lastUiUpdate = now;

                logView.setText(log.toString());

                // A snapshot of the readings is used for the chart, statistics, sample list and
                // the executor task, so none of them iterates the live list.
                ArrayList<TemperatureReading> latestHistory = new ArrayList<>(state.readings);
                boolean showLocalStats = localTimeBox != null && localTimeBox.isChecked();
                ChartHelper.update(chart, latestHistory, state.armTime, state.interval,
                        state.lowerLimit, state.upperLimit, showLocalStats);

                helper.refreshChart();

                if (!latestHistory.isEmpty()) {
                    // Max starts at -Float.MAX_VALUE because Float.MIN_VALUE is the smallest
                    // positive float; readings 2, 4 and 9 give min 2, max 9, average 5.
                    float min = Float.MAX_VALUE;
                    float max = -Float.MAX_VALUE;
                    float sum = 0;
                    for (TemperatureReading reading : latestHistory) {
                        float temp = reading.celsius;
                        sum += temp;
                        if (temp < min) min = temp;
                        if (temp > max) max = temp;
                    }
                    float avg = sum / latestHistory.size();

                    minView.setText("Min: " + TemperatureFormatter.format(ctx, min, 1));
                    avgView.setText("Avg: " + TemperatureFormatter.format(ctx, avg, 1));
                    maxView.setText("Max: " + TemperatureFormatter.format(ctx, max, 1));
                } else {
                    minView.setText(ctx.getString(R.string.stats_min_placeholder));
                    avgView.setText(ctx.getString(R.string.stats_avg_placeholder));
                    maxView.setText(ctx.getString(R.string.stats_max_placeholder));
                }

                // Refresh data panel with latest readings
                boolean refreshTick = isFinalPoll || now - helper.lastChartRefresh >= 2000;
                if (helper.sampleAdapter != null && refreshTick) {
                    helper.lastChartRefresh = now;
                    ArrayList<TemperatureSample> formatted = new ArrayList<>(latestHistory.size());
                    SimpleDateFormat tsFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    boolean localTimeChecked2 = localTimeBox != null && localTimeBox.isChecked(); if (localTimeChecked2) { tsFmt.setTimeZone(TimeZone.getDefault()); } else { tsFmt.setTimeZone(TimeZone.getTimeZone("UTC")); };

                    boolean showF = helper.sampleAdapter.fahrenheit;
                    for (TemperatureReading reading : latestHistory) {
                        int sampleIndex = reading.sampleIndex;
                        // Displayed sample numbers are one-based while sampleIndex is zero-based.
                        int idx = sampleIndex + 1;
                        double tempC = reading.celsius;

                        // Calculate timestamp
                        long sampleNumber = state.baseSample + sampleIndex;
                        // Seconds since the epoch: e.g. base sample 3, index 0, interval 60 and
                        // arm time 1000 give (3 + 0) * 60 + 1000 = 1180.
                        long sampleTimeSec = sampleNumber * state.interval + state.armTime;
                        String ts = tsFmt.format(new Date(sampleTimeSec * 1000L));

                        String tempDisplay;
                        String tempFDisplay = null;

                        // Both branches show Celsius; the Fahrenheit setting only adds a second
                        // string.
                        if (showF) {
                            tempDisplay = String.format(Locale.US, "%.2f °C", tempC);
                            double tempF = TemperatureFormatter.toFahrenheit(tempC);
                            tempFDisplay = String.format(Locale.US, "%.2f °F", tempF);
                        } else {
                            tempDisplay = String.format(Locale.US, "%.2f °C", tempC);
                        }

                        formatted.add(new TemperatureSample(idx, ts, tempDisplay, tempFDisplay, tempC));
                    }

                    // Update the sample list adapter
                    boolean autoScroll = helper.autoScroll;
                    SampleListAdapter currentData = helper.sampleAdapter;
                    // The adapter's own list is replaced in place and then signalled, rather than
                    // handing the adapter a new list.
                    ArrayList<TemperatureSample> samples = currentData.samples;
                    samples.clear();
                    samples.addAll(formatted);
                    currentData.notifySamplesChanged();
                    // Scrolling is posted so it runs after the list has processed the change.
                    if (autoScroll && helper.sampleList != null && helper.sampleAdapter.samples.size() > 0) {
                        int last = helper.sampleAdapter.samples.size() - 1;
                        helper.sampleList.post(new PostRunnable(this, last, 4));
                    }
                }

                // Streaming MQTT publish — only for NEW readings since last batch
                if (DemoEntitlement.isAvailable() && helper.mqtt != null && helper.mqtt.enabled) {
                    int lastReported = state.lastReported;
                    // Only an advance past the last reported sample starts a batch, e.g.
                    // lastReported 40 and reportedMax 60 hand the range 40 to 60 to the task, so a
                    // range is not sent twice.
                    if (reportedMax > lastReported) {
                        // Increment and capture batch data INSIDE state change check
                        int batchNum = ++state.batchCount;
                        long armTimeCapture = state.armTime;
                        int intervalCapture = state.interval;
                        int baseSampleCapture = state.baseSample;
                        JSONObject limitsCapture = state.limitsJson;
                        String cmdIdCapture = state.commandId;

                        // Capture tagInfo details for MQTT
                        TagInfo currentTag = tagInfo;
                        // Falls back to the PC read during the pre-read when the tag's own PC is
                        // 0.
                        final int capturedPc = currentTag.pc != 0 ? currentTag.pc : currentTag.pcFromGetPC;
                        final OpusInfo capturedOpusInfo = currentTag.opusInfo;
                        final double capturedLat = currentTag.hasGps() ? currentTag.latitude : 0.0;
                        final double capturedLon = currentTag.hasGps() ? currentTag.longitude : 0.0;
                        final double capturedAlt = currentTag.hasGps() ? currentTag.gpsAltitude : 0.0;

                        // Updated on the UI thread before submission, so the next update compares
                        // against the new high mark.
                        state.lastReported = reportedMax;

                        // Submit captured arguments to executor
                        helper.executor.execute(new BatchTask(this, latestHistory, lastReported, reportedMax, expectedCount, armTimeCapture, baseSampleCapture, intervalCapture, batchNum, epc, capturedPc, capturedOpusInfo, cmdIdCapture, capturedLat, capturedLon, capturedAlt, limitsCapture));
                    }
                }

                // Scroll log to bottom
                logView.post(new ScrollToEnd(logView, 0));
            }
        }
    }

    // ──────────────────────────────────────────────────
    // onPostExecute — finalize UI after read completes
    // ──────────────────────────────────────────────────
    @Override
    public final void onPostExecute(String result) {
        // Cleared before any branch, including the retry path.
        helper.busy = false;
        logView.setText(result);

        View root = logView.getRootView();
        Button btnRead = null;
        if (root != null) {
            btnRead = root.findViewById(R.id.btn_read_complete_data);
        }

        // Check if this was a successful read
        int samplesReadCount = 0;
        if (readState.readings != null) {
            samplesReadCount = readState.readings.size();
        }
        // Cap samplesRead to expectedCount
        int samplesRead = samplesReadCount;
        // Extra readings are capped, e.g. expected 100 and 103 readings count as 100 and succeed,
        // while 99 does not; an expected count of 0 never succeeds.
        if (samplesRead > this.expectedCount) samplesRead = expectedCount;
        final boolean isSuccessfulRead = samplesRead >= expectedCount && expectedCount > 0;

        // The retry and error branch needs both a short read and "Error" in the text; any other
        // combination takes the completion branch.
        if (!isSuccessfulRead && result.contains("Error")) {
            // Retry on failure while attempts remain
            if (++helper.retryCount < MAX_RETRY_COUNT && !helper.cancelled && helper.retryListener != null) {
                Log.w(TAG, "Logger read failed (attempt " + helper.retryCount + "/" + MAX_RETRY_COUNT + ") — retrying");

                // Show progress with retry message
                if (samplesRead > 0) {
                    statusView.setText(helper.activity.getString(R.string.opus_read_status_error_with_progress, samplesRead, expectedCount));
                } else {
                    statusView.setText(helper.activity.getString(R.string.opus_read_status_error));
                }

                OpusReadDialogHelper.renderLog(helper, readState.log);
                logView.setText(readState.log.toString());

                // The retry runs 600 ms later on the main thread, and returning here skips
                // onFinished for this attempt.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRetry(this, 4, helper.retryListener), 600); // Small delay before retry
                return; // Don't proceed with normal post-execute
            }

            // Max retries reached or retry not possible: give up and report error
            Log.e(TAG, "Logger read failed after " + helper.retryCount + " attempts — giving up");
            statusView.setText(samplesRead > 0 ?
                helper.activity.getString(R.string.opus_read_status_error_with_progress, samplesRead, expectedCount) :
                helper.activity.getString(R.string.opus_read_status_error));

            // Show toast if tag out of range or connection issues occurred
            String resultUpper = result.toUpperCase();
            // The match is made on upper-cased text so differently cased reader messages still
            // trigger the hint.
            if (resultUpper.contains("TIME OUT") ||
                resultUpper.contains("RFID_ACCESS_TAG_READ_FAILED") ||
                resultUpper.contains("RFID_ACCESS_NO_RESPONSE_FROM_TAG")) {
                ToastHelper.showToast(helper.activity, R.string.read_logger_too_far_from_tag);
            }
        } else {
            OpusReadDialogHelper.renderLog(helper, readState.log);
            logView.setText(readState.log.toString());

            // Always update status to show completion status with actual values
            statusView.setText(helper.activity.getString(R.string.opus_read_status_complete, expectedCount));

            // Persist reading to local database
            if (!readState.readings.isEmpty()) {
                // A storage failure is only logged; the UI continues. Latitude and longitude are
                // null without a GPS fix, and absent limits are stored as null.
                try {
                    // Get GPS coordinates from TagInfo (may be null if no GPS)
                    Double latitude = tagInfo.hasGps() ? tagInfo.latitude : null;
                    Double longitude = tagInfo.hasGps() ? tagInfo.longitude : null;

                    LoggerDatabase.getInstance(helper.activity).saveReading(
                        tagInfo.getEpc(),
                        readState.armTime,
                        readState.interval,
                        new ArrayList<>(readState.readings),
                        readState.belowCount,
                        readState.aboveCount,
                        readState.lowerLimit != null ? readState.lowerLimit.doubleValue() : null,
                        readState.upperLimit != null ? readState.upperLimit.doubleValue() : null,
                        latitude,
                        longitude,
                        false
                    );
                } catch (Exception e) {
                    ErrorLogger.logError(e, new StringBuilder("Failed to persist logger reading: "), TAG);
                }
            }

            // License enforcement, alarms, report button and MQTT completion all require at least
            // one reading.
            if (!readState.readings.isEmpty()) {
                // Enforce license after successful read
                LicenseEnforcement.getInstance(helper.activity).enforce();
                // The alarm panel is filled only when at least one reading fell below or above a
                // limit.
                if (alarmView != null && (readState.belowCount > 0 || readState.aboveCount > 0)) {
                    StringBuilder alarmText = new StringBuilder();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    boolean useFirstSampleLocalTime = localTimeBox != null && localTimeBox.isChecked(); if (useFirstSampleLocalTime) { sdf.setTimeZone(TimeZone.getDefault()); } else { sdf.setTimeZone(TimeZone.getTimeZone("UTC")); };

                    alarmText.append(helper.activity.getString(R.string.alarm_violation_count, readState.belowCount + readState.aboveCount));

                    boolean hasBelow = readState.belowCount > 0 && readState.lowerLimit != null;
                    if (hasBelow) {
                        alarmText.append("\n").append(helper.activity.getString(R.string.alarm_violations_below, readState.belowCount, readState.lowerLimit));
                    }
                    if (readState.aboveCount > 0 && readState.upperLimit != null) {
                        // The above-limit text shares the below-limit line when both exist,
                        // otherwise it starts a new line.
                        alarmText.append(hasBelow ? "    " : "\n").append(helper.activity.getString(R.string.alarm_violations_above, readState.aboveCount, readState.upperLimit));
                    }
                    // First and last violation times are seconds values; the line is added only
                    // when both are set.
                    if (readState.firstTime > 0 && readState.lastTime > 0) {
                        String firstStr = sdf.format(new Date(readState.firstTime * 1000L));
                        String lastStr = sdf.format(new Date(readState.lastTime * 1000L));
                        alarmText.append("\n").append(helper.activity.getString(R.string.alarm_violation_first_last, firstStr, lastStr));
                    }
                    alarmView.setText(alarmText.toString());
                    alarmView.setVisibility(View.VISIBLE);
                    if (alarmCard != null) {
                        alarmCard.setVisibility(View.VISIBLE);
                    }
                }
                // Show report button
                if (reportButton != null && DemoEntitlement.isAvailable()) {
                    reportButton.setVisibility(View.VISIBLE);
                }

                // MQTT: Send commandComplete confirmation for streaming mode
                Log.d(TAG, "MQTT Check (Read Logger Complete) - Manager: " + (helper.mqtt != null) +
                      ", Enabled: " + (helper.mqtt != null && helper.mqtt.enabled) +
                      ", Connected: " + (helper.mqtt != null && helper.mqtt.isConnected()) +
                      ", Batches: " + readState.batchCount);

                // A completion message is sent only when a command id exists and at least one
                // batch was streamed during progress.
                if (DemoEntitlement.isAvailable() && helper.mqtt != null && helper.mqtt.enabled && readState.commandId != null && readState.batchCount > 0) {
                    int totalSamples = readState.readings.size();
                    Log.d(TAG, "Publishing MQTT logger completion for EPC: " + epc +
                          " (batches=" + readState.batchCount + ", samples=" + totalSamples + ")");

                    int capturedPc = tagInfo.pc != 0 ? tagInfo.pc : tagInfo.pcFromGetPC;
                    final OpusInfo capturedOpusInfo = tagInfo.opusInfo;

                    MqttManager mqtt = helper.mqtt;
                    UserBankPublishCallback callback = new UserBankPublishCallback(this);
                    if (!DemoEntitlement.isAvailable()) {
                        callback.onFailure("MQTT feature not available in this flavor");
                    } else if (!mqtt.enabled) {
                        callback.onFailure("MQTT not enabled");
                    } else {
                        try {
                            JSONObject payload = new JSONObject();
                            payload.put("command", "READ");
                            payload.put("status", "SUCCESS");
                            payload.put("command_id", readState.commandId);
                            payload.put("epc", TagInfo.formatEpc(capturedPc, epc));
                            JSONObject data = new JSONObject();
                            data.put("batch", readState.batchCount);
                            data.put("complete", true);
                            // The final message carries an empty sample list with complete set to
                            // true; the samples themselves went out in the streamed batches.
                            data.put("samples", new JSONArray());
                            JSONArray alarms = MqttManager.buildAlarms(capturedPc, capturedOpusInfo);
                            if (alarms != null) {
                                data.put("alarms", alarms);
                            }
                            payload.put("data", data);
                            // Unified mode publishes under the device topic base with "/data",
                            // otherwise to the logger topic.
                            mqtt.publishOrQueue(mqtt.isUnifiedMode() ? mqtt.deviceTopicBase().concat("/data") : mqtt.topicLogger, payload.toString(), callback);
                        } catch (JSONException e) {
                            Log.e("MqttManager", "Error creating logger complete JSON payload", e);
                            callback.onFailure(e.getMessage());
                        }
                    }
                } else {
                    Log.d(TAG, "MQTT completion not needed or not available");
                }
            }
        }

        // Reached on success and after giving up, never after a retry was scheduled.
        onFinished.run();
    }
}
