package com.mitalor.qdat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitalor.qdat.api.PredictionDialogs;
import com.mitalor.qdat.api.cloud.DemoBanner;
import com.mitalor.qdat.api.cloud.DemoBannerClient;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.MultimodalScan;
import com.mitalor.qdat.models.PcDecoded;
import com.mitalor.qdat.models.TagInfo;
import com.mitalor.qdat.services.RfidService;
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RfidEventsListener;
import com.zebra.rfid.api3.RfidReadEvents;
import com.zebra.rfid.api3.RfidStatusEvents;
import com.zebra.rfid.api3.TagData;
import com.zebra.rfid.api3.common.STATUS_EVENT_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;

import unnamed.ConnectionError;
import unnamed.GpsFix;
import unnamed.GpsTracker;
import unnamed.HistoryDialog;
import unnamed.InventoryListener;
import unnamed.MqttManager;
import unnamed.OpusInfo;
import unnamed.OpusArmDialog;
import unnamed.OpusReadDialogHelper;
import unnamed.PublishCallback;
import unnamed.StateFormatter;
import unnamed.StateListener;

public class MainActivity extends AppCompatActivity implements RfidEventsListener, StateListener, InventoryListener {

    /** Hardware trigger keys of Zebra handhelds: they start and stop inventory, or fire the camera screens. */
    public static final Set<Integer> triggerKeyCodes = Set.of(KeyEvent.KEYCODE_BUTTON_L1,
            KeyEvent.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.KEYCODE_BUTTON_R2);

    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_CODE_SCAN = 2;
    private static final int REQUEST_TEXT = 3;
    private static final int REQUEST_READER_SCREEN = 4;
    private static final int REQUEST_IMAGER = 5;

