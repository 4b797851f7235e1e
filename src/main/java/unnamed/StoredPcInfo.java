/*
 * An immutable value built directly from its fields. The constructor keeps only the low 16 bits of
 * the raw word. `toString` prints that word as four hex digits next to the RTC state and the names
 * of the alarms that are set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored PC_Info word: alarm flags, RTC state and the raw 16-bit value.
 */
public final class StoredPcInfo {
    public final boolean tamper;
    public final boolean lowBattery;
    public final boolean temperature;
    public final RtcState rtcState;
    /** Raw value, masked to 16 bits. */
    public final int raw;

    public StoredPcInfo(boolean tamper, boolean lowBattery, boolean temperature,
                        RtcState rtcState, int raw) {
        this.tamper = tamper;
        this.lowBattery = lowBattery;
        this.temperature = temperature;
        this.rtcState = rtcState;
        // Example: 0x1ABCD is stored as 0xABCD, and -1 becomes 0xFFFF.
        this.raw = raw & 0xFFFF;
    }

    @Override
    public final String toString() {
        List<String> issues = new ArrayList<>();
        if (tamper) issues.add("TAMPER");
        if (lowBattery) issues.add("LOW_BATTERY");
        if (temperature) issues.add("TEMPERATURE");
        // Example: with tamper and temperature set and a raw value of 0x12, the output contains
        // raw=0x0012 and alarms=[TAMPER, TEMPERATURE]. With no alarms it prints [].
        return String.format("StoredPcInfo{raw=0x%04X, rtcState=%s, alarms=%s}",
                raw, rtcState, issues);
    }
}
