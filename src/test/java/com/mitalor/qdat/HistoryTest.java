package com.mitalor.qdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.models.TagInfo;
import com.mitalor.qdat.services.RfidService;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoggerDatabase;

/** The main menu's "History" after an inventory of loggers.json and a read of one of its loggers. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private static final String ARMED_2025 = "E2C117010000000000000201";

    private ServiceController<RfidService> service;
    private ActivityController<MainActivity> screen;

    @After
    public void stop() {
        AppUnderTest.stop(screen, service);
    }

    @Test
    public void historyListsTheReadAndCountsTheTagsSeenAndClearEmptiesIt() throws Exception {
        AppUnderTest.prepare("loggers.json");
        Application app = RuntimeEnvironment.getApplication();
        service = AppUnderTest.bindRfidService();
        screen = AppUnderTest.openMain(1000);
        ListView tags = AppUnderTest.inventoryOfLoggers(screen.get(), 2, 1000);

        int position = ((TagInfo) tags.getItemAtPosition(0)).epc.equals(ARMED_2025) ? 0 : 1;
        tags.performItemClick(tags.getAdapter().getView(position, null, tags), position, position);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Dialog read = ShadowDialog.getLatestDialog();
        ((Button) read.findViewById(R.id.btn_read_complete_data)).performClick();
        TextView readStatus = read.findViewById(R.id.tv_read_status);
        idleUntil(() -> readStatus.getText().toString().equals("Read complete: 512 samples"));

        shadowOf(screen.get()).clickMenuItem(R.id.action_history);
        AlertDialog history = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView counts = history.findViewById(R.id.tv_history_counts);
        ListView readings = history.findViewById(R.id.lv_history);
        assertTrue(counts.getText().toString(), counts.getText().toString()
                .startsWith("Readings: 1 (512 samples)\nTags seen: 2, Opus loggers: 2, since 20"));
        assertEquals(1, readings.getCount());
        String reading = (String) readings.getItemAtPosition(0);
        assertTrue(reading, reading.startsWith(ARMED_2025 + "\n20"));
        assertTrue(reading, reading.endsWith(", 512 samples\nMin -1.0 \u00b0C, Avg 4.3 \u00b0C, Max 9.0 \u00b0C\n"
                + "Violations: 102 below, 102 above"));
        // Each tag's row holds the reads the inventory counted, its RSSI and its logger's state
        for (TagInfo tag : screen.get().rfidService.getTags().values()) {
            try (Cursor row = LoggerDatabase.getInstance(app).getReadableDatabase().rawQuery(
                    "SELECT detection_count, last_rssi, last_state, is_opus FROM tag_history WHERE epc = ?",
                    new String[]{tag.epc})) {
                assertTrue(row.moveToFirst());
                assertEquals(tag.count, row.getInt(0));
                assertEquals(tag.rssi, row.getInt(1));
                assertEquals(tag.epc.equals(ARMED_2025) ? "FINISHED" : "LOGGING", row.getString(2));
                assertEquals(1, row.getInt(3));
            }
        }

        history.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(0, readings.getCount());
        assertEquals("Readings: 0 (0 samples)\nTags seen: 0, Opus loggers: 0, since --", counts.getText().toString());
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        AppUnderTest.idleUntil(1000, done);
    }
}
