package unnamed;

/** One logged sample: its index from the first sample, and degC. */
public final class TemperatureReading {
    public final float celsius;
    public final int sampleIndex;

    public TemperatureReading(float celsius, int sampleIndex) {
        this.celsius = celsius;
        this.sampleIndex = sampleIndex;
    }
}
