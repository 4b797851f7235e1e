package com.mitalor.qdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qdat.api.server.PredictionServer;
import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.TagInfo;
import com.mitalor.qdat.models.TemperatureSample;
import com.mitalor.qdat.services.RfidService;
import com.zebra.rfid.api3.sim.RfidSled;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoggerDatabase;

/** The "Read logger" dialog on the loggers of loggers.json, opened from the main screen's tag list. */
@RunWith(RobolectricTestRunner.class)
public class LoggerReadTest {
    private static final String ARMED_2025 = "E2C117010000000000000201";
    private static final String HOT = "E2C117010000000000000202";
    /** What ARMED_2025 logged, in turn: limits 2.0 and 8.0 degC, a sample every 15 min from 2025-01-01 00:00 UTC. */
    private static final float[] LOGGED = {4.0f, 4.5f, 9.0f, -1.0f, 5.0f};
    private static final long ARM_TIME = 1735689600L;
    private static final int BASE_SAMPLE = 2;

    private ServiceController<RfidService> service;
    private ActivityController<MainActivity> screen;
    private Dialog dialog;

    @Before
    public void launchWithTheLoggers() throws Exception {
        AppUnderTest.prepare("loggers.json");
        service = AppUnderTest.bindRfidService();
        screen = AppUnderTest.openMain(1000);
        AppUnderTest.inventoryOfLoggers(screen.get(), 2, 1000);
    }

    @After
    public void stop() {
        AppUnderTest.stop(screen, service);
    }

