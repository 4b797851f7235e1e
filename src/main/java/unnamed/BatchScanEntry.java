package unnamed;

/** A scanned tag waiting for the next batch publish. */
public final class BatchScanEntry {
    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final int rssi;
    public final int pc;
    public final OpusInfo opusInfo;
    public final String epc;
    public final String tid;

    public BatchScanEntry(double latitude, double longitude, double altitude, int rssi, int pc, OpusInfo opusInfo,
            String epc, String tid) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.rssi = rssi;
        this.pc = pc;
        this.opusInfo = opusInfo;
        this.epc = epc;
        this.tid = tid;
    }
}
