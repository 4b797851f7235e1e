package unnamed;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitalor.qdat.MainActivity;
import com.mitalor.qdat.api.PredictionDialogs;
import com.mitalor.qdat.api.QDatApiClient;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.TagInfo;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.PreFilters;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.TagData;

import java.io.BufferedWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Read logger" dialog of an Opus tag: a status refresh every second (measurement, battery, temperature, state,
 * samples, alarms, with the OC-RSSI power cap), and on "Read complete data" the full temperature history, read by a
 * {@link LoggerReadTask} and retried from where it stopped.
 */
public final class OpusReadDialogHelper extends ReaderDialogBase {
    private static final String TAG = "OpusReadDialogHelper";

    public final MqttManager mqtt;
    public final OpusLoggerManager loggerManager;
    /** Status reads and MQTT batches run here. */
    public final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    public TemperatureMarker marker;
    public SampleListAdapter sampleAdapter;
    /** The sample list. */
    public View sampleList;
    public boolean autoScroll = true;
    public long lastUiUpdate;
    public long lastChartRefresh;
    /** A logger read is running. */
    public boolean busy;
    public int retryCount;
    public boolean cancelled;
    public RetryListener retryListener;

    public PowerCapController powerControl;
    public boolean autoPowerPaused;
    public long lastPowerChangeMs;
    public int lastPowerIndex = -1;
    public int baselineRfRssi;
    public final Deque<Integer> ocRssiHistory = new ArrayDeque<>();
    public int minPowerIndex = -1;
    public int maxPowerIndex = -1;
    public boolean loopModeActive;
    public volatile boolean refreshBusy;
    public int batteryReadCount;
    public int tempReadCount;

    public ImageView indicatorView;
    public Animation indicatorAnimation;
    public ScrollView logScrollView;
    private TextView debugView;
    private final StringBuilder debugLog = new StringBuilder();
    /** Debug (logcat) lines on their way to the log; flushed into it with each status tick. */
    public final PrintWriter logger = new PrintWriter(new BufferedWriter(new Writer() {
        @Override
        public void write(char[] chars, int offset, int length) {
            synchronized (debugLog) {
                debugLog.append(chars, offset, length);
            }
            activity.runOnUiThread(new ReaderTask(OpusReadDialogHelper.this, 2));
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }));
    public Process logcatProcess;
    public volatile boolean logcatRunning;

    private TagInfo tag;
    private boolean restartInventory;

    public OpusReadDialogHelper(MainActivity activity, InventoryListener inventory, RFIDReader reader, Map tagsMap) {
        super(activity, inventory, reader, tagsMap);
        mqtt = MqttManager.getInstance(activity);
        loggerManager = new OpusLoggerManager(reader);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /** Opens the dialog for the tag, with the inventory stopped until it closes. */
    public void show(TagInfo tag) {
        this.tag = tag;
        restartInventory = inventory.isRunning();
        if (restartInventory) inventory.stopInventory();
        OpusReadDialog dialog = new OpusReadDialog(activity);
        currentDialog = dialog;
        ((TextView) dialog.findViewById(R.id.tv_read_epc)).setText(TagInfo.formatEpc(tag.pc, tag.epc));
        indicatorView = dialog.findViewById(R.id.iv_read_indicator);
        indicatorAnimation = new AlphaAnimation(1f, 0.2f);
        indicatorAnimation.setDuration(300);
        logScrollView = dialog.findViewById(R.id.scroll_read_log);
        debugView = dialog.findViewById(R.id.tv_debug_log);
        sampleAdapter = new SampleListAdapter(activity);
        ListView samples = dialog.findViewById(R.id.lv_samples);
        samples.setAdapter(sampleAdapter);
        sampleList = samples;
        if (reader != null && reader.isConnected()) {
            powerControl = new PowerCapController(activity, reader);
            maxPowerIndex = powerControl.savedIndex;
            restorePreFilters();
        }
        dialog.findViewById(R.id.btn_read_complete_data).setOnClickListener(v -> startRead());
        dialog.findViewById(R.id.btn_close_read).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> onDismissed());
        periodicRefresh = new ReaderTask(this, 0);
        handler.post(periodicRefresh);
        logcatRunning = true;
        new Thread(new ReaderTask(this, 8), "opus-read-logcat").start();
        dialog.show();
    }

    /** One status tick: reads the tag off the UI thread, then shows it (OpusRefreshTask). */
    public void refreshStatus() {
        if (dismissed) return;
        if (reader == null || !reader.isConnected()) {
            handler.post(new ReaderTask(this, 5));
            return;
        }
        if (busy || refreshBusy) {
            finishRefresh();
            return;
        }
        refreshBusy = true;
        Dialog d = currentDialog;
        OpusRefreshTask tick = new OpusRefreshTask(this, tag, d.findViewById(R.id.tv_status_oc_rssi),
                d.findViewById(R.id.tv_status_battery), (OpusReadDialog) d, d.findViewById(R.id.tv_status_rssi),
                d.findViewById(R.id.tv_status_temp), d.findViewById(R.id.tv_status_pc),
                d.findViewById(R.id.tv_status_state), d.findViewById(R.id.tv_status_sample_count),
                d.findViewById(R.id.card_alarm_chips), d.findViewById(R.id.chip_group_alarms), null, null, null, null,
                loopModeActive);
        executor.execute(() -> {
            boolean read = readStatus();
            activity.runOnUiThread(() -> {
                if (read) new ReaderTask(this, 1).run();
                tick.run();
            });
        });
    }

    /** Reads the tag's USER words 0..7 (a new measurement under the PreFilters), PC word and TID. */
    private boolean readStatus() {
        try {
            tag.userData = readBank(MEMORY_BANK.MEMORY_BANK_USER, 0, 16);
            tag.pcFromGetPC = Integer.parseInt(readBank(MEMORY_BANK.MEMORY_BANK_EPC, 2, 2), 16);
            tag.tid = readBank(MEMORY_BANK.MEMORY_BANK_TID, 0, 64);
            tag.opusInfo = new OpusInfo(tag.tid, tag.userData);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "Status read of " + tag.epc + " failed: " + errorText(e));
            return false;
        }
    }

