package unnamed;

/** A row of logger_reading: one finished read of a logger's temperature history. */
public final class LoggerReading {
    public long id;
    public String epc;
    public long readTimestamp;
    public long armTimestamp;
    public int logIntervalSeconds;
    public int sampleCount;
    public String samplesJson;
    public double tempMinC;
    public double tempMaxC;
    public double tempAvgC;
    public int violationsBelow;
    public int violationsAbove;
    public Double lowerLimitC;
    public Double upperLimitC;
    public Double lat;
    public Double lon;
    public boolean isPartial;
}
