package unnamed;

import java.util.Locale;

/** One Opus measurement as the arm dialog reads it (USER words 1, 2, 3 and 5; layout in {@link OpusInfo}). */
public final class ArmReadResult {
    public final double batteryVoltage;
    public final int ocRssi;
    /** RF RSSI of the tag's inventory reply, dBm; 0 when not known. */
    public final int recordedRssi;
    public final String state;
    public final double temperature;

    public ArmReadResult(double batteryVoltage, int ocRssi, int recordedRssi, String state, double temperature) {
        this.batteryVoltage = batteryVoltage;
        this.ocRssi = ocRssi;
        this.recordedRssi = recordedRssi;
        this.state = state;
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "State: %s, battery: %.2f V, OC-RSSI: %d, temperature: %.1f \u00b0C",
                state, batteryVoltage, ocRssi, temperature);
    }
}