    private String readBank(MEMORY_BANK bank, int byteOffset, int byteCount) throws Exception {
        TagAccess.ReadAccessParams params = new TagAccess().new ReadAccessParams();
        params.setMemoryBank(bank);
        params.setAccessPassword(AccessPasswordProvider.getAccessPassword());
        params.setByteOffset(byteOffset);
        params.setByteCount(byteCount);
        TagData data = reader.Actions.TagAccess.readWait(tag.getEpc(), params, null);
        if (data.getPeakRSSI() != 0) tag.rssi = data.getPeakRSSI();
        return data.getMemoryBankData();
    }

    /** Ends a status tick: the debug lines go to the log, and the next tick is due in a second. */
    public void finishRefresh() {
        logger.flush();
        if (dismissed) return;
        handler.removeCallbacks(periodicRefresh);
        handler.postDelayed(periodicRefresh, 1000);
    }

    private void startRead() {
        if (busy) return;
        Dialog d = currentDialog;
        int expected = tag.tid != null && tag.tid.length() >= 128 ? OpusLoggerManager.sampleCount(tag.tid) : 0;
        if (expected <= 0) {
            ((TextView) d.findViewById(R.id.tv_read_status)).setText(R.string.opus_read_no_samples);
            return;
        }
        busy = true;
        cancelled = false;
        retryCount = 0;
        d.findViewById(R.id.btn_read_complete_data).setEnabled(false);
        d.findViewById(R.id.card_alarm_summary).setVisibility(View.GONE);
        d.findViewById(R.id.btn_predict_shelf_life).setVisibility(View.GONE);
        ((ProgressBar) d.findViewById(R.id.progress_read)).setMax(expected);
        retryListener = failed -> {
            if (cancelled) return;
            busy = true;
            readTask(failed.readState, failed.expectedCount).execute();
        };
        readTask(new ReadState(), expected).execute();
    }