    @Test
    public void readGivesTheLoggedTemperaturesTheirTimesStatsAndAlarmsAndSavesOneRow() throws Exception {
        openReadDialog(ARMED_2025);
        readCompleteData();
        assertLoggedHistory();
        assertEquals("Min: -1.0 \u00b0C", text(R.id.tv_stat_min));
        assertEquals("Avg: 4.3 \u00b0C", text(R.id.tv_stat_avg));
        assertEquals("Max: 9.0 \u00b0C", text(R.id.tv_stat_max));
        // Sample n is LOGGED[n % 5]: 102 of the 512 above 8.0 (n = 2, 7, ...), 102 below 2.0 (n = 3, ..., 508)
        assertEquals("Alarm violations: 204\n102 below 2.0 \u00b0C    102 above 8.0 \u00b0C\n"
                + "First " + time(2) + ", last " + time(508), text(R.id.tv_alarm_summary));

        try (Cursor row = LoggerDatabase.getInstance(screen.get()).getReadableDatabase().rawQuery(
                "SELECT epc, sample_count, temp_min_c, temp_max_c, violations_below, violations_above, lower_limit_c,"
                        + " upper_limit_c, arm_timestamp, log_interval_seconds FROM logger_reading", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(ARMED_2025, row.getString(0));
            assertEquals(512, row.getInt(1));
            assertEquals(-1.0, row.getDouble(2), 0);
            assertEquals(9.0, row.getDouble(3), 0);
            assertEquals(102, row.getInt(4));
            assertEquals(102, row.getInt(5));
            assertEquals(2.0, row.getDouble(6), 0);
            assertEquals(8.0, row.getDouble(7), 0);
            assertEquals(ARM_TIME, row.getLong(8));
            assertEquals(900, row.getInt(9));
        }
    }

    @Test
    public void readThatFailsMidWayReportsItsProgressAndRetriesFromWhereItStopped() throws Exception {
        openReadDialog(ARMED_2025);
        // Taken out of reach after the read's 3 status words reads and 5 blocks of 32 samples
        RfidSled.get().setReadsLeft(ARMED_2025, 3 + 5);
        ((Button) dialog.findViewById(R.id.btn_read_complete_data)).performClick();
        idleUntil(() -> text(R.id.tv_read_status).equals("Read failed after 160 of 512 samples"));
        assertTrue(text(R.id.tv_read_log), text(R.id.tv_read_log).contains("Error reading logger data: ACCESS_NO_RESPONSE_FROM_TAG"));

        RfidSled.get().setReadsLeft(ARMED_2025, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idleUntil(() -> text(R.id.tv_read_status).equals("Read complete: 512 samples"));
        assertTrue(text(R.id.tv_read_log), text(R.id.tv_read_log).endsWith("Attempt 2"));
        assertLoggedHistory();
    }

    @Test
    public void refreshShowsTheMeasurementAndLowersThePowerOfASaturatedLogger() throws Exception {
        openReadDialog(HOT);
        // Measured at full power, 30.0 dBm: its OC-RSSI of 32 saturates at 31, so the power steps down 3 dB
        assertEquals("31 @ 30.0 dBm", text(R.id.tv_status_oc_rssi));
        assertEquals("3.10 V", text(R.id.tv_status_battery));
        assertEquals("5.0 \u00b0C", text(R.id.tv_status_temp));
        assertEquals("LOGGING", text(R.id.tv_status_state));
        assertEquals("-45 dBm", text(R.id.tv_status_rssi));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> text(R.id.tv_status_battery_count).equals("(2)"));
        assertEquals("29 @ 27.0 dBm", text(R.id.tv_status_oc_rssi));
    }

    @Test
    public void completeReadOffersItsSamplesForAShelfLifePrediction() throws Exception {
        PredictionServer server = new PredictionServer(0, "test-key", new JSONArray("[{\"food_type\":\"leafy_greens\","
                + "\"name\":\"Leafy greens\",\"shelf_life_days\":10,\"reference_temp_c\":4,\"q10\":2.5}]"));
        try {
            screen.get().getSharedPreferences("PredictApiSettings", Context.MODE_PRIVATE).edit()
                    .putBoolean("api_enabled", true).putString("api_key", "test-key")
                    .putString("api_url", "http://127.0.0.1:" + server.getPort()).commit();
            openReadDialog(ARMED_2025);
            Button predict = dialog.findViewById(R.id.btn_predict_shelf_life);
            assertEquals(View.GONE, predict.getVisibility());
            readCompleteData();
            predict.performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() != dialog);
            AlertDialog models = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(models).clickOnItem(0);
            idleUntil(() -> ShadowDialog.getLatestDialog() != models);
            // 511 quarter hours at 4.0, 4.5, 9.0, -1.0, 5.0 degC in turn use up 5.52 of its 10 days at 4 degC
            assertEquals("Shelf life: 4.5 days\nQuality: Fair\nConfidence: 80 %\nUse within 4.5 days if kept at 4 \u00b0C.",
                    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        } finally {
            server.stop();
        }
    }

    private void openReadDialog(String epc) throws InterruptedException {
        ListView tags = screen.get().findViewById(R.id.lv_tags);
        int row = 0;
        while (!((TagInfo) tags.getItemAtPosition(row)).epc.equals(epc)) row++;
        tags.performItemClick(tags.getAdapter().getView(row, null, tags), row, row);
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Read logger", actions.getListView().getAdapter().getItem(0).toString());
        shadowOf(actions).clickOnItem(0);
        dialog = ShadowDialog.getLatestDialog();
        idleUntil(() -> text(R.id.tv_status_battery_count).equals("(1)"));
        assertTrue(!screen.get().rfidService.isInventoryRunning());
    }

    private void readCompleteData() throws InterruptedException {
        ((Button) dialog.findViewById(R.id.btn_read_complete_data)).performClick();
        idleUntil(() -> text(R.id.tv_read_status).equals("Read complete: 512 samples"));
    }

    private void assertLoggedHistory() {
        ListView samples = dialog.findViewById(R.id.lv_samples);
        assertEquals(512, samples.getCount());
        for (int n = 0; n < 512; n++) {
            TemperatureSample sample = (TemperatureSample) samples.getItemAtPosition(n);
            assertEquals(n + 1, sample.number);
            assertEquals(LOGGED[n % 5], sample.celsius, 0);
            assertEquals(time(n), sample.timestamp);
        }
    }

    /** The time of sample n, UTC: arm time + (base sample + n) * 15 min. */
    private static String time(int n) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC)
                .format(Instant.ofEpochSecond(ARM_TIME + (BASE_SAMPLE + n) * 900L));
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        AppUnderTest.idleUntil(1000, done);
    }
}