    public RfidService rfidService;
    public boolean serviceBound = false;
    private TextView readerStatus;
    private TextView mqttStatus;
    private Button inventoryButton;
    private ArrayAdapter<TagInfo> tagAdapter;
    private TextView captureView;
    /** What is being captured of an item: the photos, codes and text the camera screens return. */
    public MultimodalScan currentScan;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (!(service instanceof RfidService.LocalBinder)) return;
            rfidService = ((RfidService.LocalBinder) service).getService();
            serviceBound = true;
            rfidService.mqttManager.connectionListener = MainActivity.this;
            rfidService.inventoryManager = MainActivity.this;
            if (rfidService.mqttStatusMessage != null) mqttStatus.setText(rfidService.mqttStatusMessage);
            updateReaderStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            rfidService = null;
            serviceBound = false;
        }
    };

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (RfidService.ACTION_READER_STATE.equals(intent.getAction())) {
                updateReaderStatus();
                return;
            }
            String message = intent.getStringExtra("mqtt_message");
            MqttManager mqtt = rfidService != null ? rfidService.mqttManager : null;
            if (message != null) {
                mqttStatus.setText(message);
            } else if (mqtt != null) {
                mqttStatus.setText(mqtt.isConnected() ? R.string.mqtt_connected : R.string.mqtt_disconnected);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        readerStatus = findViewById(R.id.tv_reader_status);
        mqttStatus = findViewById(R.id.tv_mqtt_status);
        captureView = findViewById(R.id.tv_capture);
        inventoryButton = findViewById(R.id.btn_inventory);
        inventoryButton.setOnClickListener(v -> toggleInventory());

        tagAdapter = new ArrayAdapter<TagInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                TagInfo tag = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(TagInfo.formatEpc(tag.pc, tag.epc));
                ((TextView) row.findViewById(android.R.id.text2)).setText(describe(tag));
                return row;
            }
        };
        ListView tagList = findViewById(R.id.lv_tags);
        tagList.setAdapter(tagAdapter);
        tagList.setOnItemClickListener((parent, view, position, id) -> showTagActions(tagAdapter.getItem(position)));

        IntentFilter filter = new IntentFilter(RfidService.ACTION_READER_STATE);
        filter.addAction("com.mitalor.qdat.MQTT_CONNECTION_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filter);
        bindService(new Intent(this, RfidService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        loadDemoBanner();
    }

    /** Shows the demo banner when the cloud says it is enabled; fetched off the main thread. */
    public void loadDemoBanner() {
        DemoBannerClient client = new DemoBannerClient(this);
        new Thread(() -> {
            DemoBanner banner = client.fetchBanner();
            runOnUiThread(() -> {
                boolean shown = banner != null && banner.enabled;
                findViewById(R.id.demo_banner).setVisibility(shown ? View.VISIBLE : View.GONE);
                if (shown) {
                    ((TextView) findViewById(R.id.tv_demo_banner_left)).setText(banner.bannerLeftMessage);
                    ((TextView) findViewById(R.id.tv_demo_banner_right)).setText(banner.bannerRightMessage);
                }
            });
        }).start();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        if (serviceBound) {
            rfidService.inventoryManager = null;
            rfidService.mqttManager.connectionListener = null;
            if (rfidService.isReaderConnected()) {
                rfidService.rfidReader.Events.removeEventsListener(this);
            }
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onDestroy();
    }

    private void updateReaderStatus() {
        if (rfidService != null && rfidService.isReaderConnected()) {
            rfidService.rfidReader.Events.removeEventsListener(this);
            rfidService.rfidReader.Events.addEventsListener(this);
            readerStatus.setText(getString(R.string.reader_connected_format, rfidService.readerDevice.getName()));
            inventoryButton.setEnabled(true);
        } else {
            readerStatus.setText(R.string.reader_not_connected);
            inventoryButton.setEnabled(false);
        }
    }

    public void toggleInventory() {
        if (rfidService == null || !rfidService.isReaderConnected()) return;
        if (rfidService.isInventoryRunning()) {
            rfidService.stopInventory();
        } else {
            try {
                rfidService.startInventory();
            } catch (InvalidUsageException | OperationFailureException e) {
                Log.e("MainActivity", "Inventory did not start", e);
            }
        }
        inventoryButton.setText(rfidService.isInventoryRunning() ? R.string.stop_inventory : R.string.start_inventory);
    }

    @Override
    public boolean isRunning() {
        return rfidService != null && rfidService.isInventoryRunning();
    }

    @Override
    public void stopInventory() {
        if (isRunning()) toggleInventory();
    }

    @Override
    public void startInventory() {
        if (!isRunning()) toggleInventory();
    }

    /** Second line of a tag row: RSSI and reads, and for Opus loggers state, temperature and battery. */
    private String describe(TagInfo tag) {
        String line = getString(R.string.tag_row_format, tag.rssi, tag.count);
        OpusInfo opus = tag.opusInfo;
        if (opus == null) {
            return line;
        }
        int state = opus.getStatus() >= 0 ? opus.getStatus() : StateFormatter.fromPcState(PcDecoded.decode(tag.pc).state);
        return line + "\n" + getString(R.string.opus_row_format, StateFormatter.displayName(state),
                Double.isNaN(opus.measurement.temperature) ? "--"
                        : String.format(Locale.US, "%.2f \u00b0C", opus.measurement.temperature),
                Double.isNaN(opus.measurement.batteryVoltage) ? "--"
                        : String.format(Locale.US, "%.2f V", opus.measurement.batteryVoltage));
    }

    /** The actions on a tag of the list, by label. */
    private void showTagActions(TagInfo tag) {
        ArrayList<CharSequence> labels = new ArrayList<>();
        ArrayList<Runnable> actions = new ArrayList<>();
        if (tag.opusInfo != null && rfidService != null) {
            labels.add(getString(R.string.read_logger));
            actions.add(() -> new OpusReadDialogHelper(this, this, rfidService.rfidReader, rfidService.tagCache).show(tag));
            labels.add(getString(R.string.arm_logger));
            actions.add(() -> new OpusArmDialog(this, this, rfidService.rfidReader, rfidService.tagCache)
                    .readTagAndShowDialog(tag, isRunning()));
        }
        labels.add(getString(R.string.capture_photo));
        actions.add(() -> startCapture(tag, new Intent(this, CameraCaptureActivity.class), REQUEST_PHOTO));
        if (tag.hasGps()) {
            labels.add(getString(R.string.show_on_map));
            actions.add(() -> startActivity(new Intent(this, MapActivity.class)
                    .putExtra("epc", TagInfo.formatEpc(tag.pc, tag.epc)).putExtra("latitude", tag.latitude)
                    .putExtra("longitude", tag.longitude).putExtra("altitude", tag.gpsAltitude)
                    .putExtra("accuracy", tag.gpsAccuracy).putExtra("timestamp", tag.lastInventoryTime)));
        }
        labels.add(getString(R.string.cloud));
        actions.add(() -> startActivity(new Intent(this, CloudTagActivity.class)
                .putExtra(CloudTagActivity.EXTRA_EPC, TagInfo.formatEpc(tag.pc, tag.epc))));
        new AlertDialog.Builder(this)
                .setTitle(TagInfo.formatEpc(tag.pc, tag.epc))
                .setItems(labels.toArray(new CharSequence[0]), (dialog, which) -> actions.get(which).run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void refreshTags() {
        RfidService service = rfidService;
        if (service == null) return; // reads that arrived as the screen closed
        ArrayList<TagInfo> tags;
        synchronized (service.tagCache) {
            tags = new ArrayList<>(service.getTags().values());
        }
        tags.sort((a, b) -> a.epc.compareTo(b.epc));
        tagAdapter.clear();
        tagAdapter.addAll(tags);
    }

    @Override
    public void eventReadNotify(RfidReadEvents e) {
        RfidService service = rfidService;
        if (service == null || !service.isReaderConnected()) return;
        TagData[] tags = service.rfidReader.Actions.getReadTags(100);
        if (tags == null) return;
        service.onTagsRead(tags);
        runOnUiThread(this::refreshTags);
    }

    @Override
    public void eventStatusNotify(RfidStatusEvents e) {
        if (e.StatusEventData.getStatusEventType() != STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) return;
        boolean pressed = e.StatusEventData.handheldTriggerEventData.getHandheldEvent()
                == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED;
        runOnUiThread(() -> {
            if (rfidService != null && pressed != rfidService.isInventoryRunning()) {
                toggleInventory();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (triggerKeyCodes.contains(keyCode)) {
            if (event.getRepeatCount() == 0) {
                toggleInventory();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** An MQTT failure the user should see, such as refused credentials. */
    @Override
    public void onConnectionFailure(ConnectionError error) {
        mqttStatus.setText(getString(R.string.mqtt_connection_failed, error.message));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_release_log) {
            startActivity(new Intent(this, ReleaseLogActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_cloud_sign_in) {
            CloudSignInDialog.show(this, this::loadDemoBanner);
            return true;
        }
        if (item.getItemId() == R.id.action_capture_photo) {
            startCapture(null, new Intent(this, CameraCaptureActivity.class), REQUEST_PHOTO);
            return true;
        }
        if (item.getItemId() == R.id.action_capture_code) {
            startCapture(null, new Intent(this, QrScannerActivity.class), REQUEST_CODE_SCAN);
            return true;
        }
        if (item.getItemId() == R.id.action_capture_text) {
            startCapture(null, new Intent(this, OcrCameraActivity.class), REQUEST_TEXT);
            return true;
        }
        if (item.getItemId() == R.id.action_capture_imager || item.getItemId() == R.id.action_capture_imager_photo) {
            startCapture(null, new Intent(this, CodeImagerActivity.class).putExtra("com.mitalor.qdat.extra.WITH_PHOTO",
                    item.getItemId() == R.id.action_capture_imager_photo), REQUEST_IMAGER);
            return true;
        }
        if (item.getItemId() == R.id.action_publish_capture) {
            publishCapture();
            return true;
        }
        if (item.getItemId() == R.id.action_history) {
            HistoryDialog.show(this);
            return true;
        }
        if (item.getItemId() == R.id.action_mqtt_settings) {
            showMqttSettings();
            return true;
        }
        if (item.getItemId() == R.id.action_rfid_settings || item.getItemId() == R.id.action_reader_info) {
            openReaderScreen(item.getItemId() == R.id.action_rfid_settings ? RFIDSettingsActivity.class
                    : ReaderInfoActivity.class);
            return true;
        }
        if (item.getItemId() == R.id.action_predict_api) {
            PredictionDialogs.showSettings(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens a reader screen with the inventory stopped; the screen's result says whether to resume it. */
    private void openReaderScreen(Class<?> screen) {
        boolean wasRunning = rfidService != null && rfidService.isInventoryRunning();
        if (wasRunning) {
            toggleInventory();
        }
        startActivityForResult(new Intent(this, screen).putExtra("was_inventory_running", wasRunning),
                REQUEST_READER_SCREEN);
    }

    /** Opens a capture screen for the current capture; a tag's capture is its own, started when it is not current. */
    private void startCapture(TagInfo tag, Intent screen, int requestCode) {
        if (currentScan == null || (tag != null && currentScan.rfid != tag)) {
            currentScan = new MultimodalScan();
            currentScan.scanId = UUID.randomUUID().toString();
            currentScan.startedAtMs = System.currentTimeMillis();
            GpsFix fix = GpsTracker.getInstance(this).getLastFix();
            currentScan.latitude = fix.latitude;
            currentScan.longitude = fix.longitude;
            currentScan.altitude = fix.altitude;
            currentScan.gpsAccuracy = fix.accuracy;
            currentScan.gpsTimeMs = fix.timestamp;
            if (tag != null) {
                currentScan.anchorMode = MultimodalScan.AnchorMode.RFID;
                currentScan.rfid = tag;
            }
        }
        startActivityForResult(screen, requestCode);
    }

    /** Keeps what a capture screen returned on the current capture, and shows it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_READER_SCREEN && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("resume_inventory", false)
                && rfidService != null && !rfidService.isInventoryRunning()) {
            toggleInventory();
        }
        if (resultCode != RESULT_OK || data == null || currentScan == null) {
            return;
        }
        MultimodalScan.AnchorMode mode;
        if (requestCode == REQUEST_PHOTO) {
            addImage(data.getStringExtra("com.mitalor.qdat.extra.PHOTO_PATH"), null);
            mode = MultimodalScan.AnchorMode.IMAGES;
        } else if (requestCode == REQUEST_CODE_SCAN) {
            addCode(data.getStringExtra("com.mitalor.qdat.extra.CODE_TEXT"), null,
                    data.getStringExtra("com.mitalor.qdat.extra.CODE_FORMAT"), null);
            mode = MultimodalScan.AnchorMode.CODES;
        } else if (requestCode == REQUEST_IMAGER) {
            // The imager's decode (data, 1D/2D) unless it was cancelled, and its image when asked for
            boolean decoded = !data.getBooleanExtra("cancel", true);
            String image = data.getStringExtra("image");
            if (image != null) addImage(image, "hardware");
            if (decoded) addCode(data.getStringExtra("data"), data.getStringExtra("type"), null, "hardware");
            if (!decoded && image == null) return;
            mode = decoded ? MultimodalScan.AnchorMode.CODES : MultimodalScan.AnchorMode.IMAGES;
        } else if (requestCode == REQUEST_TEXT) {
            MultimodalScan.OcrCapture ocr = new MultimodalScan.OcrCapture();
            ocr.ocrId = UUID.randomUUID().toString();
            ocr.text = data.getStringExtra("com.mitalor.qdat.extra.OCR_TEXT");
            ocr.source = "camera";
            ocr.capturedAtMs = System.currentTimeMillis();
            currentScan.ocr.add(ocr);
            mode = MultimodalScan.AnchorMode.OCR;
        } else {
            return;
        }
        if (currentScan.anchorMode == null) {
            currentScan.anchorMode = mode;
        }
        StringBuilder text = new StringBuilder(getString(R.string.capture_title, currentScan.anchorMode, currentScan.identity()));
        for (MultimodalScan.ImageRef image : currentScan.images) {
            text.append('\n').append(getString(R.string.capture_photo_format, image.url));
        }
        for (MultimodalScan.CodeCapture code : currentScan.codes) {
            text.append('\n').append(getString(R.string.capture_code_format,
                    code.symbology != null ? code.symbology : code.dimension, code.value));
        }
        for (MultimodalScan.OcrCapture ocr : currentScan.ocr) {
            text.append('\n').append(getString(R.string.capture_text_format, ocr.text));
        }
        captureView.setText(text);
    }

    private void addImage(String path, String source) {
        File photo = new File(path);
        MultimodalScan.ImageRef image = new MultimodalScan.ImageRef();
        image.imageId = UUID.randomUUID().toString();
        image.url = Uri.fromFile(photo).toString();
        image.bytes = photo.length();
        image.source = source;
        image.capturedAtMs = System.currentTimeMillis();
        currentScan.images.add(image);
    }

    private void addCode(String value, String dimension, String symbology, String source) {
        MultimodalScan.CodeCapture code = new MultimodalScan.CodeCapture();
        code.codeId = UUID.randomUUID().toString();
        code.value = value;
        code.dimension = dimension;
        code.symbology = symbology;
        code.source = source;
        code.capturedAtMs = System.currentTimeMillis();
        currentScan.codes.add(code);
    }

    /** Publishes the current capture on the MQTT data topic; queued while the broker is not connected. */
    public void publishCapture() {
        if (currentScan == null) {
            return;
        }
        MqttManager mqtt = MqttManager.getInstance(this);
        try {
            mqtt.publishOrQueue(mqtt.dataTopic(), mqtt.buildMultimodalPayload(currentScan).toString(),
                    new PublishCallback() {
                        @Override
                        public void onSuccess() {
                            runOnUiThread(() -> Toast.makeText(MainActivity.this, R.string.capture_published,
                                    Toast.LENGTH_SHORT).show());
                        }

                        @Override
                        public void onFailure(String message) {
                            runOnUiThread(() -> Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show());
                        }
                    });
        } catch (JSONException e) {
            Log.e("MainActivity", "Capture not published", e);
        }
    }

    /** Edits the MQTT settings; saving reconnects with them. */
    public void showMqttSettings() {
        MqttManager mqtt = MqttManager.getInstance(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_mqtt_settings, null);
        CheckBox enabled = view.findViewById(R.id.cb_mqtt_enabled);
        EditText server = view.findViewById(R.id.et_mqtt_server);
        EditText port = view.findViewById(R.id.et_mqtt_port);
        EditText username = view.findViewById(R.id.et_mqtt_username);
        EditText password = view.findViewById(R.id.et_mqtt_password);
        EditText topicScan = view.findViewById(R.id.et_mqtt_topic_scan);
        EditText topicLogger = view.findViewById(R.id.et_mqtt_topic_logger);
        EditText topicId = view.findViewById(R.id.et_mqtt_topic_id);
        CheckBox commands = view.findViewById(R.id.cb_mqtt_commands);
        CheckBox batch = view.findViewById(R.id.cb_mqtt_batch);
        EditText batchInterval = view.findViewById(R.id.et_mqtt_batch_interval);
        enabled.setChecked(mqtt.enabled);
        server.setText(mqtt.brokerHost);
        port.setText(String.valueOf(mqtt.brokerPort));
        username.setText(mqtt.username);
        password.setText(mqtt.password);
        topicScan.setText(mqtt.topicScan);
        topicLogger.setText(mqtt.topicLogger);
        topicId.setText(mqtt.topicId);
        commands.setChecked(mqtt.commandEnabled);
        batch.setChecked(mqtt.batchEnabled);
        batchInterval.setText(String.valueOf(mqtt.batchIntervalMs));
        new AlertDialog.Builder(this)
                .setTitle(R.string.mqtt_settings)
                .setView(view)
                .setPositiveButton(R.string.save, (dialog, which) -> mqtt.saveSettings(enabled.isChecked(),
                        server.getText().toString().trim(), parseInt(port, mqtt.brokerPort),
                        username.getText().toString(), password.getText().toString(),
                        topicScan.getText().toString().trim(), topicLogger.getText().toString().trim(),
                        topicId.getText().toString().trim(), commands.isChecked(), batch.isChecked(),
                        parseInt(batchInterval, mqtt.batchIntervalMs)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static int parseInt(EditText field, int fallback) {
        try {
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
