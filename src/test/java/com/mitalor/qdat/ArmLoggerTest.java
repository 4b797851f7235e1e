package com.mitalor.qdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.TagInfo;
import com.mitalor.qdat.models.TemperatureSample;
import com.mitalor.qdat.services.RfidService;
import com.zebra.rfid.api3.sim.RfidSled;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConfigParser;
import unnamed.TagMemoryParser;

/** The "Arm logger" dialog on the loggers of armable.json, opened from the main screen's tag list. */
@RunWith(RobolectricTestRunner.class)
public class ArmLoggerTest {
    private static final String SLEEPING = "E2C117010000000000000301";
    /** Ends in zeros: without them, it begins as the other loggers' EPCs do. */
    private static final String LOGGING = "E2C117010000000000000300";
    private static final String LOCKED = "E2C117010000000000000303";
    private static final String LOW_BATTERY = "E2C117010000000000000304";
    private static final String HOT = "E2C117010000000000000305";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ServiceController<RfidService> service;
    private ActivityController<MainActivity> screen;
    private Dialog dialog;

    @Before
    public void launchWithTheLoggers() throws Exception {
        // A new file each time: the sled loads the tags afresh, at full power
        File tags = folder.newFile("armable.json");
        Files.copy(Paths.get(getClass().getResource("armable.json").toURI()), tags.toPath(), StandardCopyOption.REPLACE_EXISTING);
        AppUnderTest.prepare(tags);
        service = AppUnderTest.bindRfidService();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        Button inventory = screen.get().findViewById(R.id.btn_inventory);
        idleUntil(inventory::isEnabled);
        inventory.performClick();
        ListView list = screen.get().findViewById(R.id.lv_tags);
        idleUntil(() -> list.getCount() == 5 && screen.get().rfidService.getTags().values()
                .stream().allMatch(tag -> tag.opusInfo != null));
    }

    @After
    public void stop() {
        AppUnderTest.stop(screen, service);
    }

    @Test
    public void armingASleepingLoggerWithAProfileConfiguresItAndItLogsAtTheInterval() throws Exception {
        openArmDialog(SLEEPING);
        select(R.id.spinner_arm_profile, 1);
        assertEquals("-25.0 \u00b0C", selected(R.id.spinner_lower_temp));
        assertEquals("2048", selected(R.id.spinner_samples));
        select(R.id.spinner_log_interval, 1);
        assertEquals("2 s", selected(R.id.spinner_log_interval));
        arm();
        idleUntil(() -> stepDetail(R.id.step_5).equals("Logger armed"));
        assertTrue(text(R.id.tv_logging_output).contains("ARM OPERATION COMPLETED SUCCESSFULLY"));
        Set<String> armed = screen.get().getSharedPreferences("license_state", 0).getStringSet("armed_epcs", null);
        assertEquals(Set.of(SLEEPING), armed);

        dialog.findViewById(R.id.btn_close_dialog).performClick();
        idleUntil(() -> screen.get().rfidService.isInventoryRunning());
        openTagAction(SLEEPING, 0);
        idleUntil(() -> text(R.id.tv_status_battery_count).equals("(1)"));
        assertEquals("LOGGING", text(R.id.tv_status_state));
        // The configuration block as the logger holds it: TID words 8..31
        TagInfo tag = screen.get().rfidService.getTags().get(SLEEPING);
        JSONObject config = new ConfigParser(Arrays.copyOfRange(TagMemoryParser.parseWords(tag.tid), 8, 32)).json;
        assertEquals(2, config.getJSONObject("logging").getJSONObject("interval").getInt("value"));
        assertEquals(2048, config.getJSONObject("logging").getJSONObject("numberOfSamples").getInt("value"));
        assertEquals(-25.0, config.getJSONObject("temperatureLimits").getJSONObject("lowerLimit").getDouble("value"), 0);
        assertEquals(-15.0, config.getJSONObject("temperatureLimits").getJSONObject("upperLimit").getDouble("value"), 0);

        ((Button) dialog.findViewById(R.id.btn_read_complete_data)).performClick();
        idleUntil(() -> text(R.id.tv_read_status).startsWith("Read complete"));
        ListView samples = dialog.findViewById(R.id.lv_samples);
        assertTrue(samples.getCount() >= 2);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (int n = 0; n < samples.getCount(); n++) {
            TemperatureSample sample = (TemperatureSample) samples.getItemAtPosition(n);
            assertEquals(new double[]{5.0, 5.5, 6.0}[n % 3], sample.celsius, 0);
            if (n > 0) {
                LocalDateTime previous = LocalDateTime.parse(((TemperatureSample) samples.getItemAtPosition(n - 1)).timestamp, format);
                assertEquals(2, ChronoUnit.SECONDS.between(previous, LocalDateTime.parse(sample.timestamp, format)));
            }
        }
    }

