package com.mitalor.qdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.TagInfo;
import com.mitalor.qdat.models.TemperatureSample;
import com.mitalor.qdat.services.RfidService;
import com.qti.qrs.QRSServiceStandIn;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AndroidKeyStoreStandIn;
import unnamed.MqttManager;

/** The app on an ET401, whose built-in reader the QRS service runs, with the loggers of loggers.json in its field. */
@RunWith(RobolectricTestRunner.class)
public class QrsRadioTest {
    private static final String ARMED_2025 = "E2C117010000000000000201";

    private ServiceController<RfidService> service;
    private ActivityController<MainActivity> screen;
    private ListView tags;

    @Before
    public void launchOnAnEt401() throws Exception {
        System.setProperty("qdat.tags", new File(getClass().getResource("loggers.json").toURI()).getPath());
        ShadowBuild.setModel("ET401");
        AndroidKeyStoreStandIn.install();
        MqttManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(QRSServiceStandIn.BIND, QRSServiceStandIn.COMPONENT,
                new QRSServiceStandIn());
        service = Robolectric.buildService(RfidService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RfidService.class),
                service.get().onBind(null));
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        Button inventory = screen.get().findViewById(R.id.btn_inventory);
        tags = screen.get().findViewById(R.id.lv_tags);
        idleUntil(inventory::isEnabled);
        inventory.performClick();
        idleUntil(() -> tags.getCount() == 2 && screen.get().rfidService.getTags().values().stream()
                .allMatch(tag -> tag.opusInfo != null));
    }

    @After
    public void stop() {
        screen.destroy();
        service.destroy();
        System.clearProperty("qdat.tags");
    }

    @Test
    public void inventoryListsTheFieldsTagsAsQcHelperConvertsTheReports() {
        assertEquals("Reader ET401 connected", ((TextView) screen.get().findViewById(R.id.tv_reader_status)).getText().toString());
        TextView first = tags.getAdapter().getView(0, null, tags).findViewById(android.R.id.text1);
        TextView second = tags.getAdapter().getView(0, null, tags).findViewById(android.R.id.text2);
        assertEquals(ARMED_2025, first.getText().toString());
        assertTrue(second.getText().toString(), second.getText().toString().startsWith("RSSI -50 dBm, "));
        assertTrue(second.getText().toString(), second.getText().toString().contains("\nFINISHED, "));
        TagInfo tag = screen.get().rfidService.getTags().get(ARMED_2025);
        assertEquals(0x3007, tag.pc);
        assertTrue(tag.tid, tag.tid.startsWith("E2C117010000000002015A01"));
    }

    @Test
    public void loggerReadReturnsItsSamples() throws Exception {
        int row = 0;
        while (!((TagInfo) tags.getItemAtPosition(row)).epc.equals(ARMED_2025)) row++;
        tags.performItemClick(tags.getAdapter().getView(row, null, tags), row, row);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.btn_read_complete_data)).performClick();
        idleUntil(() -> ((TextView) dialog.findViewById(R.id.tv_read_status)).getText().toString().equals("Read complete: 512 samples"));
        ListView samples = dialog.findViewById(R.id.lv_samples);
        assertEquals(512, samples.getCount());
        for (int n = 0; n < 512; n++) {
            assertEquals(new float[]{4.0f, 4.5f, 9.0f, -1.0f, 5.0f}[n % 5], ((TemperatureSample) samples.getItemAtPosition(n)).celsius, 0);
        }
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