    private LoggerReadTask readTask(ReadState state, int expected) {
        Dialog d = currentDialog;
        return new LoggerReadTask(this, state, tag.getEpc(), expected, d.findViewById(R.id.chart_temperature),
                d.findViewById(R.id.cb_local_time), d.findViewById(R.id.tv_read_log), tag,
                d.findViewById(R.id.progress_read), d.findViewById(R.id.tv_read_status), d.findViewById(R.id.tv_stat_min),
                d.findViewById(R.id.tv_stat_avg), d.findViewById(R.id.tv_stat_max), d.findViewById(R.id.tv_alarm_summary),
                d.findViewById(R.id.card_alarm_summary), d.findViewById(R.id.btn_read_report),
                () -> {
                    d.findViewById(R.id.btn_read_complete_data).setEnabled(true);
                    if (state.readings.size() >= expected) offerPrediction(state);
                });
    }

    /** After a complete read, "Predict shelf life" sends its samples, at the times they were logged, to the API. */
    private void offerPrediction(ReadState state) {
        ArrayList<QDatApiClient.TemperatureDataPoint> samples = new ArrayList<>();
        synchronized (state.readings) {
            for (TemperatureReading reading : state.readings) {
                QDatApiClient.TemperatureDataPoint point = new QDatApiClient.TemperatureDataPoint();
                point.timestamp = state.armTime + (long) (state.baseSample + reading.sampleIndex) * state.interval;
                point.temperature = reading.celsius;
                samples.add(point);
            }
        }
        View predict = currentDialog.findViewById(R.id.btn_predict_shelf_life);
        predict.setOnClickListener(v -> PredictionDialogs.predictShelfLife(activity, tag.getEpc(), samples));
        predict.setVisibility(View.VISIBLE);
    }

    private void onDismissed() {
        dismissed = true;
        cancelled = true;
        retryListener = null;
        loggerManager.stopRequested = true;
        handler.removeCallbacks(periodicRefresh);
        logcatRunning = false;
        if (logcatProcess != null) logcatProcess.destroy();
        executor.execute(() -> {
            try {
                if (reader != null) reader.Actions.PreFilters.deleteAll();
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("Could not clear the measurement PreFilters: "), TAG);
            }
            if (powerControl != null) powerControl.restore();
            if (restartInventory) activity.runOnUiThread(inventory::startInventory);
        });
    }

    /** The Opus selects: only loggers reply, and each select on USER word 9, 11 or 13 makes them measure. */
    public void restorePreFilters() {
        if (!dismissed) configureOpusFilters();
    }

    public void refreshChart() {
        currentDialog.findViewById(R.id.chart_temperature).invalidate();
    }

    /** RSSI text coloured by quality: an on-chip RSSI with the power it was measured at, or an RF RSSI in dBm. */
    public void setRssiText(TextView view, int rssi, boolean onChip) {
        double dbm = powerControl != null ? powerControl.getPowerDbm() : Double.NaN;
        if (onChip) {
            view.setText(Double.isNaN(dbm) ? String.valueOf(rssi) : String.format(Locale.US, "%d @ %.1f dBm", rssi, dbm));
            view.setTextColor(activity.getColor(rssi < 15 ? R.color.success : rssi < 31 ? R.color.warning_color : R.color.error));
        } else {
            view.setText(rssi + " dBm");
            view.setTextColor(activity.getColor(rssi >= -50 ? R.color.success : rssi >= -70 ? R.color.warning_color : R.color.error));
        }
    }

    /** The tag's configuration for MQTT: the configuration JSON with the arm time, log interval and sample count. */
    public static JSONObject buildConfigJson(JSONObject config, long armTime, int interval, int samples) {
        try {
            return new JSONObject(config.toString()).put("armTime", armTime).put("logIntervalSeconds", interval)
                    .put("sampleCount", samples);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Notes in the read log which attempt a retried read is on. */
    public static void renderLog(OpusReadDialogHelper helper, StringBuilder log) {
        if (helper.retryCount > 0) {
            log.append('\n').append(helper.activity.getString(R.string.opus_read_attempt, helper.retryCount + 1));
        }
    }

    /** Shows the debug lines flushed so far. */
    public void onLogChanged() {
        synchronized (debugLog) {
            debugView.setText(debugLog.toString());
        }
        logScrollView.post(new ReaderTask(this, 3));
    }

    public void appendLogLine(String line) {
        logger.println(line);
    }

    /** The reader is gone: closes the dialog and lets the connection go. */
    public void disconnectReader() {
        currentDialog.dismiss();
        try {
            if (reader != null) reader.disconnect();
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Disconnect failed: "), TAG);
        }
    }
}
