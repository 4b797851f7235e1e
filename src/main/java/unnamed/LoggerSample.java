package unnamed;

/** One logged temperature: its index, Unix time in seconds and degC. */
public final class LoggerSample {
    public final int index;
    public final long timestamp;
    public final double temperature;

    public LoggerSample(int index, long timestamp, double temperature) {
        this.index = index;
        this.timestamp = timestamp;
        this.temperature = temperature;
    }
}
