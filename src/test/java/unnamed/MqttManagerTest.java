package unnamed;

import static com.mitalor.qdat.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.mitalor.qdat.license.LicenseEnforcement;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class MqttManagerTest {
    private final List<AutoCloseable> closeables = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
        MqttManager.instance = null;
        context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() throws Exception {
        if (MqttManager.instance != null) MqttManager.instance.disconnect();
        for (AutoCloseable closeable : closeables) closeable.close();
    }

    private <T extends AutoCloseable> T closeLater(T closeable) {
        closeables.add(0, closeable);
        return closeable;
    }

    /** A plain Paho client subscribed to the topic; what arrives lands in the queue. */
    private BlockingQueue<String> subscribe(int port, String topic) throws MqttException {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + port, "test-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        client.subscribe(topic, 1, (t, m) -> received.add(t + " " + new String(m.getPayload(), StandardCharsets.UTF_8)));
        closeLater(() -> {
            client.disconnect();
            client.close();
        });
        return received;
    }

    private MqttManager connect(int port, String user, String password) throws Exception {
        MqttManager mqtt = MqttManager.getInstance(context);
        mqtt.saveSettings(true, "tcp://127.0.0.1", port, user, password, "qdat/scan", "qdat/logger", "dev1",
                true, false, 1000);
        return mqtt;
    }

    @Test
    public void connectsSubscribesToCommandsAndSendsHeartbeat() throws Exception {
        Mosquitto broker = closeLater(new Mosquitto(null, null));
        BlockingQueue<String> pong = subscribe(broker.port, "devices/dev1/pong");
        MqttManager mqtt = connect(broker.port, "", "");
        BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        mqtt.commandRouter = command -> commands.add(command.type + " " + command.id);
        idleUntil(mqtt::isConnected);

        String heartbeat = pong.poll(10, TimeUnit.SECONDS);
        assertNotNull(heartbeat);
        JSONObject json = new JSONObject(heartbeat.substring(heartbeat.indexOf(' ') + 1));
        assertEquals("PONG", json.getString("type"));
        assertEquals("2.4.13", json.getString("app_version"));
        assertEquals(mqtt.clientId, json.getString("client_id"));

        MqttClient server = new MqttClient("tcp://127.0.0.1:" + broker.port, "server", new MemoryPersistence());
        server.connect();
        String command = "{\"command\":\"PING\",\"command_id\":\"c1\"}";
        for (int i = 0; i < 50 && commands.isEmpty(); i++) {
            server.publish("devices/dev1/command", command.getBytes(StandardCharsets.UTF_8), 1, false);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.disconnect();
        server.close();
        assertEquals("PING c1", commands.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void messagePublishedWhileOfflineIsDeliveredAfterReconnect() throws Exception {
        Mosquitto broker = closeLater(new Mosquitto(null, null));
        MqttManager mqtt = connect(broker.port, "", "");
        idleUntil(mqtt::isConnected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        broker.close();
        idleUntil(() -> !mqtt.isConnected());

        List<String> outcome = new ArrayList<>();
        mqtt.publishOrQueue("qdat/test", "hello", new PublishCallback() {
            @Override
            public void onSuccess() {
                outcome.add("sent");
            }

            @Override
            public void onFailure(String message) {
                outcome.add(message);
            }
        });
        assertEquals(List.of("Not connected to MQTT broker (message queued)"), outcome);
        assertEquals(1, mqtt.pendingQueue.size());

        broker.start();
        BlockingQueue<String> received = subscribe(broker.port, "qdat/test");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(mqtt::isConnected);
        assertEquals("qdat/test hello", received.poll(10, TimeUnit.SECONDS));
        assertTrue(mqtt.pendingQueue.isEmpty());
    }

    @Test
    public void refusedLoginIsReportedAsAuthenticationFailure() throws Exception {
        Mosquitto broker = closeLater(new Mosquitto("alice", "secret"));
        List<ConnectionError> failures = new ArrayList<>();
        MqttManager.getInstance(context).connectionListener = new StateListener() {
            @Override
            public void onConnectionFailure(ConnectionError error) {
                failures.add(error);
            }
        };
        MqttManager mqtt = connect(broker.port, "alice", "wrong");
        idleUntil(() -> !failures.isEmpty());
        assertFalse(mqtt.isConnected());
        assertTrue(failures.get(0).notify);
        int code = failures.get(0).reasonCode;
        assertTrue("reason " + code, code == MqttException.REASON_CODE_FAILED_AUTHENTICATION
                || code == MqttException.REASON_CODE_NOT_AUTHORIZED);
    }

    @Test
    public void settingsMigrateFromPlaintextAndRoundTripEncrypted() {
        context.getSharedPreferences("mqtt_settings", Context.MODE_PRIVATE).edit()
                .putString("mqtt_username", "legacy-user").putInt("mqtt_port", 8883).commit();
        MqttManager first = MqttManager.getInstance(context);
        assertEquals("legacy-user", first.username);
        assertEquals(8883, first.brokerPort);
        assertTrue(context.getSharedPreferences("mqtt_settings", Context.MODE_PRIVATE).getAll().isEmpty());

        first.saveSettings(false, "tcp://broker.local", 1884, "bob", "pa55word", "s/scan", "s/log", "dev9",
                false, true, 2500);
        MqttManager.instance = null;
        MqttManager reopened = MqttManager.getInstance(context);
        assertEquals("tcp://broker.local", reopened.brokerHost);
        assertEquals(1884, reopened.brokerPort);
        assertEquals("pa55word", reopened.password);
        assertEquals("dev9", reopened.topicId);
        assertEquals(2500, reopened.batchIntervalMs);
        String stored = context.getSharedPreferences("secure_mqtt_settings", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored, stored.contains("pa55word") || stored.contains("mqtt_password"));
    }

    @Test
    public void scanPublishStopsAtTheEntitlementGate() {
        MqttManager mqtt = MqttManager.getInstance(context);
        mqtt.enabled = true;
        List<String> failures = new ArrayList<>();
        mqtt.publishScanData("300833B2DDD9014000000001", null, 0, 0, 0, -50, 0x3000, null, new PublishCallback() {
            @Override
            public void onSuccess() {
                failures.add("published");
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
            }
        });
        assertEquals(List.of("MQTT feature not available in this flavor"), failures);
        assertTrue(mqtt.batchQueue.isEmpty());
    }

    @Test
    public void scanJsonCarriesTheTagFields() throws Exception {
        MqttManager mqtt = MqttManager.getInstance(context);
        String tid = "E2C11701" + "00000001" + "0000".repeat(15) + "0010";
        String user = "0000" + "000C" + "0120" + "BCCC" + "0028" + "0006" + "0000" + "0000";
        JSONObject scan = mqtt.buildScanPayload(48.1, 11.5, 520.0, -48, 0x3006, new OpusInfo(tid, user),
                "E2C117010000000000000001FFFF", tid);
        assertEquals("SCAN", scan.getString("command"));
        assertEquals("opus", scan.getJSONObject("parameters").getString("parser"));
        JSONObject tag = scan.getJSONArray("data").getJSONObject(0);
        assertEquals("E2C117010000000000000001", tag.getString("epc"));
        assertEquals(tid.substring(0, 24), tag.getString("tid"));
        assertEquals("Opus", tag.getString("tag_type"));
        assertEquals(-48.0, tag.getDouble("rssi"), 0.0);
        assertEquals("LOGGING", tag.getString("state"));
        assertEquals("[\"TEMPERATURE\",\"TAMPER\"]", tag.getJSONArray("alarms").toString());
        assertEquals(4.5, tag.getDouble("temperature"), 0.0);
        assertEquals(3.021, tag.getDouble("battery_voltage"), 0.0);
        assertEquals(12, tag.getInt("on_chip_rssi"));
        assertEquals(16, tag.getInt("samples"));
        assertEquals(48.1, tag.getJSONObject("gps").getDouble("latitude"), 0.0);
        assertEquals(520.0, tag.getJSONObject("gps").getDouble("altitude"), 0.0);

        JSONObject generic = mqtt.buildTagObject("3034257BF7194E4000001A85", "E2801191200078A1", 0, 0x3000, null);
        assertEquals("Generic", generic.getString("tag_type"));
        assertEquals("Impinj", generic.getString("chip_manufacturer"));
        assertEquals("GS1", generic.getString("cin_brand"));
        assertEquals("0614141", generic.getString("cin_decimal"));
        assertFalse(generic.has("alarms"));
    }

    @Test
    public void armQuotaCountsDistinctTagsAndPromptsWhenUsedUp() {
        LicenseEnforcement license = LicenseEnforcement.getInstance(context);
        LicenseEnforcement.ArmedTagResult result = license.recordArmedTag("E2C1170100000001");
        assertTrue(result.newlyRecorded());
        assertFalse(license.recordArmedTag("e2c1170100000001 ").newlyRecorded());
        for (int i = 2; i <= LicenseEnforcement.UNLICENSED_ARM_QUOTA; i++) {
            result = license.recordArmedTag("E2C11701000000" + String.format("%02d", i));
        }
        assertEquals(LicenseEnforcement.UNLICENSED_ARM_QUOTA, result.armedCount());
        assertEquals(0, result.remaining());
        assertTrue(result.shouldPrompt());
    }
}