    @Test
    public void aLoggerThatLogsAlreadyIsReportedArmedAndTheInventoryRunsAgain() throws Exception {
        openArmDialog(LOGGING);
        idleUntil(() -> text(R.id.tv_header_oc_rssi).startsWith("22 @"));
        assertEquals("LOGGING", text(R.id.tv_current_state));
        screen.get().startInventory();
        arm();
        idleUntil(() -> stepDetail(R.id.step_5).equals("Tag already LOGGING"));
        assertTrue(text(R.id.tv_logging_output).contains("TAG ALREADY ARMED (LOGGING)"));
        idleUntil(screen.get().rfidService::isInventoryRunning);
    }

    @Test
    public void aWriteThatKeepsFailingEndsInTheErrorStepAfterTenAttempts() throws Exception {
        openArmDialog(LOCKED);
        arm();
        idleUntil(() -> stepDetail(R.id.step_3).equals("Could not write the configuration"));
        String log = text(R.id.tv_logging_output);
        assertTrue(log, log.contains("Write failed on attempt 10\n    Error: ACCESS_TAG_MEMORY_LOCKED_ERROR"));
        assertEquals(null, screen.get().getSharedPreferences("license_state", 0).getStringSet("armed_epcs", null));
    }

    @Test
    public void aLowBatteryWarnsBeforeArming() throws Exception {
        openArmDialog(LOW_BATTERY);
        assertEquals("2.40 V", text(R.id.tv_battery_voltage));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_status_message).getVisibility());
        assertEquals("\u26a0 Check the tag before arming", text(R.id.tv_status_message));
        dialog.findViewById(R.id.btn_arm_logger).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Battery low: 2.40 V.\n", shadowOf(warning).getMessage().toString());
    }

    @Test
    public void thePowerCapDropsToFifteenDbmOnASaturatedOcRssiThenClimbsToward16() throws Exception {
        openArmDialog(HOT);
        // At 30.0 dBm its OC-RSSI of 36 saturates (31): the power drops to 15.0 dBm, in recovery mode (target 16)
        idleUntil(() -> RfidSled.get().getPowerIndex(1) == 150);
        assertEquals("31 @ 15.0 dBm", text(R.id.tv_header_oc_rssi));
        // At 15.0 dBm it measures 21: 5 over the target, so the index goes 5 down
        idleUntil(() -> RfidSled.get().getPowerIndex(1) == 145);
        assertEquals("21 @ 14.5 dBm", text(R.id.tv_header_oc_rssi));
        dialog.findViewById(R.id.btn_close_dialog).performClick();
        idleUntil(() -> RfidSled.get().getPowerIndex(1) == 300);
    }

    private void openArmDialog(String epc) throws InterruptedException {
        openTagAction(epc, 1);
        assertEquals(epc, text(R.id.tv_selected_epc));
        assertTrue(!screen.get().rfidService.isInventoryRunning());
    }

    /** Taps the tag in the main screen's list and picks action 0 (Read logger) or 1 (Arm logger). */
    private void openTagAction(String epc, int action) throws InterruptedException {
        ListView tags = screen.get().findViewById(R.id.lv_tags);
        int row = 0;
        while (!((TagInfo) tags.getItemAtPosition(row)).epc.equals(epc)) row++;
        tags.performItemClick(tags.getAdapter().getView(row, null, tags), row, row);
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(new String[]{"Read logger", "Arm logger"}[action], actions.getListView().getAdapter().getItem(action).toString());
        shadowOf(actions).clickOnItem(action);
        idleUntil(() -> ShadowDialog.getLatestDialog() != actions);
        dialog = ShadowDialog.getLatestDialog();
    }

    private void arm() throws InterruptedException {
        dialog.findViewById(R.id.btn_arm_logger).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tab_logging).getVisibility());
    }

    private void select(int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String selected(int spinner) {
        return ((Spinner) dialog.findViewById(spinner)).getSelectedItem().toString();
    }

    private String stepDetail(int step) {
        return ((TextView) dialog.findViewById(step).findViewById(R.id.tv_step_detail)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The main looper's clock goes on with the real one: the dialog's refresh ticks every second
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
