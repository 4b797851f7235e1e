package com.mitalor.qdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitalor.qdat.services.RfidService;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.Mosquitto;
import unnamed.MqttManager;

/** Commands on the device's command topic (devices/dock1/command) of a local mosquitto, answered on devices/dock1/data. */
@RunWith(RobolectricTestRunner.class)
public class MqttCommandsTest {
    private static final String ARMED_2025 = "E2C117010000000000000201";
    private static final String HOT = "E2C117010000000000000202";
    private static final String SLEEPING = "E2C117010000000000000301";
    /** What ARMED_2025 (loggers.json) logged, in turn, every 15 min from 2025-01-01 00:00 UTC + 2 base samples. */
    private static final float[] LOGGED = {4.0f, 4.5f, 9.0f, -1.0f, 5.0f};
    private static final long ARM_TIME = 1735689600L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<JSONObject> answers = new LinkedBlockingQueue<>();
    /** The MQTT_COMMAND_STATE broadcasts, as "command state". */
    private final List<String> states = new ArrayList<>();
    private Mosquitto broker;
    private MqttClient server;
    private ServiceController<RfidService> service;
    private ActivityController<MainActivity> screen;

    @Before
    public void startTheAppWithTheLoggers() throws Exception {
        // A new file each time, so the sled loads the tags afresh: the loggers of loggers.json and a sleeping one
        JSONArray field = new JSONArray(resource("loggers.json")).put(new JSONArray(resource("armable.json")).get(0));
        File tags = folder.newFile("tags.json");
        Files.writeString(tags.toPath(), field.toString());
        AppUnderTest.prepare(tags);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        broker = new Mosquitto(null, null);
        MqttManager.getInstance(app).saveSettings(true, "tcp://127.0.0.1", broker.port, "", "", "qdat/scan",
                "qdat/logger", "dock1", true, false, 1000);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getStringExtra("mqtt_command") + " " + intent.getStringExtra("mqtt_command_state"));
            }
        }, new IntentFilter("com.mitalor.qdat.MQTT_COMMAND_STATE"));
        service = AppUnderTest.bindRfidService();
        screen = AppUnderTest.openMain(1000);
        idleUntil(MqttManager.getInstance(app)::isConnected);
        server = new MqttClient("tcp://127.0.0.1:" + broker.port, "server", new MemoryPersistence());
        server.connect();
        server.subscribe("devices/dock1/data", 1,
                (topic, message) -> answers.add(new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8))));
        // The app takes commands once it has subscribed to its command topic
        for (int i = 0; answers.isEmpty(); i++) {
            assertTrue(i < 50);
            send("{\"command\":\"PING\",\"command_id\":\"warm-up\"}");
            idleUntilAnswered(500);
        }
        answers.clear();
    }

    @After
    public void stop() throws Exception {
        server.disconnect();
        server.close();
        AppUnderTest.stop(screen, service);
        broker.close();
    }

    private String resource(String name) throws Exception {
        return new String(getClass().getResourceAsStream(name).readAllBytes(), StandardCharsets.UTF_8);
    }

    private void send(String command) throws Exception {
        server.publish("devices/dock1/command", command.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    private void idleUntilAnswered(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 10 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next answer on the data topic, which must carry this command id. */
    private JSONObject answer(String commandId) throws Exception {
        idleUntilAnswered(20000);
        JSONObject answer = answers.poll();
        assertNotNull("no answer to " + commandId, answer);
        assertEquals(answer.toString(), commandId, answer.getString("command_id"));
        return answer;
    }

    private List<String> statesOf(String command) {
        return states.stream().filter(state -> state.startsWith(command + " ")).toList();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        AppUnderTest.idleUntil(1000, done);
    }

    @Test
    public void pingIsAnsweredAndBadCommandsGetTheirErrors() throws Exception {
        send("{\"command\":\"PING\",\"command_id\":\"c1\"}");
        assertEquals("{\"command\":\"PING\",\"status\":\"SUCCESS\",\"command_id\":\"c1\"}", answer("c1").toString());

        send("{\"command\":\"FLY\",\"command_id\":\"c2\"}");
        assertEquals("{\"command\":\"UNKNOWN\",\"status\":\"ERROR\",\"command_id\":\"c2\","
                + "\"error\":{\"code\":400,\"message\":\"Unknown command: FLY\"}}", answer("c2").toString());

        send("{\"command\":\"READ\",\"command_id\":\"c3\"}");
        JSONObject noEpc = answer("c3");
        assertEquals("ERROR", noEpc.getString("status"));
        assertEquals("EPC is required", noEpc.getJSONObject("error").getString("message"));
    }

    @Test
    public void inventoryWithATimeoutListsTheTagsAndStopsAndTheUsersInventoryKeepsOtherCommandsOut() throws Exception {
        send("{\"command\":\"INVENTORY\",\"command_id\":\"inv\",\"timeout\":2}");
        JSONObject started = answer("inv");
        assertEquals("Inventory started", started.getJSONObject("data").getString("message"));
        assertTrue(service.get().isInventoryRunning());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("INVENTORY STARTED"), statesOf("INVENTORY"));

        JSONObject inventory = answer("inv");
        idleUntil(() -> states.contains("INVENTORY COMPLETED"));
        assertFalse(service.get().isInventoryRunning());
        assertEquals(3, inventory.getJSONObject("parameters").getInt("tags_found"));
        Set<String> epcs = new TreeSet<>();
        JSONArray tags = inventory.getJSONArray("data");
        for (int i = 0; i < tags.length(); i++) {
            assertEquals("OPUS", tags.getJSONObject(i).getString("tag_type"));
            epcs.add(tags.getJSONObject(i).getString("epc"));
        }
        assertEquals(Set.of(ARMED_2025, HOT, SLEEPING), epcs);

        screen.get().startInventory();
        send("{\"command\":\"READ\",\"command_id\":\"busy\",\"epc\":\"" + ARMED_2025 + "\"}");
        assertEquals("{\"code\":409,\"message\":\"BUSY\"}", answer("busy").getJSONObject("error").toString());
    }

    @Test
    public void readOfALoggerAnswersWithItsSamplesInBatches() throws Exception {
        send("{\"command\":\"READ\",\"command_id\":\"r1\",\"epc\":\"" + ARMED_2025 + "\"}");
        int sample = 0;
        for (int batch = 1; batch <= 16; batch++) {
            JSONObject data = answer("r1").getJSONObject("data");
            assertEquals(batch, data.getInt("batch"));
            assertFalse(data.getBoolean("complete"));
            if (batch == 1) {
                JSONObject config = data.getJSONObject("config");
                assertEquals(ARM_TIME, config.getLong("armTime"));
                assertEquals(900, config.getInt("logIntervalSeconds"));
                assertEquals(512, config.getInt("sampleCount"));
                assertEquals(8.0, config.getJSONObject("temperatureLimits").getJSONObject("upperLimit").getDouble("value"), 0);
            }
            JSONArray samples = data.getJSONArray("samples");
            assertEquals(32, samples.length());
            for (int i = 0; i < 32; i++, sample++) {
                JSONObject logged = samples.getJSONObject(i);
                assertEquals(sample, logged.getInt("index"));
                assertEquals(LOGGED[sample % 5], logged.getDouble("temp"), 0);
                assertEquals(ARM_TIME + (2 + sample) * 900L, logged.getLong("timestamp"));
            }
        }
        JSONObject end = answer("r1").getJSONObject("data");
        assertTrue(end.getBoolean("complete"));
        assertEquals(0, end.getJSONArray("samples").length());
        idleUntil(() -> states.contains("READ COMPLETED"));
        assertEquals(List.of("READ STARTED", "READ COMPLETED"), statesOf("READ"));
    }

    @Test
    public void armConfiguresAndArmsASleepingLogger() throws Exception {
        send("{\"command\":\"ARM\",\"command_id\":\"a1\",\"epc\":\"" + SLEEPING + "\",\"parameters\":{\"logging\":\"15m\","
                + "\"numberOfSamples\":\"1024\",\"low_alarm\":\"2\",\"high_alarm\":\"8\",\"delayed_start\":\"1\"}}");
        assertEquals("{\"message\":\"Tag armed successfully\",\"epc\":\"" + SLEEPING + "\",\"logging_interval\":900,"
                + "\"number_of_samples\":1024}", answer("a1").getJSONObject("data").toString());

        // INFO finds it with a quick scan: armed, waiting one interval for its first sample, as configured
        send("{\"command\":\"INFO\",\"command_id\":\"i1\",\"epc\":\"" + SLEEPING + "\"}");
        JSONObject info = answer("i1").getJSONObject("data");
        assertEquals("ARMED", info.getString("state"));
        JSONObject config = info.getJSONObject("config");
        assertEquals(900, config.getInt("logIntervalSeconds"));
        assertEquals(1024, config.getInt("sampleCount"));
        assertEquals(2.0, config.getJSONObject("temperatureLimits").getJSONObject("lowerLimit").getDouble("value"), 0);
        assertEquals(8.0, config.getJSONObject("temperatureLimits").getJSONObject("upperLimit").getDouble("value"), 0);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - config.getLong("armTime")) < 60);
    }
}
