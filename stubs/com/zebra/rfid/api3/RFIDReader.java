/* Replacement for the Zebra RFID API3 SDK class RFIDReader (not served by any registry): the simulated sled's reader; connect() joins the sled's packets and host events to the first commit's decoders. */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.eventHandling.Events;
import com.zebra.rfid.api3.sim.RfidSled;

import org.json.JSONException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class RFIDReader {
    final RfidSled sled;
    private volatile InventoryOperations decoder;
    private QueuingHostEvents hostEvents;
    public final Events Events = new Events(this);
    public final Actions Actions = new Actions();
    public final Config Config = new Config();
    public final ReaderCapabilities ReaderCapabilities;

    RFIDReader(RfidSled sled) {
        this.sled = sled;
        ReaderCapabilities = new ReaderCapabilities(sled);
    }

    /** Powers the sled on (loading the tags -Dqdat.tags names) and starts the NGE decoder and host-event threads. */
    public synchronized void connect() throws InvalidUsageException, OperationFailureException {
        if (decoder != null) return;
        BlockingQueue<NGE_packet_s> fromSled;
        try {
            fromSled = sled.powerOn();
        } catch (IOException | JSONException | NumberFormatException e) {
            throw new OperationFailureException("RFID_CONNECTION_FAILED", "Tag file " + System.getProperty("qdat.tags") + ": " + e.getMessage());
        }
        NGEApi api = new NGEApi(Events);
        InventoryOperations operations = new InventoryOperations(new QueuingPackets(fromSled), api);
        hostEvents = new QueuingHostEvents(null, api, operations);
        start(operations, "NGE decoder");
        start(hostEvents, "NGE host events");
        decoder = operations;
    }

    public synchronized void disconnect() throws InvalidUsageException, OperationFailureException {
        close();
    }

    synchronized void close() {
        if (decoder == null) return;
        hostEvents.setQueuing(false);
        decoder.setContinuePrinting(false);
        decoder = null;
        sled.powerOff();
    }

    public boolean isConnected() {
        return decoder != null;
    }

    public VersionInfo versionInfo() throws InvalidUsageException, OperationFailureException {
        connected();
        return new VersionInfo();
    }

    InventoryOperations connected() throws OperationFailureException {
        InventoryOperations operations = decoder;
        if (operations == null) throw new OperationFailureException("RFID_READER_NOT_CONNECTED", "Connect the reader first");
        return operations;
    }

    private static void start(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    public class Actions {
        public final Inventory Inventory = new Inventory();
        public final TagAccess TagAccess = new TagAccess(RFIDReader.this);
        public final PreFilters PreFilters = new PreFilters(RFIDReader.this);

        /** Up to count of the tag reads held since the last call, or null when none are held. */
        public TagData[] getReadTags(int count) {
            InventoryOperations operations = decoder;
            List<TagData> tags = operations == null ? null : operations.GetTagData(count);
            return tags == null ? null : tags.toArray(new TagData[0]);
        }

        public class Inventory {
            public void perform() throws InvalidUsageException, OperationFailureException {
                connected().setInventoryOperation(true);
                sled.startInventory();
            }

            public void stop() throws InvalidUsageException, OperationFailureException {
                InventoryOperations operations = connected();
                sled.stopInventory();
                operations.setInventoryOperation(false);
            }
        }
    }

    public class Config {
        public final Antennas Antennas = new Antennas(RFIDReader.this);

        public RegulatoryConfig getRegulatoryConfig() throws InvalidUsageException, OperationFailureException {
            connected();
            return new RegulatoryConfig();
        }
    }

    public static class RegulatoryConfig {
        public String getRegion() {
            return RfidSled.REGION;
        }
    }

    public static class VersionInfo {
        public String getVersion() {
            return RfidSled.FIRMWARE;
        }
    }
}
