package com.mitalor.qdat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.mitalor.qdat.base.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseContextSetup;

/**
 * Scans a 1D/2D code with the device imager through a DataWedge profile. Decode results arrive as
 * {@code com.mitalor.qdat.CODE_RESULT} broadcasts; the scan is driven with DataWedge soft-scan triggers.
 */
public class CodeImagerActivity extends AppCompatActivity {

    public static final String[] PROFILE_NAMES = {"QDatDroidCodeScan", "QDatDroidFreeFormCode", "QDatDroidFreeFormOcr"};
    // barcodetype -> symbology name
    public static final HashMap<String, String> SYM_BY_TYPE = new HashMap<>();
    // barcodetypes that are 2D symbologies
    public static final HashSet<String> TYPE_IS_2D = new HashSet<>();
    // Set when a prewarm has already sent the profile config.
    public static volatile boolean profileEnsured;

    static {
        SYM_BY_TYPE.put("3", "CODE_128");
        SYM_BY_TYPE.put("28", "QR_CODE");
        TYPE_IS_2D.add("28");
        profileEnsured = false;
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean scanActive = false;
    public boolean photoPending = false;
    // Capture gate flags: a capture fires only once the workflow is ready and nothing is in flight.
    public boolean captureRequested = false;
    public boolean scanCompleted = false;
    public boolean workflowReady = false;
    // Launched with the WITH_PHOTO extra.
    public boolean withPhoto = false;
    public long startTimeMillis;
    public boolean resultReceived = false;
    // One worker thread for the content-provider fetch.
    public final ExecutorService workerExecutor = Executors.newSingleThreadExecutor();
    public TextView hintView;
    public boolean endLogged = false;

    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.symbol.datawedge.api.NOTIFICATION_ACTION".equals(action)) {
                Bundle notification = intent.getBundleExtra("com.symbol.datawedge.api.NOTIFICATION");
                String status = notification != null ? notification.getString("STATUS") : null;
                if ("WORKFLOW_RUNNING".equals(status) && !workflowReady) {
                    workflowReady = true;
                    logTiming("→ workflowReady — firing capture");
                    fireCapture();
                }
                return;
            }

