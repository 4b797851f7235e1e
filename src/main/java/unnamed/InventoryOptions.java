package unnamed;

/**
 * What RfidService's inventory does with each tag besides counting it: read its TID bank, read its first USER words
 * (an Opus logger's status), stamp it with the GPS fix, and publish it over MQTT.
 */
public final class InventoryOptions {
    public final boolean readTid;
    public final boolean readUser;
    public final boolean stampLocation;
    public final boolean publishScans;

    public InventoryOptions(boolean readTid, boolean readUser, boolean stampLocation, boolean publishScans) {
        this.readTid = readTid;
        this.readUser = readUser;
        this.stampLocation = stampLocation;
        this.publishScans = publishScans;
    }
}
