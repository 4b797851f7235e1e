/* Replacement for the Zebra RFID API3 SDK class ProtocolQC (not served by any registry): the protocol of a Qualcomm handheld's built-in reader. It binds the QRS service, registers ProtocolQCBinderCallback as the service's callback (handing on to ProtocolQCReaderCallback, which queues results, events and tag reports here), and runs inventories, access sequences, tag reads and writes, pre-filters, transmit power and region through the service, QCHelper converting between the SDK's types and QRS's. */
package com.zebra.rfid.api3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.qti.qrs.IQRSService;
import com.qti.qrs.QRSAccessParam;
import com.qti.qrs.QRSAntennaID;
import com.qti.qrs.QRSCallback;
import com.qti.qrs.QRSMemoryBank;
import com.qti.qrs.QRSOtherParam;
import com.qti.qrs.QRSPreFilterParam;
import com.qti.qrs.QRSReaderCapabilities;
import com.qti.qrs.QRSReport;
import com.qti.qrs.QRSReportParams;
import com.qti.qrs.QRSSetReaderConfig;
import com.qti.qrs.QRSSingulationControl;
import com.qti.qrs.QRSStartStopTriggers;
import com.qti.qrs.QRSStatus;
import com.zebra.rfid.api3.common.DISCONNECTION_EVENT_DATA;
import com.zebra.rfid.api3.common.DISCONNECTION_EVENT_TYPE;
import com.zebra.rfid.api3.common.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.common.StatusEventData;
import com.zebra.rfid.api3.eventHandling.Events;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class ProtocolQC {
    static CountDownLatch onFetchReaderCapLatch = new CountDownLatch(1);
    private static final ComponentName QRS_SERVICE = new ComponentName("com.qti.qrs", "com.qti.qrs.QRSService");
    /** The service binds once the main thread is free, which may take a while as an app starts. */
    private static final long BIND_TIMEOUT_MS = 30000, COMMAND_TIMEOUT_MS = 5000;
    private static final int QRS_OK = 0, QRS_FAILED = 1, OPCODE_READ = 1, OPCODE_WRITE = 2;

    final IRFIDLogger LOGGER = IRFIDLogger.getLogger("ProtocolQC");
    final Map<String, RFIDResults> commandStatusMap = new ConcurrentHashMap<>();
    final BlockingQueue<Map<String, RFIDResults>> rfidResultsQ = new LinkedBlockingQueue<>();
    /** The tag reports and reader events of the callbacks, in order. */
    final BlockingQueue<Object> qrsResponseQueue = new LinkedBlockingQueue<>();
    volatile READER_STATE m_ReaderState = READER_STATE.IDLE;
    final QRSCallback mReaderCallback = new ProtocolQCReaderCallback(this);
    QCHelper qcHelper;
    volatile IQRSService mQRSService;
    /** The service's configuration, as last fetched and then changed here. */
    QRSSetReaderConfig qrsRFConfig;
    List<QRSPreFilterParam> qrsPreFilterParamList = new ArrayList<>();
    QRSSingulationControl qrsSingulationCtrl;
    QRSStartStopTriggers qrsStartStopTrgs;
    QRSReportParams qrsReportPrms;
    QRSReaderCapabilities qrsReaderCaps;

    private Context boundFor;
    private volatile IQRSService bound;
    private volatile CountDownLatch bindLatch = new CountDownLatch(1);
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bound = IQRSService.Stub.asInterface(service);
            bindLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = null;
        }
    };
    private volatile boolean connected;
    private Events events;
    private ReaderCapabilities readerCaps;
    private final BlockingQueue<TagData> tags = new LinkedBlockingQueue<>();
    /** The banks of the access operations running, in order, which their results in a report read. */
    private volatile List<QRSMemoryBank> accessBanks = List.of();
    /** Where the reports and events go while a single-tag access waits for them. */
    private volatile BlockingQueue<Object> accessResults;

    private interface Request {
        QRSStatus send(IQRSService service) throws RemoteException;
    }

    ProtocolQC() {
        Thread dispatcher = new Thread(this::dispatch, "QRS responses");
        dispatcher.setDaemon(true);
        dispatcher.start();
    }

    /** Binds the QRS service once for the app, for the connections to come. */
    synchronized void bind(Context context) {
        Context app = context.getApplicationContext();
        if (app == boundFor) return;
        boundFor = app;
        bound = null;
        bindLatch = new CountDownLatch(1);
        app.bindService(new Intent(IQRSService.DESCRIPTOR).setComponent(QRS_SERVICE), connection, Context.BIND_AUTO_CREATE);
    }

    /** Registers with the bound service, powers the radio on, and takes its capabilities, regions (from its regulatory
     *  records, for the handheld's SKU) and configuration. */
    synchronized void connect(Events events, ReaderCapabilities readerCaps) throws OperationFailureException {
        if (connected) return;
        this.events = events;
        this.readerCaps = readerCaps;
        try {
            bindLatch.await(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            mQRSService = bound;
            if (mQRSService == null) throw new OperationFailureException("RFID_CONNECTION_FAILED", "The QRS service is not bound");
            qcHelper = new QCHelper(this, mQRSService);
            await("onRegister", service -> service.registerQRSService(new ProtocolQCBinderCallback(this)));
            await("onActivate", IQRSService::activate);
            onFetchReaderCapLatch = new CountDownLatch(1);
            check(send(mQRSService, IQRSService::fetchReaderCapabilities), "fetchReaderCapabilities");
            if (!onFetchReaderCapLatch.await(COMMAND_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                throw new OperationFailureException(RFIDResults.RFID_CONFIG_GET_FAILED.name(), "No reader capabilities from the QRS service");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OperationFailureException("RFID_CONNECTION_FAILED", "Interrupted");
        }
        readerCaps.SupportedRegions.m_SupportedRegions.clear();
        RFIDResults regions = qcHelper.populateSupportedRegionList(Build.SKU, readerCaps);
        if (regions != RFIDResults.RFID_API_SUCCESS) throw new OperationFailureException(regions.name(), "Regulatory records");
        fetchConfig();
        tags.clear();
        connected = true;
    }

    boolean isConnected() {
        return connected;
    }

    /** Stops what runs and powers the radio off. */
    synchronized void disconnect() {
        if (!connected) return;
        connected = false;
        send(mQRSService, IQRSService::stopAccessOperation);
        send(mQRSService, IQRSService::stopScan);
        send(mQRSService, IQRSService::deactivate);
    }

    /** The radio went off (QCHelper tells it through Readers): the listeners hear of the disconnection. */
    void detached() {
        if (!connected) return;
        connected = false;
        StatusEventData data = new StatusEventData();
        data.setStatusEventType(STATUS_EVENT_TYPE.DISCONNECTION_EVENT);
        DISCONNECTION_EVENT_DATA cause = new DISCONNECTION_EVENT_DATA();
        cause.eventInfo = DISCONNECTION_EVENT_TYPE.READER_INITIATED_DISCONNECTION;
        data.disconnectionEventData.setDisconnectionEvent(cause);
        events.notifyStatusEvent(data);
    }

    RFIDResults decodeQRSStatus(QRSStatus status) {
        return status.getStatus() == QRS_OK ? RFIDResults.RFID_API_SUCCESS : RFIDResults.RFID_COMM_SEND_ERROR;
    }

    QRSStatus setPreFilter(IQRSService service, List<QRSPreFilterParam> preFilters) {
        return send(service, qrs -> qrs.setPreFilter(preFilters));
    }

    QRSStatus setSingulationControl(IQRSService service, QRSSingulationControl control) {
        return send(service, qrs -> qrs.setSingulationControl(control));
    }

    QRSStatus applyConfig(IQRSService service, QRSAntennaID antenna, boolean persist) {
        return send(service, qrs -> qrs.applyConfig(antenna, persist));
    }

    QRSStatus setTriggerParams(IQRSService service, QRSStartStopTriggers triggers) {
        return send(service, qrs -> qrs.setStartStopTriggers(triggers));
    }

    QRSStatus setAllConfig(IQRSService service, QRSSetReaderConfig config, List<QRSPreFilterParam> preFilters, QRSSingulationControl control,
            QRSStartStopTriggers triggers, QRSReportParams reportParams, boolean persist) {
        return send(service, qrs -> qrs.setAllConfig(config, preFilters, control, triggers, reportParams, persist));
    }

    String fetchRegulatoryRecord(int index) {
        IQRSService service = mQRSService;
        try {
            return service == null ? null : service.fetchRegulatoryRecord(index);
        } catch (RemoteException e) {
            return null;
        }
    }

    void startScan() throws OperationFailureException {
        check(send(mQRSService, IQRSService::startScan), "startScan");
    }

    void stopScan() throws OperationFailureException {
        check(send(mQRSService, IQRSService::stopScan), "stopScan");
    }

    /** Up to count of the tag reads held since the last call, or null when none are held. */
    TagData[] getReadTags(int count) {
        List<TagData> read = new ArrayList<>();
        tags.drainTo(read, count);
        return read.isEmpty() ? null : read.toArray(new TagData[0]);
    }

    /** An inventory that runs these reads {bank, word offset, word count} on every tag; each result is a tag read. */
    void performSequence(List<int[]> reads) throws OperationFailureException {
        List<QRSOtherParam> operations = new ArrayList<>();
        List<QRSMemoryBank> banks = new ArrayList<>();
        for (int[] read : reads) {
            operations.add(operation(OPCODE_READ, read[0], read[1], 0));
            operations.get(operations.size() - 1).setWord_count(read[2]);
            banks.add(new QRSMemoryBank(read[0]));
        }
        QRSAccessParam everyTag = new QRSAccessParam();
        everyTag.setIs_multi_tag(true);
        accessBanks = banks;
        check(send(mQRSService, service -> service.startAccessOperation(everyTag, operations)), "startAccessOperation");
    }

    /** Stops the sequence once the reports already sent are handled. */
    void stopSequence() throws OperationFailureException {
        check(send(mQRSService, IQRSService::stopAccessOperation), "stopAccessOperation");
        CountDownLatch handled = new CountDownLatch(1);
        qrsResponseQueue.add(handled);
        try {
            handled.await(COMMAND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        accessBanks = List.of();
    }

    /** Reads wordCount words (0: to the bank's end) from wordPtr of a bank of the tag with this EPC. */
    TagData readWait(String tagID, int bank, int wordPtr, int wordCount, long password) throws OperationFailureException {
        QRSOtherParam read = operation(OPCODE_READ, bank, wordPtr, password);
        read.setWord_count(wordCount);
        return accessWait(tagID, read);
    }

    /** Writes the words of the hex data from wordPtr on into a bank of the tag with this EPC. */
    TagData writeWait(String tagID, int bank, int wordPtr, String data, long password) throws OperationFailureException {
        QRSOtherParam write = operation(OPCODE_WRITE, bank, wordPtr, password);
        write.setWrite_data(qcHelper.convertWriteDataToList(data));
        return accessWait(tagID, write);
    }

    /** Runs one operation on the tag with this EPC, the access filter QCHelper makes picking it, under a stop trigger of
     *  the access timeout; the result, or no response from the tag. */
    private synchronized TagData accessWait(String tagID, QRSOtherParam operation) throws OperationFailureException {
        if (qcHelper.sendStartStopTriggerCommand(false, (int) TagAccess.ACCESS_TIMEOUT_MS, qrsStartStopTrgs) != RFIDResults.RFID_API_SUCCESS) {
            throw new OperationFailureException(RFIDResults.RFID_COMM_SEND_ERROR.name(), "The access trigger was not set");
        }
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        TagData tag = null;
        accessBanks = List.of(operation.getqRSMemoryBank());
        accessResults = results;
        try {
            QRSAccessParam access = qcHelper.sendAccessFilter(tagID, false);
            check(send(mQRSService, service -> service.startAccessOperation(access, List.of(operation))), "startAccessOperation");
            Object item;
            while ((item = results.poll(TagAccess.ACCESS_TIMEOUT_MS + COMMAND_TIMEOUT_MS, TimeUnit.MILLISECONDS)) != null
                    && item != RFID_EVENT_TYPE.ACCESS_STOP_EVENT) {
                if (item instanceof QRSReport && tag == null) {
                    tag = new TagData();
                    qcHelper.convertTagDataToAPIType((QRSReport) item, tag, 0, false, operation.getqRSMemoryBank());
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            accessResults = null;
            accessBanks = List.of();
            qcHelper.restoreTriggers(false, qrsStartStopTrgs);
        }
        if (tag == null) {
            tag = new TagData();
            tag.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
        }
        return tag;
    }

    private static QRSOtherParam operation(int opcode, int bank, int wordPtr, long password) {
        QRSOtherParam operation = new QRSOtherParam();
        operation.setOpcode(opcode);
        operation.setqRSMemoryBank(new QRSMemoryBank(bank));
        operation.setWord_ptr(wordPtr);
        operation.setAccess_password(password);
        return operation;
    }

    /** A pre-filter as QCHelper converts it, applied with the others. */
    synchronized void addPreFilter(PRE_FILTER filter) throws OperationFailureException {
        QRSPreFilterParam param = qcHelper.createQRSPreFilterParam(filter);
        param.setIsActive(true);
        qrsPreFilterParamList.add(param);
        applyPreFilters();
    }

    synchronized void deletePreFilters() throws OperationFailureException {
        qrsPreFilterParamList.clear();
        applyPreFilters();
    }

    private void applyPreFilters() throws OperationFailureException {
        RFIDResults result = qcHelper.setAccessPrefilter(null, false, false, qrsPreFilterParamList, null);
        if (result != RFIDResults.RFID_API_SUCCESS) throw new OperationFailureException(result.name(), "Pre-filters not applied");
    }

    /** The power index is in 0.1 dBm, the service's transmit power in 0.01 dBm. */
    Antennas.AntennaRfConfig getAntennaRfConfig(int antenna) {
        Antennas.AntennaRfConfig config = new Antennas.AntennaRfConfig();
        config.setTransmitPowerIndex(qrsRFConfig.getTx_power() / 10);
        config.setrfModeTableIndex(qrsRFConfig.getPhy_mode_index());
        config.setTari(qrsRFConfig.getTari());
        return config;
    }

    synchronized void setAntennaRfConfig(int antenna, int powerIndex, long linkProfile, long tari) throws OperationFailureException {
        qrsRFConfig.setTx_power(powerIndex * 10);
        qrsRFConfig.setPhy_mode_index((int) linkProfile);
        qrsRFConfig.setTari((int) tari);
        check(setAllConfig(mQRSService, qrsRFConfig, qrsPreFilterParamList, qrsSingulationCtrl, qrsStartStopTrgs, qrsReportPrms, false), "setAllConfig");
    }

    /** The region of the configured MCC and regulatory domain, with the channels in use. */
    RegulatoryConfig getRegulatoryConfig() throws OperationFailureException {
        int domain = qrsReaderCaps.getqRSRegulatoryConfig().getqRRegionDomainBasedCapability().get(qrsRFConfig.getReg_domain_tbl_index()).getqRSRegionDomain();
        for (RegionInfo region : readerCaps.SupportedRegions.m_SupportedRegions) {
            if (region.m_mcc != qrsRFConfig.getMcc() || region.m_regulatoryDomainCode != domain) continue;
            String[] channels = region.m_SupportedChannels;
            List<Integer> chosen = qrsRFConfig.getChannel_index();
            if (chosen != null && !chosen.isEmpty()) {
                channels = new String[chosen.size()];
                for (int i = 0; i < channels.length; i++) channels[i] = region.m_SupportedChannels[chosen.get(i)];
            }
            RegulatoryConfig config = new RegulatoryConfig();
            config.setRegion(region.getRegionCode());
            config.setStandardName(region.getName());
            config.setEnabledChannels(channels);
            config.setIsHoppingOn(region.isHoppingConfigurable());
            return config;
        }
        throw new OperationFailureException(RFIDResults.RFID_READER_REGION_NOT_CONFIGURED.name(), "MCC " + qrsRFConfig.getMcc());
    }

    /** The region with the code given, set by QCHelper from its MCC and its record's mode, then the channels given. */
    synchronized RFIDResults setRegulatoryConfig(RegulatoryConfig config) throws OperationFailureException {
        for (RegionInfo region : readerCaps.SupportedRegions.m_SupportedRegions) {
            if (!region.getRegionCode().equals(config.getRegion())) continue;
            String mode;
            try {
                mode = new JSONObject(fetchRegulatoryRecord(region.m_index)).getString("Mode");
            } catch (JSONException | NullPointerException e) {
                return RFIDResults.RFID_CONFIG_GET_FAILED;
            }
            RFIDResults result = qcHelper.setAllConfig(readerCaps, region.m_mcc + "$" + mode, qrsReaderCaps);
            if (result != RFIDResults.RFID_API_SUCCESS) return result;
            fetchConfig();
            if (config.getEnabledChannels() == null) return result;
            List<Integer> channels = new ArrayList<>();
            for (String frequency : config.getEnabledChannels()) channels.add(Arrays.asList(region.m_SupportedChannels).indexOf(frequency));
            if (channels.contains(-1)) return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
            qrsRFConfig.setChannel_index(channels);
            return decodeQRSStatus(setAllConfig(mQRSService, qrsRFConfig, qrsPreFilterParamList, qrsSingulationCtrl, qrsStartStopTrgs, qrsReportPrms, false));
        }
        return RFIDResults.RFID_READER_REGION_NOT_CONFIGURED;
    }

    private void fetchConfig() throws OperationFailureException {
        await("onFetchConfig", IQRSService::fetchConfig);
        qrsPreFilterParamList = new ArrayList<>(qrsPreFilterParamList);
    }

    /** Sends a request to the service; a failed binder call, or no service, is a failed status. */
    private QRSStatus send(IQRSService service, Request request) {
        if (service == null) return new QRSStatus(QRS_FAILED);
        try {
            return request.send(service);
        } catch (RemoteException e) {
            LOGGER.log(Level.WARNING, "QRS service call failed: " + e.getMessage());
            return new QRSStatus(QRS_FAILED);
        }
    }

    private void check(QRSStatus status, String request) throws OperationFailureException {
        if (status.getStatus() != QRS_OK) throw new OperationFailureException(decodeQRSStatus(status).name(), request + ": " + status.statusToString());
    }

    /** Sends a request and waits for the callback that tells its outcome. */
    private void await(String callback, Request request) throws OperationFailureException {
        commandStatusMap.remove(callback);
        rfidResultsQ.clear();
        check(send(mQRSService, request), callback);
        try {
            while (!commandStatusMap.containsKey(callback)) {
                if (rfidResultsQ.poll(COMMAND_TIMEOUT_MS, TimeUnit.MILLISECONDS) == null) {
                    throw new OperationFailureException(RFIDResults.RFID_COMM_SEND_ERROR.name(), "No " + callback + " from the QRS service");
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OperationFailureException(RFIDResults.RFID_COMM_SEND_ERROR.name(), "Interrupted");
        }
        RFIDResults result = commandStatusMap.remove(callback);
        if (result != RFIDResults.RFID_API_SUCCESS) throw new OperationFailureException(result.name(), callback);
    }

    /** Hands each queued report and event on: to a single-tag access waiting for them, else each report's results (or,
     *  without any, the tag seen) as tag reads to the reader's listeners. */
    private void dispatch() {
        while (true) {
            Object item;
            try {
                item = qrsResponseQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            BlockingQueue<Object> waiting = accessResults;
            if (item instanceof CountDownLatch) {
                ((CountDownLatch) item).countDown();
            } else if (waiting != null) {
                waiting.add(item);
            } else if (item instanceof QRSReport) {
                QRSReport report = (QRSReport) item;
                List<QRSMemoryBank> banks = accessBanks;
                for (int i = 0; i < Math.max(1, report.get_qRSOpResult().size()); i++) {
                    TagData tag = new TagData();
                    qcHelper.convertTagDataToAPIType(report, tag, i, false, i < banks.size() ? banks.get(i) : null);
                    tags.add(tag);
                }
                events.notifyReadEvent();
            }
        }
    }

    // The SDK's lambda bodies that ProtocolQcAdapter calls by these short names: plain stand-ins,
    // each giving back the text it is given.
    public static Object o(String s) { return s; }
    public static Object h0(String s) { return s; }
    public static Object v(String s) { return s; }
    public static Object d(String s) { return s; }
    public static Object U(String s) { return s; }
    public static Object z(String s) { return s; }
    public static Object s(String s) { return s; }
    public static Object Y0(String s) { return s; }
    public static Object T0(String s) { return s; }
    public static Object g(String s) { return s; }
    public static Object p(String s) { return s; }
    public static Object F(String s) { return s; }
    public static Object O0(String s) { return s; }
    public static Object R0(String s) { return s; }
    public static Object i0(String s) { return s; }
    public static Object D0(String s) { return s; }
    public static Object a(String s) { return s; }
    public static Object c0(String s) { return s; }
    public static Object O(String s) { return s; }
    public static Object r(String s) { return s; }
    public static Object M0(String s) { return s; }
    public static Object L0(String s) { return s; }
    public static Object V(String s) { return s; }
    public static Object G(String s) { return s; }
    public static Object A0(String s) { return s; }
    public static Object A(String s) { return s; }
    public static Object u0(String s) { return s; }
    public static Object W(String s) { return s; }
    public static Object v0(String s) { return s; }
    public static Object m0(String s) { return s; }
}
