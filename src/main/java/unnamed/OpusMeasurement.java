package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The last on-chip measurement of an Opus logger; NaN where absent. */
public final class OpusMeasurement {
    public final List<OpusAlarmFlag> alarms = new ArrayList<>();
    public double temperature = Double.NaN;
    public double batteryVoltage = Double.NaN;
    public int onChipRssi;
    public int sampleCount;
}
