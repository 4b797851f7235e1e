package com.mitalor.qdat;

import static com.mitalor.qdat.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.PcDecoded;
import com.mitalor.qdat.services.RfidService;
import com.zebra.rfid.api3.sim.RfidSled;

import java.time.Duration;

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
import org.robolectric.shadows.ShadowDialog;

import unnamed.MqttManager;
import unnamed.StateFormatter;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ServiceController<RfidService> service;
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private Button inventory;
    private ListView tags;

    @Before
    public void launchWithTheField() throws Exception {
        AppUnderTest.prepare("field.json");
        Application app = RuntimeEnvironment.getApplication();
        // MQTT is on, but the device has no network
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MqttManager.getInstance(app).saveSettings(true, "tcp://127.0.0.1", 1883, "", "", "qdat/scan",
                "qdat/logger", "", true, false, 1000);
        service = AppUnderTest.bindRfidService();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = screen.get();
        inventory = main.findViewById(R.id.btn_inventory);
        tags = main.findViewById(R.id.lv_tags);
        idleUntil(inventory::isEnabled);
    }

    @After
    public void stop() {
        AppUnderTest.stop(screen, service);
    }

    private String row(int position) {
        TextView first = tags.getAdapter().getView(position, null, tags).findViewById(android.R.id.text1);
        TextView second = tags.getAdapter().getView(position, null, tags).findViewById(android.R.id.text2);
        return first.getText() + " | " + second.getText();
    }

    @Test
    public void startListsTheFieldStopStopsAndTheTriggerKeyToggles() throws Exception {
        assertEquals("Reader RE40 connected", ((TextView) main.findViewById(R.id.tv_reader_status)).getText().toString());
        assertEquals(main.getString(R.string.mqtt_error_no_network),
                ((TextView) main.findViewById(R.id.tv_mqtt_status)).getText().toString());
        inventory.performClick();
        assertEquals("Stop", inventory.getText().toString());
        idleUntil(() -> tags.getCount() == 2);
        assertTrue(row(0), row(0).startsWith("300833B2DDD9014000000001 | RSSI -48 dBm, "));

        inventory.performClick();
        assertEquals("Start", inventory.getText().toString());
        assertFalse(main.rfidService.isInventoryRunning());

        KeyEvent trigger = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BUTTON_R1, trigger));
        assertTrue(main.rfidService.isInventoryRunning());
        main.onKeyDown(KeyEvent.KEYCODE_BUTTON_R1, trigger);
        assertFalse(main.rfidService.isInventoryRunning());

        RfidSled.get().pressTrigger();
        idleUntil(main.rfidService::isInventoryRunning);
        RfidSled.get().releaseTrigger();
        idleUntil(() -> !main.rfidService.isInventoryRunning());
    }

    @Test
    public void mqttSettingsDialogSavesWhatSaveSettingsTakes() {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_mqtt_settings));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_mqtt_server)).setText("tcp://10.0.0.5");
        ((EditText) dialog.findViewById(R.id.et_mqtt_port)).setText("8883");
        ((EditText) dialog.findViewById(R.id.et_mqtt_topic_id)).setText("dock-3");
        ((CheckBox) dialog.findViewById(R.id.cb_mqtt_enabled)).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MqttManager mqtt = MqttManager.getInstance(main);
        assertFalse(mqtt.enabled);
        assertEquals("tcp://10.0.0.5", mqtt.brokerHost);
        assertEquals(8883, mqtt.brokerPort);
        assertEquals("dock-3", mqtt.topicId);
        assertEquals("qdat/scan", mqtt.topicScan);
    }

    @Test
    public void opusLoggerShowsStateTemperatureAndBatteryFromItsMemory() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        fix.setTime(System.currentTimeMillis());
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);
        inventory.performClick();
        idleUntil(() -> tags.getCount() == 2 && row(1).contains("\n"));
        assertTrue(row(1), row(1).startsWith("E2C117010000000000000007 | RSSI -57 dBm, "));
        assertTrue(row(1), row(1).endsWith("\nLOGGING, 4.50 \u00b0C, 3.02 V"));
        assertEquals(52.52, main.rfidService.getTags().get("E2C117010000000000000007").latitude, 0.0);
    }

    @Test
    public void pcWordGivesStateAndAlarmFlags() throws Exception {
        PcDecoded opus = PcDecoded.decode(0x302E);
        assertEquals("LOGGING", StateFormatter.displayName(StateFormatter.fromPcState(opus.state)));
        assertTrue(opus.alarmTemperature && opus.alarmTamper && !opus.alarmLowBattery);
        assertEquals("[\"TAMPER\",\"TEMPERATURE\"]", MqttManager.buildAlarms(0x302E, null).toString());
        assertFalse(PcDecoded.decode(0x3000).hasAlarm());
        assertNull(MqttManager.buildAlarms(0x3000, null));
    }
}