            if ("com.mitalor.qdat.CODE_RESULT".equals(action)) {
                if (resultReceived) return; // the same result can be delivered twice
                resultReceived = true;
                scanCompleted = true;
                mainHandler.removeCallbacks(captureTimeoutRunnable);
                mainHandler.removeCallbacks(stopScanRunnable);

                logTiming("← CODE_RESULT");
                final String[] parsed = parseDecodeResult(intent.getStringExtra("decode_string"),
                        intent.getStringExtra("decode_result"));
                final String imageUri = intent.getStringExtra("output_data_uri");
                // Content-provider reads run off the main thread.
                workerExecutor.execute(() -> {
                    String photoPath = null;
                    if (withPhoto) {
                        byte[] img = fetchImageBytes(imageUri);
                        if (img != null && img.length > 0) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
                            if (bitmap != null) photoPath = saveJpeg(bitmap);
                        }
                    }
                    final String image = photoPath;
                    runOnUiThread(() -> {
                        Intent data = new Intent();
                        data.putExtra("cancel", parsed == null);
                        if (parsed != null) {
                            data.putExtra("data", parsed[0]);
                            data.putExtra("type", classifySymbology(parsed[1]));
                        }
                        if (image != null) data.putExtra("image", image);
                        CodeImagerActivity.this.setResult(RESULT_OK, data);
                        logEnd("result");
                        finish();
                    });
                });
                return;
            }

            if ("com.symbol.datawedge.api.RESULT_ACTION".equals(action)) {
                String command = intent.getStringExtra("COMMAND");
                if ("com.symbol.datawedge.api.STOP_SCANNING".equals(command)) {
                    logTiming("← STOP ACK");
                }
            }
        }
    };

    // Stops waiting for the scanner (or for its workflow to run) and closes the screen.
    public final Runnable stopScanRunnable = () -> {
        if (workflowReady && !scanActive && !photoPending && !captureRequested) return;
        scanActive = false;
        logTiming("← STOP signal source=watchdog (no notification) — dismiss only");
        finish();
    };

    // Posted when a capture is fired; stops the scan if no result arrives in time.
    public final Runnable captureTimeoutRunnable = () -> {
        logTiming("← capture timeout");
        stopScanning();
    };

    public final void sendSoftTrigger(String command) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.symbol.datawedge.api.ACTION");
            intent.setPackage("com.symbol.datawedge");
            intent.putExtra("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER", command);
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("CodeImager", "soft trigger " + command + " failed: " + e.getMessage());
        }
    }

    public final void stopScanning() {
        mainHandler.removeCallbacks(stopScanRunnable);
        mainHandler.removeCallbacks(captureTimeoutRunnable);
        // Stop the imager's soft scan.
        sendSoftTrigger("STOP_SCANNING");
        // The watchdog closes the screen unless a result arrives first.
        mainHandler.postDelayed(stopScanRunnable, 1000L);
    }

    /** Logs a timing line relative to the time onCreate ran. */
    public final void logTiming(String what) {
        long ms = startTimeMillis != 0 ? System.currentTimeMillis() - startTimeMillis : 0;
        Log.d("CodeImager", "+" + ms + "ms  " + what);
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Prepare the base context before attaching it.
        BaseContextSetup.apply(base);
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();
        withPhoto = getIntent().getBooleanExtra("com.mitalor.qdat.extra.WITH_PHOTO", false);
        logTiming("onCreate — " + (withPhoto ? "barcode+photo" : "1D/2D-by-imager") + " launched");
        setContentView(R.layout.activity_ocr_capture); // reuse: simple full-screen hint + Cancel

        hintView = findViewById(R.id.ocr_hint);
        if (hintView != null) {
            hintView.setText(R.string.mm_imager_starting);
            hintView.setVisibility(View.VISIBLE);
        }
        MaterialButton cancel = findViewById(R.id.ocr_cancel);
        if (cancel != null) cancel.setOnClickListener(v -> stopScanning());

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mitalor.qdat.CODE_RESULT");
        filter.addAction("com.symbol.datawedge.api.RESULT_ACTION");
        filter.addAction("com.symbol.datawedge.api.NOTIFICATION_ACTION");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(resultReceiver, filter);
        }
        if (profileEnsured) {
            logTiming("profile already ensured by prewarm — skipping SET_CONFIG");
        } else {
            logTiming("SET_CONFIG (ensure profile) sent — prewarm did not run");
            sendProfileConfig(this, /* sendResult */ true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        registerWorkflowStatus(true);
        logTiming("onResume — registered for WORKFLOW_STATUS");
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                if (hintView != null) hintView.setText(R.string.ocr_hint_hold_close);
            }
        }, 24000);
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                if (hintView != null) hintView.setText(R.string.ocr_still_working);
            }
        }, 45000);
    }

    @Override
    public final void onPause() {
        super.onPause();
        stopScanning();                       // stop the imager scan while backgrounded
        registerWorkflowStatus(false);
        // The capture fires again once the workflow runs again after onResume
        captureRequested = false;
        workflowReady = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logEnd("onDestroy");
        mainHandler.removeCallbacksAndMessages(null);
        workerExecutor.shutdownNow();                 // cancel any pending content-provider fetch
        try { unregisterReceiver(resultReceiver); } catch (Exception ignored) { }
    }

    public final void logEnd(String path) {
        if (endLogged) return; // log the end only once
        endLogged = true;
        logTiming("END: " + path);
    }

    /**
     * Reads the raw image bytes from the content provider, following {@code next_data_uri} pages.
     * Returns the concatenated bytes, or {@code null} for a null uri or on failure.
     */
    public final byte[] fetchImageBytes(String uri) {
        if (uri == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            while (uri != null && !uri.isEmpty()) {
                android.database.Cursor c = getContentResolver().query(
                        android.net.Uri.parse(uri), null, null, null, null);
                if (c == null) break;
                try {
                    if (!c.moveToFirst()) break;
                    byte[] chunk = c.getBlob(c.getColumnIndexOrThrow("raw_data"));
                    if (chunk != null) out.write(chunk);
                    int niIdx = c.getColumnIndex("next_data_uri");
                    uri = (niIdx >= 0) ? c.getString(niIdx) : null;
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            Log.e("CodeImager", "content-provider image fetch failed: " + e.getMessage());
            return null;
        }
        return out.toByteArray();
    }

    /** Starts a soft scan once the workflow is ready and no capture is in flight or done. */
    public final void fireCapture() {
        if (!scanActive && !captureRequested && !scanCompleted) {
            if (!workflowReady) {
                logTiming("fireCapture skipped — workflow not ready");
                return;
            }
            captureRequested = true;
            logTiming("→ START_SCANNING (capture)");
            sendSoftTrigger("START_SCANNING");
            mainHandler.removeCallbacks(captureTimeoutRunnable);
            mainHandler.postDelayed(captureTimeoutRunnable, 6000L);
        }
    }

    /** {@code "2D"} when the decoded {@code barcodetype} is a 2D symbology, else {@code "1D"}; {@code null} for {@code null}. */
    public static String classifySymbology(String type) {
        if (type == null) return null;
        if (TYPE_IS_2D.contains(type)) return "2D";
        if (!SYM_BY_TYPE.containsKey(type)) {
            Log.w("CodeImager", "unmapped barcodetype '" + type + "' \u2014 defaulting 1D (add to SYM_BY_TYPE/TYPE_IS_2D)");
        }
        return "1D";
    }

    /**
     * Extracts {@code [data, barcodetype]} from a decode payload. data is {@code providerData} when
     * non-empty, else the {@code string_data} of the first {@code decode_result} element that has a
     * {@code barcodetype}.
     *
     * @param providerData decoded text, or {@code null}
     * @param resultJson   raw decode_result JSON array text (may be {@code null})
     * @return {@code [data, type]} with data trimmed, or {@code null} if no data was found
     */
    public static String[] parseDecodeResult(String providerData, String resultJson) {
        String data = providerData, type = null;
        if (resultJson != null && !resultJson.isEmpty()) {
            try {
                org.json.JSONArray arr = new org.json.JSONArray(resultJson);
                for (int i = 0; i < arr.length(); i++) {
                    org.json.JSONObject o = arr.optJSONObject(i);
                    if (o != null && o.has("barcodetype")) {
                        // The first element with a barcodetype decides the result.
                        type = o.optString("barcodetype", null);
                        if (data == null || data.isEmpty()) data = o.optString("string_data", null);
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("CodeImager", "decode JSON parse failed: " + e.getMessage());
            }
        }
        if (data == null || data.isEmpty()) return null;
        return new String[]{ data.trim(), type };
    }

    /** Sends the DataWedge SET_CONFIG that creates the imager profile for this activity. */
    public static void sendProfileConfig(AppCompatActivity host, boolean sendResult) {
        Bundle configMode = new Bundle();
        configMode.putString("workflow_name", "free_form_capture");
        configMode.putString("workflow_input_source", "1");
        boolean illum = host.getSharedPreferences("AppSettings", MODE_PRIVATE)
                .getBoolean("mm_imager_illumination", true);
        Bundle paramsBarcodeTracker = new Bundle();
        paramsBarcodeTracker.putString("module", "BarcodeTrackerModule");
        Bundle trackerParams = new Bundle();
        trackerParams.putString("session_timeout", "2000");
        trackerParams.putString("illumination", illum ? "on" : "off");
        trackerParams.putString("decode_and_highlight_barcodes", "3");
        paramsBarcodeTracker.putBundle("module_params", trackerParams);
        Bundle paramsFeedbackModule = new Bundle();
        paramsFeedbackModule.putString("module", "FeedbackModule");
        Bundle feedbackParams = new Bundle();
        feedbackParams.putString("decode_haptic_feedback", "true");
        feedbackParams.putString("decode_audio_feedback_uri", "None");
        feedbackParams.putString("volume_slider_type", "0");
        feedbackParams.putString("decoding_led_feedback", "true");
        paramsFeedbackModule.putBundle("module_params", feedbackParams);
        ArrayList<Bundle> paramList = new ArrayList<>();
        paramList.add(paramsBarcodeTracker);
        paramList.add(paramsFeedbackModule);
        configMode.putParcelableArrayList("workflow_params", paramList);
        Bundle pluginConfigWorkflow = new Bundle();
        pluginConfigWorkflow.putString("PLUGIN_NAME", "WORKFLOW");
        pluginConfigWorkflow.putString("RESET_CONFIG", "true");
        pluginConfigWorkflow.putString("workflow_input_enabled", "true");
        pluginConfigWorkflow.putString("selected_workflow_name", "free_form_capture");
        pluginConfigWorkflow.putString("workflow_input_source", "1");
        ArrayList<Bundle> paramList2 = new ArrayList<>();
        paramList2.add(configMode);
        pluginConfigWorkflow.putParcelableArrayList("PARAM_LIST", paramList2);
        Bundle iparams = new Bundle();
        iparams.putString("intent_output_enabled", "true");
        iparams.putString("intent_action", "com.mitalor.qdat.CODE_RESULT");
        iparams.putString("intent_category", "android.intent.category.DEFAULT");
        iparams.putInt("intent_delivery", 2);
        iparams.putString("intent_use_content_provider", "true");
        Bundle pluginConfig = new Bundle();
        pluginConfig.putString("PLUGIN_NAME", "INTENT");
        pluginConfig.putString("RESET_CONFIG", "true");
        pluginConfig.putBundle("PARAM_LIST", iparams);
        ArrayList<Bundle> arrPlugins = new ArrayList<>();
        arrPlugins.add(pluginConfigWorkflow);
        arrPlugins.add(pluginConfig);
        // profile <-> (package, activity)
        Bundle[] appList = new Bundle[1];
        appList[0] = new Bundle();
        appList[0].putString("PACKAGE_NAME", host.getPackageName());
        appList[0].putStringArray("ACTIVITY_LIST", new String[]{CodeImagerActivity.class.getName()});
        Bundle bMain = new Bundle();
        bMain.putString("PROFILE_NAME", "QDatDroidImagerCode");
        bMain.putString("PROFILE_ENABLED", "true");
        bMain.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST");
        bMain.putString("RESET_CONFIG", "true");
        bMain.putParcelableArrayList("PLUGIN_CONFIG", arrPlugins);
        bMain.putParcelableArray("APP_LIST", appList);
        Intent dwImagerIntent = new Intent();
        dwImagerIntent.setAction("com.symbol.datawedge.api.ACTION");
        dwImagerIntent.setPackage("com.symbol.datawedge");
        dwImagerIntent.putExtra("com.symbol.datawedge.api.SET_CONFIG", bMain);
        if (sendResult) {
            dwImagerIntent.putExtra("SEND_RESULT", "LAST_RESULT");
            dwImagerIntent.putExtra("COMMAND_IDENTIFIER", "qdat-imagercode-create");
        }
        host.sendBroadcast(dwImagerIntent);
    }

    /** Register/unregister for DataWedge workflow status — on in onResume, off in onPause. */
    public final void registerWorkflowStatus(boolean register) {
        Bundle filter = new Bundle();
        filter.putString("com.symbol.datawedge.api.APPLICATION_NAME", getPackageName());
        filter.putString("com.symbol.datawedge.api.NOTIFICATION_TYPE", "WORKFLOW_STATUS");
        Intent reg = new Intent();
        reg.putExtra("APPLICATION_PACKAGE", getPackageName());
        reg.setAction("com.symbol.datawedge.api.ACTION");
        reg.setPackage("com.symbol.datawedge");
        reg.putExtra(register ? "com.symbol.datawedge.api.REGISTER_FOR_NOTIFICATION"
                : "com.symbol.datawedge.api.UNREGISTER_FOR_NOTIFICATION", filter);
        sendBroadcast(reg);
    }

    /** Saves the bitmap as a JPEG in the cache directory; returns its path, or {@code null} on failure. */
    public final String saveJpeg(Bitmap bitmap) {
        try {
            File dir = new File(getCacheDir(), "tag_photos");
            dir.mkdirs();
            File file = File.createTempFile("imgr_", ".jpg", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("CodeImager", "JPEG save failed: " + e.getMessage());
            return null;
        }
    }
}
