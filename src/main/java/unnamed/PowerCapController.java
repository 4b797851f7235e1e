package unnamed;

import android.util.Log;

import com.mitalor.qdat.MainActivity;
import com.zebra.rfid.api3.Antennas;
import com.zebra.rfid.api3.RFIDReader;

/**
 * The transmit power of antenna 1 while an Opus dialog caps it: the index the user had set ({@link #savedIndex}),
 * the index now in force, and the reader's power table (tenths of dBm per index).
 */
public final class PowerCapController {
    private static final String TAG = "PowerCapController";

    public final RFIDReader reader;
    /** The index set before the dialog, restored after it; -1 if the reader did not tell it. */
    public int savedIndex = -1;
    public int powerIndex = -1;
    private int[] levels;

    /** The controller of a dialog on this screen; it needs only the reader. */
    public PowerCapController(MainActivity activity, RFIDReader reader) {
        this.reader = reader;
        try {
            savedIndex = reader.Config.Antennas.getAntennaRfConfig(1).getTransmitPowerIndex();
            powerIndex = savedIndex;
            levels = reader.ReaderCapabilities.getTransmitPowerLevelValues();
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Could not read the transmit power: "), TAG);
        }
    }

    /** The power in force, dBm; NaN if unknown. */
    public double getPowerDbm() {
        return levels != null && powerIndex >= 0 && powerIndex < levels.length ? levels[powerIndex] / 10.0 : Double.NaN;
    }

    /** The highest index whose power does not pass dbm; -1 if the table is unknown or none is that low. */
    public int indexForDbm(double dbm) {
        int found = -1;
        for (int i = 0; levels != null && i < levels.length; i++) {
            if (levels[i] <= Math.round(dbm * 10)) found = i;
        }
        return found;
    }

    /** Sets the power of antenna 1; a kept index also becomes the one restored after the dialog. */
    public void setPowerIndex(int index, boolean keep) {
        try {
            Antennas.AntennaRfConfig config = reader.Config.Antennas.getAntennaRfConfig(1);
            config.setTransmitPowerIndex(index);
            reader.Config.Antennas.setAntennaRfConfig(1, config);
            powerIndex = index;
            if (keep) savedIndex = index;
        } catch (Exception e) {
            Log.w(TAG, "Transmit power index " + index + " not set: " + ReaderDialogBase.errorText(e));
        }
    }

    /** Gives antenna 1 back the power it had before the dialog. */
    public void restore() {
        if (savedIndex >= 0 && powerIndex != savedIndex) setPowerIndex(savedIndex, false);
    }
}
