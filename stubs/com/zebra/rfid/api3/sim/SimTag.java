/* Device stand-in: one tag in the simulated sled's field, its memory banks and, for an Opus logger, its measurements and logging as the app's unnamed.OpusInfo describes them. */
package com.zebra.rfid.api3.sim;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Locale;

public final class SimTag {
    /** Opus log interval codes (TID word 15 bits 6..3), in seconds or, with the minutes flag, minutes. */
    private static final int[] INTERVALS = {1, 2, 5, 10, 15, 20, 30, 60, 120, 300, 600, 900, 1200, 1800, 3600, 7200};
    private static final int STATE_STANDBY = 1, STATE_ARMED = 4, STATE_BAP = 5, STATE_LOGGING = 6, STATE_FINISHED = 7;

    public final String epc;
    public final int rssi;
    public final int antenna;
    private final int[] epcWords;
    private final int[] tid;
    private final int[] user;
    private int pc;
    private final double[] temperatures;
    private final double battery;
    private final int ocRssi;
    /** Its memory is locked: it refuses every write. */
    private final boolean locked;
    private int measurements;
    /** Memory reads the tag still answers; negative: all. */
    public int readsLeft = -1;

    SimTag(JSONObject json) throws JSONException {
        epc = json.getString("epc").replaceAll("\\s", "").toUpperCase(Locale.ROOT);
        epcWords = words(epc);
        pc = Integer.parseInt(json.optString("pc", Integer.toHexString(epcWords.length << 11)), 16);
        rssi = json.getInt("rssi");
        antenna = json.optInt("antenna", 1);
        JSONArray measured = json.optJSONArray("temperatures");
        temperatures = measured == null ? null : new double[measured.length()];
        for (int i = 0; temperatures != null && i < temperatures.length; i++) temperatures[i] = measured.getDouble(i);
        battery = temperatures == null ? 0 : json.getDouble("battery");
        ocRssi = temperatures == null ? 0 : json.getInt("ocRssi");
        locked = json.optBoolean("locked");
        // An Opus logger serves 64 TID words and USER words up to the end of a 4096-sample logger memory.
        tid = pad(words(json.optString("tid")), temperatures == null ? 0 : 64);
        user = pad(words(json.optString("user")), temperatures == null ? 0 : 256 + 4096);
    }

    /** The words of Gen2 bank 0 (RESERVED), 1 (EPC: CRC, PC, EPC), 2 (TID) or 3 (USER). */
    public int[] bank(int bank) {
        if (bank == 0) return new int[4];
        if (bank == 2) return tid;
        if (bank == 3) return user;
        int[] words = new int[2 + epcWords.length];
        words[1] = pc;
        System.arraycopy(epcWords, 0, words, 2, epcWords.length);
        int crc = 0xFFFF; // CRC-16 (poly 0x1021, inverted) over PC and EPC, as a tag stores it
        for (int i = 1; i < words.length; i++) {
            for (int bit = 15; bit >= 0; bit--) {
                crc = ((crc << 1) & 0xFFFF) ^ ((((crc >> 15) ^ (words[i] >> bit)) & 1) != 0 ? 0x1021 : 0);
            }
        }
        words[0] = ~crc & 0xFFFF;
        return words;
    }

    public int pc() { return pc; }

    /** Whether the bits of a bank from bitOffset on equal the pattern's first bitCount bits. */
    boolean matches(int bank, int bitOffset, int bitCount, byte[] pattern) {
        int[] words = bank(bank);
        for (int i = 0; i < bitCount; i++) {
            int bit = bitOffset + i;
            if (bit / 16 >= words.length) return false;
            int patternBit = i / 8 < pattern.length ? (pattern[i / 8] >> (7 - i % 8)) & 1 : 0;
            if (((words[bit / 16] >> (15 - bit % 16)) & 1) != patternBit) return false;
        }
        return true;
    }

    /** An Opus measurement into USER words 1..3; OC-RSSI falls by one per dB below full power (index 300 = 30.0 dBm). */
    void measure(int powerIndex) {
        if (temperatures == null) return;
        user[1] = (user[1] & ~0x1F) | Math.max(1, Math.min(31, ocRssi + (powerIndex - 300) / 10));
        user[2] = (int) Math.round(temperatures[measurements++ % temperatures.length] * 64) & 0x7FFF;
        user[3] = (int) Math.round(battery * 16000) & 0xFFFF;
    }

    /** A write as an Opus logger takes it: to USER word 5, a state it is to go to (BAP from any state but an armed one;
     *  ARMED, which starts a new log, from BAP or STANDBY once an arm time is configured); to TID words 8..18, in BAP or
     *  STANDBY, its configuration. It refuses any other write, and a plain tag every write. */
    public boolean write(int bank, int offset, int[] words) {
        if (temperatures == null || locked) return false;
        int state = user[5] & 0x1F;
        boolean configuring = state == STATE_STANDBY || state == STATE_BAP;
        if (bank == 3 && offset == 5 && words.length == 1) {
            int wanted = words[0] & 0x1F;
            if (wanted == STATE_BAP && state != STATE_ARMED && state < STATE_LOGGING || wanted == STATE_ARMED && configuring && (tid[17] | tid[18]) != 0) {
                if (wanted == STATE_ARMED) tid[19] = 0;
                user[5] = (user[5] & ~0x1F) | wanted;
                pc = (pc & ~7) | wanted;
                return true;
            }
            return false;
        }
        if (bank != 2 || offset < 8 || offset + words.length > 19 || !configuring) return false;
        System.arraycopy(words, 0, tid, offset, words.length);
        return true;
    }

    /** Brings an armed logger's samples, sample count and state up to the time now (Unix seconds). */
    void log(long now) {
        if (temperatures == null) return;
        int state = user[5] & 0x1F;
        long armTime = (long) (tid[17] & 0x7FFF) << 16 | tid[18];
        if ((state != STATE_ARMED && state != STATE_LOGGING) || armTime == 0 || now < armTime) return;
        long interval = INTERVALS[(tid[15] >> 3) & 0xF] * ((tid[8] & 0x100) != 0 ? 60L : 1L);
        int configured = 512 * ((tid[16] & 7) + 1);
        // Sample n is taken at arm time + (base sample + n) * interval
        int samples = (int) Math.min(configured, (now - armTime) / interval + 1 - ((tid[16] >> 10) & 7));
        if (samples <= 0) return;
        for (int n = tid[19]; n < samples; n++) {
            user[256 + n] = (int) Math.round(temperatures[n % temperatures.length] * 256) & 0xFFFF;
        }
        tid[19] = samples;
        state = samples == configured ? STATE_FINISHED : STATE_LOGGING;
        user[5] = (user[5] & ~0x1F) | state;
        pc = (pc & ~7) | state;
    }

    private static int[] words(String hex) throws JSONException {
        hex = hex.replaceAll("\\s", "");
        if (hex.length() % 4 != 0) throw new JSONException("Not whole 16-bit words: " + hex);
        int[] words = new int[hex.length() / 4];
        for (int i = 0; i < words.length; i++) words[i] = Integer.parseInt(hex.substring(4 * i, 4 * i + 4), 16);
        return words;
    }

    private static int[] pad(int[] words, int size) {
        return words.length >= size ? words : Arrays.copyOf(words, size);
    }
}
