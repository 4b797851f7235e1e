/* Replacement for the Zebra RFID API3 SDK class RFIDReader (not served by any registry): the simulated sled's reader, whose connect() joins the sled's packets and host events to the SDK's decoders (InventoryOperations, QueuingHostEvents), or a Qualcomm handheld's built-in reader, run by ProtocolQC through the QRS service. */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.eventHandling.Events;
import com.zebra.rfid.api3.sim.RfidSled;
import com.zebra.rfid.api3.sim.SledConfig;

import org.json.JSONException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class RFIDReader {
    final RfidSled sled;
    /** The protocol of a Qualcomm handheld's reader; null for the sled. */
    final ProtocolQC qrs;
    private volatile InventoryOperations decoder;
    private QueuingHostEvents hostEvents;
    public final Events Events = new Events(this);
    public final Actions Actions = new Actions();
    public final Config Config = new Config();
    public final ReaderCapabilities ReaderCapabilities;

    RFIDReader(RfidSled sled) {
        this(sled, null);
    }

    RFIDReader(ProtocolQC qrs) {
        this(null, qrs);
    }

    private RFIDReader(RfidSled sled, ProtocolQC qrs) {
        this.sled = sled;
        this.qrs = qrs;
        ReaderCapabilities = new ReaderCapabilities(sled);
        Config.m_ReaderCaps = ReaderCapabilities;
    }

    /** Powers the sled on (loading the tags -Dqdat.tags names) and starts the NGE decoder and host-event threads. */
    public synchronized void connect() throws InvalidUsageException, OperationFailureException {
        if (qrs != null) {
            qrs.connect(Events, ReaderCapabilities);
            return;
        }
        if (decoder != null) return;
        BlockingQueue<NGE_packet_s> fromSled;
        try {
            fromSled = sled.powerOn();
        } catch (IOException | JSONException | NumberFormatException e) {
            throw new OperationFailureException("RFID_CONNECTION_FAILED", "Tag file " + System.getProperty("qdat.tags") + ": " + e.getMessage());
        }
        ReaderCapabilities.m_nNumAntennaSupported = sled.antennaCount();
        NGEApi api = new NGEApi(Events);
        new RegulatorRegion(api);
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
        if (qrs != null) qrs.disconnect();
        if (decoder == null) return;
        hostEvents.setQueuing(false);
        decoder.setContinuePrinting(false);
        decoder = null;
        sled.powerOff();
    }

    /** Connects for management commands (RFIDManagerAPI), as connect does. */
    public void cspConnect() throws InvalidUsageException, OperationFailureException {
        connect();
    }

    public boolean isConnected() {
        return qrs != null ? qrs.isConnected() : decoder != null;
    }

    public VersionInfo versionInfo() throws InvalidUsageException, OperationFailureException {
        connected();
        return new VersionInfo();
    }

    /** The sled's decoder, null for the QRS reader; throws unless connected. */
    InventoryOperations connected() throws OperationFailureException {
        InventoryOperations operations = decoder;
        if (!isConnected()) throw new OperationFailureException("RFID_READER_NOT_CONNECTED", "Connect the reader first");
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
            if (qrs != null) return qrs.getReadTags(count);
            InventoryOperations operations = decoder;
            List<TagData> tags = operations == null ? null : operations.GetTagData(count);
            return tags == null ? null : tags.toArray(new TagData[0]);
        }

        /** Resets the reader as a reboot would: the inventory stops and the selects go; settings stay. */
        public void reset() throws InvalidUsageException, OperationFailureException {
            Inventory.stop();
            PreFilters.deleteAll();
        }

        public class Inventory {
            public void perform() throws InvalidUsageException, OperationFailureException {
                if (qrs != null) {
                    qrs.startScan();
                    return;
                }
                connected().setInventoryOperation(true);
                sled.startInventory();
            }

            public void stop() throws InvalidUsageException, OperationFailureException {
                InventoryOperations operations = connected();
                if (qrs != null) {
                    qrs.stopScan();
                    return;
                }
                sled.stopInventory();
                operations.setInventoryOperation(false);
            }
        }
    }

    public class Config {
        public Antennas Antennas = new Antennas(RFIDReader.this);
        public ReaderCapabilities m_ReaderCaps;
        /** The handle of the sled's reader, the only one. */
        public int m_hReaderHandle;

        public RegulatoryConfig getRegulatoryConfig() throws InvalidUsageException, OperationFailureException {
            connected();
            return qrs != null ? qrs.getRegulatoryConfig() : API3Wrapper.GetRegulatoryConfig();
        }

        public void setRegulatoryConfig(RegulatoryConfig config) throws InvalidUsageException, OperationFailureException {
            connected();
            RFIDResults result = qrs != null ? qrs.setRegulatoryConfig(config) : API3Wrapper.SetRegulatoryConfig(config);
            if (result != RFIDResults.RFID_API_SUCCESS) throw new OperationFailureException(result.name(), "Region " + config.getRegion() + " not set");
        }

        /** The sled's regions come with their details in ReaderCapabilities.SupportedRegions. */
        public void getRegionInfo(RegionInfo region) throws InvalidUsageException, OperationFailureException {
            connected();
        }

        public BatteryStatistics getBatteryStats() throws InvalidUsageException, OperationFailureException {
            connected();
            return new BatteryStatistics(SledConfig.BATTERY_PERCENT, SledConfig.BATTERY_MILLIVOLTS, SledConfig.BATTERY_CELSIUS, "discharging");
        }

        /** Back to the factory's region, channels, link profiles and queries, and full power on each antenna (the sled's). */
        public void resetFactoryDefaults() throws InvalidUsageException, OperationFailureException {
            connected();
            if (qrs != null) throw new InvalidUsageException("The QRS reader keeps the service's configuration");
            SledConfig.get().reset();
            for (int antenna = 1; antenna <= sled.antennaCount(); antenna++) sled.setPowerIndex(antenna, RfidSled.MAX_POWER_INDEX);
        }
    }

    public static class VersionInfo {
        public String getVersion() {
            return RfidSled.FIRMWARE;
        }
    }
}
