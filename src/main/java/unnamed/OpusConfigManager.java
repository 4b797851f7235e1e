package unnamed;

import android.util.Log;

import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.TagAccess;

import java.util.Locale;

/**
 * The Opus configuration manager: reads a logger's state, wakes it into BAP, writes its configuration (TID words
 * 8..18) and arms it, with tag memory reads and writes (layout in {@link OpusInfo}). Each call tries once; a call that
 * fails leaves its reason in {@link #lastError}, and its caller retries.
 */
public final class OpusConfigManager {
    private static final String TAG = "OpusConfigManager";
    private static final int STATE_ARMED = 4, STATE_BAP = 5, STATE_LOGGING = 6, STATE_FINISHED = 7;

    /** Told each step of an arm. */
    public interface ProgressListener {
        void onProgress(int step, int totalSteps, String message);
    }

    public final RFIDReader reader;
    public volatile ProgressListener progressListener;
    public volatile String lastError = "";

    public OpusConfigManager(RFIDReader reader) {
        this.reader = reader;
    }

    /** The logger's state code (USER word 5: 0 SLEEP ... 7 FINISHED), -1 if it does not answer. */
    public int getTagState(String epc) {
        try {
            return TagMemoryParser.parseWords(read(epc, MEMORY_BANK.MEMORY_BANK_USER, 0, 16))[5] & 0x1F;
        } catch (Exception e) {
            lastError = ReaderDialogBase.errorText(e);
            return -1;
        }
    }

    /** Stops the reader's inventory and access sequence, and tells whether the tag answers (its PC word is read). */
    public boolean reacquireTag(String epc) {
        try {
            reader.Actions.Inventory.stop();
            reader.Actions.TagAccess.OperationSequence.deleteAll();
            read(epc, MEMORY_BANK.MEMORY_BANK_EPC, 2, 2);
            return true;
        } catch (Exception e) {
            lastError = ReaderDialogBase.errorText(e);
            return false;
        }
    }

    /**
     * Configures the logger and arms it. A logger not yet in a configuration state (inConfigState false) is first woken
     * into BAP; then the log interval (interval in units "seconds", "minutes" or "hours"), samples (512..4096), limits
     * (degC), delayed start (intervals), LED (its one mode, blinking, with on-time ms and off-time s), FingerSpot and the
     * arm time (Unix s) go into TID words 8..18, and the logger is set ARMED.
     */
    public boolean armTag(String epc, int interval, String units, int samples, float lowerLimit, float upperLimit,
            int delayedStart, boolean led, String ledMode, int ledOnTime, int ledOffTime, boolean fingerSpot,
            long armTime, boolean inConfigState) {
        lastError = "";
        int seconds = interval * ("hours".equals(units) ? 3600 : "minutes".equals(units) ? 60 : 1);
        int code = 0;
        while (code < 32 && OpusLoggerManager.decodeLogInterval(code & 0xF, code > 15) != seconds) code++;
        if (code == 32) {
            lastError = "No Opus log interval of " + seconds + " s";
            return false;
        }
        int[] config = {
                (code > 15 ? 0x100 : 0) | (led ? 1 : 0) | (fingerSpot ? 2 : 0),
                Math.round(lowerLimit * 256) & 0xFFFF,
                Math.round(upperLimit * 256) & 0xFFFF,
                fiveBits(ledOffTime / 2 - 1) << 8 | fiveBits(ledOnTime / 10 - 1),
                0, 0, 0,
                (code & 0xF) << 3,
                Math.min(delayedStart, 7) << 10 | Math.max(0, Math.min(7, samples / 512 - 1)),
                (int) (armTime >> 16) & 0x7FFF,
                (int) armTime & 0xFFFF};
        try {
            if (!inConfigState) {
                progress(1, "Waking the logger into BAP");
                write(epc, MEMORY_BANK.MEMORY_BANK_USER, 5, STATE_BAP);
            }
            progress(2, String.format(Locale.US, "Writing the configuration: every %d s, %d samples, %.1f to %.1f \u00b0C, LED %s",
                    seconds, samples, lowerLimit, upperLimit, led ? ledMode : "off"));
            write(epc, MEMORY_BANK.MEMORY_BANK_TID, 8, config);
            progress(3, "Setting ARMED");
            write(epc, MEMORY_BANK.MEMORY_BANK_USER, 5, STATE_ARMED);
            return true;
        } catch (Exception e) {
            lastError = ReaderDialogBase.errorText(e);
            Log.w(TAG, "Arming " + epc + " failed: " + lastError);
            return false;
        }
    }

    /** Sets the logger ARMED unless it is armed, logging or finished already. */
    public boolean setArmed(String epc) {
        int state = getTagState(epc);
        if (state == STATE_ARMED || state == STATE_LOGGING || state == STATE_FINISHED) return true;
        try {
            write(epc, MEMORY_BANK.MEMORY_BANK_USER, 5, STATE_ARMED);
            return true;
        } catch (Exception e) {
            lastError = ReaderDialogBase.errorText(e);
            return false;
        }
    }

    /** Ends an arm: its progress goes to no one any more. */
    public void release() {
        progressListener = null;
    }

    private void progress(int step, String message) {
        ProgressListener listener = progressListener;
        if (listener != null) listener.onProgress(step, 3, message);
    }

    private static int fiveBits(int value) {
        return Math.max(0, Math.min(31, value));
    }

    private String read(String epc, MEMORY_BANK bank, int byteOffset, int byteCount) throws Exception {
        TagAccess.ReadAccessParams params = new TagAccess().new ReadAccessParams();
        params.setMemoryBank(bank);
        params.setAccessPassword(AccessPasswordProvider.getAccessPassword());
        params.setByteOffset(byteOffset);
        params.setByteCount(byteCount);
        return reader.Actions.TagAccess.readWait(epc, params, null).getMemoryBankData();
    }

    private void write(String epc, MEMORY_BANK bank, int wordOffset, int... words) throws Exception {
        StringBuilder data = new StringBuilder();
        for (int word : words) data.append(String.format("%04X", word));
        TagAccess.WriteAccessParams params = new TagAccess().new WriteAccessParams();
        params.setMemoryBank(bank);
        params.setAccessPassword(AccessPasswordProvider.getAccessPassword());
        params.setOffset(wordOffset);
        params.setWriteData(data.toString());
        params.setWriteDataLength(words.length);
        reader.Actions.TagAccess.writeWait(epc, params, null, null);
    }
}
