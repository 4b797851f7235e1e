package unnamed;

/** A row of tag_history: a tag the inventory has seen, with its last reading. */
public final class TagHistory {
    public String epc;
    public String tid;
    public String userData;
    public Integer pcWord;
    public boolean isOpus;
    public long firstSeen;
    public long lastSeen;
    public int detectionCount;
    public int lastRssi;
    public Integer lastOcRssi;
    public Double lastTempC;
    public Double lastBatteryV;
    public String lastState;
    public Double lastLat;
    public Double lastLon;
    public Double lastAltitude;
    public boolean registered;
    public String tagType;
}
