package unnamed;

import android.util.Log;

import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.TagAccess;

/** Reads an Opus logger's temperature history, and its logging counters from the TID (layout in {@link OpusInfo}). */
public final class OpusLoggerManager {
    private static final String TAG = "OpusLoggerManager";
    /** Log interval codes (TID word 15 bits 6..3), in seconds or, with the minutes flag, minutes. */
    private static final int[] INTERVALS = {1, 2, 5, 10, 15, 20, 30, 60, 120, 300, 600, 900, 1200, 1800, 3600, 7200};
    /** USER word of sample 0. */
    private static final int FIRST_SAMPLE_WORD = 256;
    /** Samples read with one memory read. */
    public static final int BLOCK_SAMPLES = 32;

    /** Told the samples of each block read, or why a block failed. */
    public interface ReadCallback {
        void onBlock(int block, int firstSample, float[] celsius);

        void onError(int block, String message);

        /** Told once all the samples have been read. */
        default void onComplete(int count) {
        }
    }

    public final RFIDReader reader;
    /** Set to end a read after the block in progress. */
    public volatile boolean stopRequested;

    public OpusLoggerManager(RFIDReader reader) {
        this.reader = reader;
    }

    public static int decodeLogInterval(int code, boolean minutes) {
        return INTERVALS[code & 0xF] * (minutes ? 60 : 1);
    }

    /** i for the 512 * (i + 1) samples the logger is configured for (TID word 16 bits 2..0). */
    public static int counterIndex(String tid) {
        return TagMemoryParser.parseWords(tid)[16] & 0x7;
    }

    /** The samples logged so far (TID word 19). */
    public static int sampleCount(String tid) {
        return TagMemoryParser.parseWords(tid)[19];
    }

    /**
     * Reads samples 0..count-1 from the logger memory, block by block from resumeBlock on, handing each block to
     * the callback; stops at the first block that fails. Measurement selects are taken off the reader first.
     */
    public void readLoggerData(String epc, int count, long armTime, int interval, int resumeBlock, ReadCallback callback) {
        Log.d(TAG, "Reading " + count + " samples of " + epc + " (armed " + armTime + ", every " + interval + " s) from block " + resumeBlock);
        stopRequested = false;
        TagAccess.ReadAccessParams params = new TagAccess().new ReadAccessParams();
        params.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
        params.setAccessPassword(AccessPasswordProvider.getAccessPassword());
        int blocks = (count + BLOCK_SAMPLES - 1) / BLOCK_SAMPLES;
        for (int block = resumeBlock; block < blocks; block++) {
            int first = block * BLOCK_SAMPLES;
            int samples = Math.min(BLOCK_SAMPLES, count - first);
            try {
                if (stopRequested) throw new InterruptedException("Read stopped");
                if (block == resumeBlock) reader.Actions.PreFilters.deleteAll();
                params.setByteOffset((FIRST_SAMPLE_WORD + first) * 2);
                params.setByteCount(samples * 2);
                int[] words = TagMemoryParser.parseWords(reader.Actions.TagAccess.readWait(epc, params, null).getMemoryBankData());
                float[] celsius = new float[samples];
                for (int i = 0; i < samples; i++) {
                    celsius[i] = (short) words[i] / 256f;
                }
                callback.onBlock(block, first, celsius);
            } catch (Exception e) {
                Log.w(TAG, "Block " + block + " of " + epc + " failed: " + ReaderDialogBase.errorText(e));
                callback.onError(block, ReaderDialogBase.errorText(e));
                return;
            }
        }
        callback.onComplete(count);
    }
}
