package com.mitalor.qdat;

import static com.mitalor.qdat.AppUnderTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.services.RfidService;
import com.zebra.rfid.api3.sim.RfidSled;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** The RFID settings and reader information screens, opened from the main screen's menu with the simulated reader connected. */
@RunWith(RobolectricTestRunner.class)
public class ReaderScreensTest {
    private ServiceController<RfidService> service;
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private Button inventory;
    private ShadowActivity.IntentForResult opened;

    @Before
    public void launchWithTheField() throws Exception {
        AppUnderTest.prepare("field.json");
        service = AppUnderTest.bindRfidService();
        screen = AppUnderTest.openMain(500);
        main = screen.get();
        inventory = main.findViewById(R.id.btn_inventory);
        RfidSled.get().setPowerIndex(1, RfidSled.MAX_POWER_INDEX);
    }

    @After
    public void stop() {
        AppUnderTest.stop(screen, service);
    }

    private <T extends Activity> T open(int menuItem, Class<T> screenClass) {
        main.onOptionsItemSelected(new RoboMenuItem(menuItem));
        opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screenClass.getName(), opened.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screenClass, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands the closed screen's result back to the main screen, and returns whether it asked to resume the inventory. */
    private boolean returnResult(Activity closed) {
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(closed).getResultCode());
        Intent result = shadowOf(closed).getResultIntent();
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, result);
        return result.getBooleanExtra("resume_inventory", false);
    }

    private int readerPower() throws Exception {
        return main.rfidService.rfidReader.Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex();
    }

    @Test
    public void saveAndExitSetsAntennaPowerPersistsItAndResumesTheInventory() throws Exception {
        inventory.performClick();
        RFIDSettingsActivity settings = open(R.id.action_rfid_settings, RFIDSettingsActivity.class);
        assertFalse(main.rfidService.isInventoryRunning());
        SeekBar power = settings.findViewById(R.id.seekbar_power);
        assertEquals(300, power.getProgress());
        power.setProgress(150);
        ((CheckBox) settings.findViewById(R.id.cb_dynamic_power)).setChecked(true);
        ((EditText) settings.findViewById(R.id.et_rssi_filter)).setText("-60");
        settings.findViewById(R.id.btn_save_and_exit).performClick();

        assertEquals(150, readerPower());
        SharedPreferences saved = main.getSharedPreferences("RFIDAntennaSettings", 0);
        assertEquals(150, saved.getInt("antenna_1_power", 0));
        assertTrue(returnResult(settings));
        assertTrue(main.rfidService.isInventoryRunning());
        synchronized (main.rfidService.tagCache) {
            main.rfidService.tagCache.clear();
        }
        idleUntil(() -> main.rfidService.getTags().size() == 2);

        settings = open(R.id.action_rfid_settings, RFIDSettingsActivity.class);
        assertEquals(150, ((SeekBar) settings.findViewById(R.id.seekbar_power)).getProgress());
        assertEquals("15.0 dBm", ((TextView) settings.findViewById(R.id.tv_power_dbm)).getText().toString());
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_dynamic_power)).isChecked());
        assertEquals("-60", ((EditText) settings.findViewById(R.id.et_rssi_filter)).getText().toString());
    }

    @Test
    public void closeDiscardsTheChanges() throws Exception {
        RFIDSettingsActivity settings = open(R.id.action_rfid_settings, RFIDSettingsActivity.class);
        ((SeekBar) settings.findViewById(R.id.seekbar_power)).setProgress(100);
        settings.findViewById(R.id.btn_close).performClick();

        assertEquals(300, readerPower());
        assertFalse(main.getSharedPreferences("RFIDAntennaSettings", 0).contains("antenna_1_power"));
        assertFalse(returnResult(settings));
        assertFalse(main.rfidService.isInventoryRunning());
    }

    @Test
    public void readerInformationShowsTheReaderAndItsCapabilities() throws Exception {
        ReaderInfoActivity info = open(R.id.action_reader_info, ReaderInfoActivity.class);
        ViewGroup pages = info.findViewById(R.id.view_pager);
        assertEquals("Model: RE40\nSerial number: SIM00000001\nManufacturer: Zebra Technologies\n"
                + "Firmware: SIM-1.0\nRegion: USA", ((TextView) pages.findViewById(R.id.tv_reader_info)).getText().toString());

        ((ViewGroup) info.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        TextView capabilities = (TextView) ((ViewGroup) pages.getChildAt(1)).findViewById(R.id.tv_reader_info);
        assertEquals("Antennas: 1\nTransmit power: 0.0 to 30.0 dBm\nInventory: stopped", capabilities.getText().toString());
    }
}
