package com.mitalor.qdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.TagInfo;
import com.mitalor.qdat.models.TemperatureSample;
import com.mitalor.qdat.services.RfidService;
import com.qti.qrs.QRSServiceStandIn;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The app on an ET401, whose built-in reader the QRS service runs, with the loggers of loggers.json in its field. */
@RunWith(RobolectricTestRunner.class)
public class QrsRadioTest {
    private static final String ARMED_2025 = "E2C117010000000000000201";

    private ServiceController<RfidService> service;
    private ActivityController<MainActivity> screen;
    private ListView tags;

    @Before
    public void launchOnAnEt401() throws Exception {
        AppUnderTest.prepare("loggers.json");
        ShadowBuild.setModel("ET401");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                QRSServiceStandIn.BIND, QRSServiceStandIn.COMPONENT, new QRSServiceStandIn());
        service = AppUnderTest.bindRfidService();
        screen = AppUnderTest.openMain(1000);
        tags = AppUnderTest.inventoryOfLoggers(screen.get(), 2, 1000);
    }

    @After
    public void stop() {
        AppUnderTest.stop(screen, service);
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
        AppUnderTest.idleUntil(1000, done);
    }
}
