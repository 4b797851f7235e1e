package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.mitalor.qdat.MainActivity;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDReader;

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
}
