package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mitalor.qdat.MainActivity;
import com.zebra.rfid.api3.FILTER_ACTION;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.PreFilters;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.STATE_AWARE_ACTION;
import com.zebra.rfid.api3.TARGET;

import java.util.Map;

/** What the Opus tag dialogs share: the screen, its inventory, the reader, the tags read and a 1 s refresh. */
public abstract class ReaderDialogBase {
    public final MainActivity activity;
    public final InventoryListener inventory;
    public final RFIDReader reader;
    /** The tags read, by {@code TagInfo.cleanEpc} key. */
    public final Map tagsMap;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable periodicRefresh;
    public volatile boolean dismissed;
    public Dialog currentDialog;
    /** Told when the dialog closes; nothing in the app sets one. */
    public InventoryCallback callback;
    /** The 1 s refresh is stopped (power button, an arm in progress, or the dialog closed). */
    public volatile boolean stopRequested;
    /** The OC-RSSI saturated once: the power cap aims lower and climbs faster from then on. */
    public boolean recoveryMode;

    protected ReaderDialogBase(MainActivity activity, InventoryListener inventory, RFIDReader reader, Map tagsMap) {
        this.activity = activity;
        this.inventory = inventory;
        this.reader = reader;
        this.tagsMap = tagsMap;
    }

    public abstract String getLogTag();

    /** The reader's status and message for a failed operation, else the exception's message. */
    public static String errorText(Exception e) {
        if (e instanceof OperationFailureException) {
            OperationFailureException failure = (OperationFailureException) e;
            return failure.getStatusDescription() + ": " + failure.getVendorMessage();
        }
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }

    /** Battery voltage of an Opus measurement; no per-tag calibration is kept, so the measured volts stand. */
    public double calibrateBatteryVoltage(double volts) {
        return volts;
    }

    /** Temperature of an Opus measurement, degC; no per-tag calibration is kept, so the measured value stands. */
    public double convertTemperature(double celsius) {
        return celsius;
    }

    public final void configureOpusFilters() {
        if (!FeatureFlags.supportsStateAwareFilters) {
            Log.i("OpusArmDialogHelper", "Reader does not support STATE_AWARE filters - skipping measurement PreFilters");
            return;
        }
        try {
            reader.Actions.PreFilters.deleteAll();
            PreFilters preFilters = new PreFilters();

            PreFilters.PreFilter filter1 = preFilters.new PreFilter();
            filter1.setAntennaID((short) 1);
            filter1.setTagPattern(new byte[]{(byte) 0xE2, (byte) 0xC1, 0x17, 0x01});
            filter1.setTagPatternBitCount(32);
            filter1.setBitOffset(0);
            filter1.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
            filter1.setFilterAction(FILTER_ACTION.FILTER_ACTION_STATE_AWARE);
            filter1.StateAwareAction.setTarget(TARGET.TARGET_SL);
            filter1.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_ASRT_SL);

            PreFilters.PreFilter filter2 = preFilters.new PreFilter();
            filter2.setAntennaID((short) 1);
            filter2.setTagPattern(new byte[0]);
            filter2.setTagPatternBitCount(16);
            filter2.setBitOffset(144);
            filter2.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
            filter2.setFilterAction(FILTER_ACTION.FILTER_ACTION_STATE_AWARE);
            filter2.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S0);
            filter2.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B_NOT_INV_A);

            PreFilters.PreFilter filter3 = preFilters.new PreFilter();
            filter3.setAntennaID((short) 1);
            filter3.setTagPattern(new byte[0]);
            filter3.setTagPatternBitCount(16);
            filter3.setBitOffset(176);
            filter3.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
            filter3.setFilterAction(FILTER_ACTION.FILTER_ACTION_STATE_AWARE);
            filter3.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S0);
            filter3.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B_NOT_INV_A);

            PreFilters.PreFilter filter4 = preFilters.new PreFilter();
            filter4.setAntennaID((short) 1);
            filter4.setTagPattern(new byte[0]);
            filter4.setTagPatternBitCount(16);
            filter4.setBitOffset(208);
            filter4.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
            filter4.setFilterAction(FILTER_ACTION.FILTER_ACTION_STATE_AWARE);
            filter4.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S0);
            filter4.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B_NOT_INV_A);

            reader.Actions.PreFilters.add(filter1);
            reader.Actions.PreFilters.add(filter2);
            reader.Actions.PreFilters.add(filter3);
            reader.Actions.PreFilters.add(filter4);

            Log.d("OpusArmDialogHelper", "OPUS measurement PreFilters configured");
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Failed to configure OPUS PreFilters: "), "OpusArmDialogHelper");
        }
    }
}
