/* Device stand-in: the Qualcomm RFID (QRS) service of ET401, TC501, TC701 and TC201 handhelds, the binder ProtocolQC binds to. Its radio works on the simulated field of RfidSled (the tags of -Dqdat.tags, selects and transmit power), a round every 100 ms while a scan or access runs, reported through the registered IQRSCallback as QRS reports them; its regulatory records are the regions below with the channel tables the sled has for them. The host registers it for bindService with BIND, as the device has the service preinstalled. */
package com.qti.qrs;

import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;

import com.zebra.rfid.api3.RegionInfo;
import com.zebra.rfid.api3.SupportedRegions;
import com.zebra.rfid.api3.sim.RfidSled;
import com.zebra.rfid.api3.sim.SimTag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class QRSServiceStandIn extends IQRSService.Stub {
    public static final ComponentName COMPONENT = new ComponentName("com.qti.qrs", "com.qti.qrs.QRSService");
    /** The intent ProtocolQC binds the service with. */
    public static final Intent BIND = new Intent(DESCRIPTOR).setComponent(COMPONENT);
    /** The regions of the regulatory records: code (as RegionMapping has it), SKU, MCC, mode and QRS regulatory domain. */
    static final String[][] REGIONS = {
            {"USA", "NA", "310", "FCC", "1"}, {"EU", "A6", "262", "ETSI", "3"}, {"CHN", "A6", "460", "CHINA", "4"},
            {"AUS", "A6", "505", "AUSTRALIA", "5"}, {"NZL", "A6", "530", "NEW_ZEALAND", "6"}, {"BRA", "A6", "724", "BRAZIL", "7"},
            {"JPN", "JP", "440", "JAPAN_T106", "9"}, {"TWN", "A6", "466", "TAIWAN", "10"}, {"IDN", "ID", "510", "INDONESIA", "11"},
            {"MYS", "A6", "502", "MALAYSIA", "12"}, {"ISR", "IL", "425", "ISRAEL", "13"}, {"IND", "A6", "404", "ETSI", "3"}};
    private static final int OK = 0, FAILED = 1, READ = 1, WRITE = 2, SUCCESS = 24, MEMORY_OVERRUN = 3, MEMORY_LOCKED = 4;
    private static final int STOP_ON_TIMEOUT = 3;

    private final RfidSled field = RfidSled.get();
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "QRS radio");
        thread.setDaemon(true);
        return thread;
    });
    private final List<JSONObject> records = new ArrayList<>();
    private final List<QRSRegionDomainBasedCapability> domains = new ArrayList<>();
    private IQRSCallback callback;
    private QRSSetReaderConfig config = new QRSSetReaderConfig();
    private List<QRSPreFilterParam> preFilters = new ArrayList<>();
    private QRSSingulationControl singulation = new QRSSingulationControl();
    private QRSStartStopTriggers triggers = new QRSStartStopTriggers();
    private QRSReportParams reportParams = new QRSReportParams();
    private ScheduledFuture<?> rounds;
    /** The access running, or null for a plain scan; its operations, and when the stop trigger ends it. */
    private QRSAccessParam access;
    private List<QRSOtherParam> operations = List.of();
    private long deadline;
    private int hops;

    public QRSServiceStandIn() {
        try {
            for (RegionInfo region : new SupportedRegions().m_SupportedRegions) {
                for (String[] row : REGIONS) {
                    if (!row[0].equals(region.getRegionCode())) continue;
                    JSONArray channels = new JSONArray();
                    for (String frequency : region.getSupportedChannels()) channels.put(new JSONObject().put("Frequency", frequency));
                    records.add(new JSONObject().put("SKU", row[1]).put("Index", String.valueOf(records.size() + 1))
                            .put("Country", row[0]).put("RegionName", region.getName()).put("StandardName", row[3])
                            .put("HoppingConfigurable", region.isHoppingConfigurable()).put("ChannelListWithPower", channels)
                            .put("MCC", row[2]).put("Mode", row[3]).put("Domain", Integer.parseInt(row[4])));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (JSONObject record : records) {
            int domain = record.optInt("Domain");
            if (domains.stream().noneMatch(known -> known.getqRSRegionDomain() == domain)) domains.add(new QRSRegionDomainBasedCapability(domain));
        }
        // Out of the factory: the first record's region with all its channels, at 30 dBm
        config.setMcc(records.get(0).optInt("MCC"));
        config.setReg_domain_tbl_index(0);
        config.setChannel_index(new ArrayList<>());
        config.setTx_power(3000);
        config.setTari(25000);
    }

    @Override
    public synchronized QRSStatus registerQRSService(IQRSCallback callback) throws RemoteException {
        this.callback = callback;
        callback.onRegisterQRSService(new QRSStatus(OK));
        return new QRSStatus(OK);
    }

    @Override
    public synchronized QRSStatus activate() throws RemoteException {
        try {
            field.loadField();
        } catch (IOException | JSONException | NumberFormatException e) {
            callback.onActivate(new QRSStatus(FAILED));
            return new QRSStatus(OK);
        }
        apply();
        callback.onActivate(new QRSStatus(OK));
        return new QRSStatus(OK);
    }

    @Override
    public synchronized QRSStatus deactivate() throws RemoteException {
        stopRounds();
        callback.onDeactivate(new QRSStatus(OK));
        return new QRSStatus(OK);
    }

    /** The radio goes off for a reason of the device's, as QRS reports it: 5 airplane mode, 6 head SAR, 7 emergency call,
     *  14 inactivity, 19 and 20 other reasons, 21 charging, 22 low battery. */
    public synchronized void suspend(int reason) throws RemoteException {
        stopRounds();
        callback.onDeactivate(new QRSStatus(reason));
    }

    @Override
    public synchronized QRSStatus fetchReaderCapabilities() throws RemoteException {
        callback.onFetchReaderCap(new QRSReaderCapabilities(domains));
        return new QRSStatus(OK);
    }

    @Override
    public synchronized QRSStatus fetchConfig() throws RemoteException {
        callback.onFetchConfig(new QRSStatus(OK), config, preFilters, singulation, triggers, reportParams);
        return new QRSStatus(OK);
    }

    @Override
    public synchronized QRSStatus setPreFilter(List<QRSPreFilterParam> preFilters) {
        this.preFilters = new ArrayList<>(preFilters);
        return new QRSStatus(OK);
    }

    @Override
    public synchronized QRSStatus setSingulationControl(QRSSingulationControl control) {
        singulation = control;
        return new QRSStatus(OK);
    }

    @Override
    public synchronized QRSStatus setStartStopTriggers(QRSStartStopTriggers triggers) {
        this.triggers = triggers;
        return new QRSStatus(OK);
    }

    /** The service keeps its configuration while it runs, persisted or not. */
    @Override
    public synchronized QRSStatus applyConfig(QRSAntennaID antenna, boolean persist) throws RemoteException {
        apply();
        callback.onConfigApplied(new QRSStatus(OK));
        return new QRSStatus(OK);
    }

    @Override
    public synchronized QRSStatus setAllConfig(QRSSetReaderConfig config, List<QRSPreFilterParam> preFilters, QRSSingulationControl control,
            QRSStartStopTriggers triggers, QRSReportParams reportParams, boolean persist) throws RemoteException {
        if (region(config) == null) return new QRSStatus(FAILED);
        this.config = config;
        this.preFilters = new ArrayList<>(preFilters);
        singulation = control;
        this.triggers = triggers;
        this.reportParams = reportParams;
        return applyConfig(null, persist);
    }

    @Override
    public synchronized QRSStatus startScan() throws RemoteException {
        access = null;
        startRounds();
        callback.onScanStarted(new QRSStatus(OK));
        return new QRSStatus(OK);
    }

    @Override
    public synchronized QRSStatus stopScan() throws RemoteException {
        if (rounds != null && access == null) stop();
        return new QRSStatus(OK);
    }

    @Override
    public synchronized QRSStatus startAccessOperation(QRSAccessParam access, List<QRSOtherParam> operations) throws RemoteException {
        this.access = access;
        this.operations = operations;
        startRounds();
        callback.onAccessOperationStarted(new QRSStatus(OK));
        return new QRSStatus(OK);
    }

    @Override
    public synchronized QRSStatus stopAccessOperation() throws RemoteException {
        if (rounds != null && access != null) stop();
        return new QRSStatus(OK);
    }

    @Override
    public synchronized String fetchRegulatoryRecord(int index) {
        return index >= 1 && index <= records.size() ? records.get(index - 1).toString() : null;
    }

    /** The selects of the active pre-filters (a target of 4 is SL) and the transmit power, on every antenna. */
    private void apply() {
        field.clearSelects();
        for (QRSPreFilterParam select : preFilters) {
            if (!select.getIsActive()) continue;
            List<Integer> nibbles = select.getTagMaskToCompare();
            byte[] pattern = new byte[(nibbles.size() + 1) / 2];
            for (int i = 0; i < nibbles.size(); i++) pattern[i / 2] |= nibbles.get(i) << (i % 2 == 0 ? 4 : 0);
            field.addSelect(0, select.getqRSMemoryBank().getMemBank(), select.getMsbPtr(), select.getTagMaskToCompareBitCount(), pattern,
                    true, select.getTarget() == 4);
        }
        for (int antenna = 1; antenna <= field.antennaCount(); antenna++) {
            field.setPowerIndex(antenna, Math.max(0, Math.min(RfidSled.MAX_POWER_INDEX, config.getTx_power() / 10)));
        }
    }

    private void startRounds() {
        deadline = triggers.getStopTriggerType() == STOP_ON_TIMEOUT ? System.currentTimeMillis() + triggers.getTimeout() : Long.MAX_VALUE;
        if (rounds == null) rounds = radio.scheduleWithFixedDelay(this::round, 0, 100, TimeUnit.MILLISECONDS);
    }

    private void stopRounds() {
        if (rounds != null) rounds.cancel(false);
        rounds = null;
    }

    private void stop() throws RemoteException {
        stopRounds();
        if (access != null) callback.onAccessOperationCompleted(new QRSStatus(OK));
        else callback.onScanCompleted(new QRSStatus(OK));
    }

    /** One round: a report for each tag that replies and passes the access filters, with the results of the access's
     *  operations on it; a single-tag access takes the first such tag (that still answers) and ends. */
    private synchronized void round() {
        if (rounds == null) return;
        try {
            boolean single = access != null && !access.getIs_multi_tag();
            List<Integer> channels = channels();
            int frequency = channels.get(hops++ % channels.size());
            List<QRSReport> reports = new ArrayList<>();
            for (SimTag tag : field.round()) {
                if (access != null && !passes(tag)) continue;
                boolean reads = operations.stream().anyMatch(operation -> operation.getOpcode() == READ);
                if (single && tag.readsLeft == 0) continue;
                if (single && reads && tag.readsLeft > 0) tag.readsLeft--;
                List<QRSAccessOpResult> results = new ArrayList<>();
                if (access != null) for (QRSOtherParam operation : operations) results.add(run(operation, tag));
                reports.add(new QRSReport(bytes(tag.bank(1), 2), tag.rssi * 100, phase(tag.rssi, frequency), frequency, (short) tag.pc(),
                        (short) tag.bank(1)[0], Instant.now().toString(), results));
                if (single) break;
            }
            if (!reports.isEmpty()) callback.onTagReport(List.of(new QRSReportList(reports)));
            if (single && !reports.isEmpty() || System.currentTimeMillis() >= deadline) stop();
        } catch (RemoteException e) {
            stopRounds();
        }
    }

    /** The frequencies (kHz) of the channels in use of the configured region. */
    private List<Integer> channels() {
        JSONArray table = region(config).optJSONArray("ChannelListWithPower");
        List<Integer> chosen = config.getChannel_index();
        List<Integer> frequencies = new ArrayList<>();
        for (int i = 0; i < table.length(); i++) {
            if (chosen == null || chosen.isEmpty() || chosen.contains(i)) frequencies.add(table.optJSONObject(i).optInt("Frequency"));
        }
        return frequencies;
    }

    /** The record of a configuration's MCC and regulatory domain, or null. */
    private JSONObject region(QRSSetReaderConfig config) {
        int index = config.getReg_domain_tbl_index();
        if (index < 0 || index >= domains.size()) return null;
        for (JSONObject record : records) {
            if (record.optInt("MCC") == config.getMcc() && record.optInt("Domain") == domains.get(index).getqRSRegionDomain()) return record;
        }
        return null;
    }

    /** Whether the tag passes every access filter: its pattern's nibbles, under their mask, match (criterion 1) or not (0). */
    private boolean passes(SimTag tag) {
        if (access.getqRSAccessFilter() == null) return true;
        for (QRSAccessFilter filter : access.getqRSAccessFilter()) {
            int[] words = tag.bank(filter.getqRSMemoryBank().getMemBank());
            List<Integer> pattern = filter.getTagPattern(), mask = filter.getTagPatternMask();
            boolean match = true;
            for (int i = 0; match && i < Math.min(pattern.size(), 4 * filter.getTagPatternBitCount()); i++) {
                int nibble = 4 * filter.getMSBPtr() + i;
                int m = i < mask.size() ? mask.get(i) : 0xF;
                match = nibble / 4 < words.length && ((words[nibble / 4] >> (12 - 4 * (nibble % 4)) & m) == (pattern.get(i) & m));
            }
            if (match != (filter.getqRSAccessFilterCriterion().getCriterion() == 1)) return false;
        }
        return true;
    }

    /** A read of words from the pointer (to the bank's end for a count of 0), or a write of the data's words there, which
     *  the tag may refuse as locked memory. */
    private static QRSAccessOpResult run(QRSOtherParam operation, SimTag tag) {
        int bank = operation.getqRSMemoryBank().getMemBank(), start = operation.getWord_ptr();
        if (operation.getOpcode() == WRITE) {
            List<Integer> data = operation.getWrite_data();
            int[] written = new int[data.size() / 2];
            for (int i = 0; i < written.length; i++) written[i] = data.get(2 * i) << 8 | data.get(2 * i + 1);
            boolean taken = tag.write(bank, start, written);
            return new QRSAccessOpResult(WRITE, taken ? SUCCESS : MEMORY_LOCKED, taken ? written.length : 0, null);
        }
        int[] words = tag.bank(bank);
        int end = operation.getWord_count() > 0 ? start + operation.getWord_count() : words.length;
        if (end > words.length || end <= start) return new QRSAccessOpResult(READ, MEMORY_OVERRUN, 0, null);
        int[] read = new int[end - start];
        System.arraycopy(words, start, read, 0, read.length);
        return new QRSAccessOpResult(READ, SUCCESS, 0, bytes(read, 0));
    }

    /** The phase (degrees) of the tag's backscatter at the distance its RSSI puts it (-30 dBm at 1 m, 40 dB a decade there and back). */
    private static int phase(int rssi, int frequencyKhz) {
        double metres = Math.pow(10, (-30 - rssi) / 40.0);
        return (int) Math.round(Math.toDegrees(4 * Math.PI * metres * frequencyKhz * 1000 / 299_792_458.0) % 360);
    }

    private static List<Integer> bytes(int[] words, int from) {
        List<Integer> bytes = new ArrayList<>();
        for (int i = from; i < words.length; i++) {
            bytes.add(words[i] >> 8);
            bytes.add(words[i] & 0xFF);
        }
        return bytes;
    }
}
