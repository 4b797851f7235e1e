package com.mitalor.qdat;

import static com.mitalor.qdat.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.TagInfo;
import com.mitalor.qdat.services.RfidService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.Mosquitto;
import unnamed.MqttManager;

/** A tag read with a GPS fix: its place on the map, and a capture of it published over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class TagMapAndPublishTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Mosquitto broker;
    private ServiceController<RfidService> service;
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private ListView tags;

    @Before
    public void readTheFieldWithAFix() throws Exception {
        AppUnderTest.prepare("field.json");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        broker = new Mosquitto(null, null);
        MqttManager.getInstance(app).saveSettings(true, "tcp://127.0.0.1", broker.port, "", "", "qdat/scan",
                "qdat/logger", "dock1", false, false, 1000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.137154);
        fix.setLongitude(11.576124);
        fix.setAltitude(519.5);
        fix.setAccuracy(4.5f);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);

        service = AppUnderTest.bindRfidService();
        screen = AppUnderTest.openMain(500);
        main = screen.get();
        tags = main.findViewById(R.id.lv_tags);
        main.toggleInventory();
        idleUntil(() -> tags.getCount() == 2);
        main.toggleInventory();
    }

    @After
    public void stop() throws Exception {
        AppUnderTest.stop(screen, service);
        broker.close();
    }

    /** Picks an action of the first tag of the list by its label. */
    private void tagAction(String label) {
        tags.performItemClick(null, 0, 0);
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < actions.getCount(); i++) {
            if (label.equals(actions.getAdapter().getItem(i).toString())) {
                actions.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mapShowsWhereTheTagWasReadAndUnknownForWhatIsMissing() {
        TagInfo tag = (TagInfo) tags.getItemAtPosition(0);
        tagAction("Show on map");
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), shown.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shown).setup().get();
        assertEquals("Tag: 300833B2DDD9014000000001", text(map, R.id.tv_tag_epc));
        assertEquals("48.137154, 11.576124", text(map, R.id.tv_coordinates));
        assertEquals("Accuracy: 4.5 m", text(map, R.id.tv_accuracy));
        assertEquals("Altitude: 519.5 m", text(map, R.id.tv_altitude));
        assertEquals("Read at " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(tag.lastInventoryTime)), text(map, R.id.tv_timestamp));

        MapActivity bare = Robolectric.buildActivity(MapActivity.class, new Intent(app, MapActivity.class)
                .putExtra("epc", "E2C117010000000000000007").putExtra("latitude", -33.8688)
                .putExtra("longitude", 151.2093)).setup().get();
        assertEquals("-33.868800, 151.209300", text(bare, R.id.tv_coordinates));
        assertEquals("Accuracy: unknown", text(bare, R.id.tv_accuracy));
        assertEquals("Altitude: unknown", text(bare, R.id.tv_altitude));
        assertEquals("Read at: unknown", text(bare, R.id.tv_timestamp));
    }

    /** Answers the capture screen the main screen opened as that screen does. */
    private void answer(Intent result) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void captureWithTagCodePhotoAndTextIsPublishedOnTheDataTopicAsMultimodalJson() throws Exception {
        MqttManager mqtt = MqttManager.getInstance(app);
        idleUntil(mqtt::isConnected);
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        MqttClient server = new MqttClient("tcp://127.0.0.1:" + broker.port, "server", new MemoryPersistence());
        server.connect();
        server.subscribe("devices/dock1/data", 1, (t, m) -> received.add(new String(m.getPayload(), StandardCharsets.UTF_8)));

        File photo = File.createTempFile("raw_", ".jpg");
        Files.write(photo.toPath(), new byte[1234]);
        tagAction("Photo");
        answer(new Intent().putExtra("com.mitalor.qdat.extra.PHOTO_PATH", photo.getPath()));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_code));
        answer(new Intent().putExtra("com.mitalor.qdat.extra.CODE_TEXT", "4006381333931")
                .putExtra("com.mitalor.qdat.extra.CODE_FORMAT", "EAN_13"));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_capture_text));
        answer(new Intent().putExtra("com.mitalor.qdat.extra.OCR_TEXT", "LOT 4711"));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_publish_capture));
        String message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            message = received.poll(100, TimeUnit.MILLISECONDS);
        }
        server.disconnect();
        server.close();
        assertNotNull(message);

        JSONObject json = new JSONObject(message);
        assertEquals("MULTIMODAL", json.getString("command"));
        assertEquals("multimodal", json.getJSONObject("parameters").getString("parser"));
        JSONObject scan = json.getJSONArray("data").getJSONObject(0);
        assertEquals(main.currentScan.scanId, scan.getString("scan_id"));
        assertEquals("{\"modality\":\"RFID\",\"ref\":\"rfid\",\"identity\":\"300833B2DDD9014000000001\"}",
                scan.getJSONObject("anchor").toString());
        assertEquals("300833B2DDD9014000000001", scan.getJSONObject("rfid").getString("epc"));
        JSONObject gps = scan.getJSONObject("spatiotemporal").getJSONObject("gps");
        assertEquals(48.137154, gps.getDouble("latitude"), 0.0);
        assertEquals(519.5, gps.getDouble("altitude"), 0.0);
        assertEquals(4.5, gps.getDouble("accuracy_m"), 0.0);
        JSONObject code = scan.getJSONArray("codes").getJSONObject(0);
        assertEquals("4006381333931 EAN_13 camera", code.getString("value") + " " + code.getString("symbology")
                + " " + code.getString("source"));
        JSONObject image = scan.getJSONArray("images").getJSONObject(0);
        assertEquals("file://" + photo.getPath(), image.getString("url"));
        assertEquals(1234, image.getLong("bytes"));
        assertEquals("LOT 4711", scan.getJSONArray("ocr").getJSONObject(0).getString("text"));
    }
}
