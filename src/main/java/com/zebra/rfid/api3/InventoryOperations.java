/*
 * Runs a worker loop that takes binary response packets from QueuingPackets, decodes each by its
 * type, and turns them into tag records, access results and status events. A tag-info packet fills
 * a TagData that the worker keeps between packets, so the access-info packet that follows updates
 * that same record before it, or a copy of it, goes to tagQueue or accessInfoQueue. Temperature,
 * antenna, GPI, disconnection and end-of-operation packets are sent through events or NGEApi's
 * event queue and also kept in blocking queues that callers drain through the Get methods. Callers
 * set the access fields and flags before packets arrive, because the decoding branches read them
 * as each packet is handled.
 */
package com.zebra.rfid.api3;

import android.util.Log;

import com.zebra.rfid.api3.accessOp.AccessOperations;
import com.zebra.rfid.api3.common.ANTENNA_EVENT_TYPE;
import com.zebra.rfid.api3.common.AntennaEventData;
import com.zebra.rfid.api3.common.AntennaInfo;
import com.zebra.rfid.api3.common.DISCONNECTION_EVENT_DATA;
import com.zebra.rfid.api3.common.DISCONNECTION_EVENT_TYPE;
import com.zebra.rfid.api3.common.DisconnectionEventData;
import com.zebra.rfid.api3.common.GPIEventData;
import com.zebra.rfid.api3.common.ReadEventData;
import com.zebra.rfid.api3.common.STATUS_EVENT_TYPE;
import com.zebra.rfid.api3.common.StatusEventData;
import com.zebra.rfid.api3.common.TEMPERATURE_SOURCE;
import com.zebra.rfid.api3.common.TemperatureAlarmData;
import com.zebra.rfid.api3.communication.ICommunication;
import com.zebra.rfid.api3.eventHandling.StatusEvents;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * Inventory
 */
public class InventoryOperations implements Runnable {
    /**
     * Counts each tag-info packet decoded while discardTagsOnInventoryStop is false. The count
     * goes up whether or not the record is then added to tagQueue.
     */
    int tagCount = 0;
    int gg = 0;
    /**
     * Operation code used by handleAccessInfopkt only when AccessOptInfo is empty. Its switch
     * there has cases for 1, 11, 3, 4, 5 to 7, 8 and 65; any other value makes the packet change
     * nothing beyond the packet counter.
     */
    public int AccessOperationType;
    /**
     * In single-operation mode a success is reported only when the packet count for the current
     * tag equals this value. With 2, the first success packet is only counted and the second one
     * produces the result.
     */
    public int ExpectedAccessPackets;
    public int NumberOfAccessInfoPackets;
    /**
     * Copied into single-operation read results as the memory bank data offset, on both success
     * and failure.
     */
    public int MemoryBankOffSet;
    /**
     * handleTagInfoPkt adds plain tag reads to tagQueue only when this is true. Otherwise the
     * decoded record is kept just as the target for the access packets that follow.
     */
    public boolean IsInventoryOperation;
    public boolean IsAccessOperation;
    /**
     * Decided for each multi-operation access packet with a nonzero index. It gates whether a
     * result is queued and counted, and most cases clear it once they act on it.
     */
    boolean QueueAccessTag = false;
    /**
     * Limits single-operation mode to one reported failure per tag. handleTagInfoPkt clears it
     * when the next tag arrives, so each tag can report one failure.
     */
    boolean isFailuerAccessPktQueueed = false;
    /**
     * Cleared at the start of each access packet and set by the branches that finish a result for
     * it. Callers can read it to see whether the last packet produced one.
     */
    public boolean IsAccessOperationtagEnqueued;
    /**
     * Bank number stamped on single-operation results and on multi-operation case 8; it is turned
     * into a MEMORY_BANK value at the moment a result is built.
     */
    public int SelectedMemoryBankAccessOperation;
    /**
     * When true, the end-of-operation handling for an access operation skips NGEApi.DisableOlios.
     */
    public boolean IsGpiStart;
    /**
     * Access packets seen for the current tag. It rises at the top of handleAccessInfopkt. Each
     * tag-info packet resets it to zero, and so do most single-operation results once they are
     * reported.
     */
    private int numOfAccessPktReveiced;
    /**
     * In single-operation read mode, makes the read path report only successful packets and skip
     * the comparison with ExpectedAccessPackets.
     */
    public boolean IsPostFilterEnabled;
    /**
     * Chooses the read or the write op code for case 65 in single-operation mode, on both success
     * and failure.
     */
    public boolean ImpinjQTRead;
    /**
     * Ordered list of operations; being non-empty switches handleAccessInfopkt to multi-operation
     * mode. A nonzero payload[0] is a 1-based index into the list, so 1 selects element 0. The
     * list is cleared when an end-of-operation packet closes an access operation.
     */
    public List<AccessOperations> AccessOptInfo = new ArrayList<AccessOperations>();
    /**
     * Shared by all instances, so log lines from every instance appear under the same logger name.
     */
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("InventoryOperations");


    /**
     * Static, so the success and failure tallies are shared by every instance. They change only
     * through the access branches and the setters below.
     */
    public static int SuccessCount;
    public static int FailureCount;
    /**
     * Source of every packet the worker decodes; PurgeQueue also clears its inventory and command
     * queues.
     */
    QueuingPackets queuingPackets;
    /**
     * Taken from the NGEApi given to the constructor. The worker thread calls its status and read
     * notifications directly.
     */
    public com.zebra.rfid.api3.eventHandling.Events events;
    // Configuration data storage
    public TagStorageSettings tagStorageSettings = new TagStorageSettings();
    // Thread control
    private volatile boolean continuePrinting = true;
    // Operation flags
    public boolean discardTagsOnInventoryStop = false;
    private volatile boolean isPaused = false;
    /**
     * Monitor whose waiting threads are woken by restartInventory, resumeInventory and
     * stopInventory.
     */
    private Object waitObject = new Object();
    boolean isStartEventSent = false;
    // Queue for tag data
    private BlockingQueue<TagData> tagQueue = new LinkedBlockingQueue<TagData>();
    // Config word for inventory operations
    public short ConfigWord;
    // Interface for NGE communication
    public ICommunication iCommunication;
    // Queue for access operation info
    private BlockingQueue<TagData> accessInfoQueue = new LinkedBlockingQueue<TagData>();
    // Queues for Antenna event notification

    public BlockingQueue<AntennaEventData> AntennaEventDataQueue = new LinkedBlockingQueue<AntennaEventData>();

    // Queue for gpi event data
    public BlockingQueue<GPIEventData> GPIEventDataQueue = new LinkedBlockingQueue<GPIEventData>();

    /**
     * Holds each decoded temperature alarm until GetTemperatureAlarmData takes it. A
     * LinkedBlockingQueue built this way has no set capacity, so alarms pile up if nobody reads
     * them.
     */
    public BlockingQueue<TemperatureAlarmData> TemperatureEventDataQueue = new LinkedBlockingQueue<TemperatureAlarmData>();

    /**
     * Receives one entry when the worker finds the serial host disconnected, just before its loop
     * ends.
     */
    public BlockingQueue<DisconnectionEventData> DisconnectEventDataQueue = new LinkedBlockingQueue<DisconnectionEventData>();

    /**
     * One summary per end-of-operation packet, in arrival order, drained by
     * GetOperationEndSummaryData.
     */
    public BlockingQueue<OPERATION_END_SUMMARY> OperationEndSummaryEventDataQueue = new LinkedBlockingQueue<OPERATION_END_SUMMARY>();
    ConcurrentLinkedQueue commandDataQueue = new ConcurrentLinkedQueue();
    private String TAG = "InventoryOperations";
    // Unique tags storage
    private CircularQueue<String> uniqueTags;
    // Triggers for inventory
    private StartTrigger StartTriggerInventory;
    /**
     * Set together with StartTriggerInventory by setTriggersforHandhaledInventory; GPI handling
     * consults the two only when both are non-null.
     */
    private StopTrigger StopTriggerInventory;
    // Event flags
    private boolean isStopTriggerEvent = false;
    /**
     * Both trigger flags persist between GPI packets. Each is rewritten only when its trigger
     * reports a non-null handheld event type.
     */
    private boolean isStartTriggerEvent = false;
    /**
     * When true, single-operation read results are reported once per tag ID, tracked in
     * uniqueTags, which initializeUniqueTags must have created first.
     */
    public boolean isUniqueTagReportEnabled;

    /**
     * Supplies the connection flag, the temperature-call flag, DisableOlios and the event queue
     * that the worker posts NGEEvents to.
     */
    private NGEApi NGEApi;
    SYSTEMTIME systemtime;

    /**
     * Stores the given value in ConfigWord; the overload with no argument returns it.
     */
    public void getConfigWord(short configWord) {
        ConfigWord = configWord;
    }

    /**
     * Takes up to nTagCount records from tagQueue in arrival order. It returns null, not an empty
     * list, when the queue is empty. The loop stops when nIdx reaches nTagCount, so 0 gives an
     * empty list and a negative count takes everything present. With 5 queued and a count of 3,
     * three come back and two stay.
     */
    public List<TagData> GetTagData(int nTagCount) {
        List<TagData> retList = new ArrayList<TagData>();


        if (tagQueue == null || tagQueue.size() == 0)
            return null;

        int nIdx = 0;
        while ((tagQueue.size() > 0) && (nTagCount != nIdx)) {
            TagData tagData = new TagData();
            // take is reached only after a non-empty check. If the thread is interrupted, the
            // empty TagData made above is added to the list in place of a queued record.
            try {
                tagData = tagQueue.take();
            } catch (InterruptedException e) {
                LOGGER.log(Level.WARNING, "Tag Queue interrupted");
            }
            retList.add(tagData);
            nIdx++;
        }

        return retList;
    }

    /**
     * Keeps the packet source and the API object. events is read from api here, so api must
     * already hold it when this runs.
     */
    public InventoryOperations(QueuingPackets queuingPackets, NGEApi api) {
        this.queuingPackets = queuingPackets;
        this.events = api.events;
        this.NGEApi = api;
        this.systemtime = new SYSTEMTIME();
    }

    /**
     * Maps a radio status to the API status; any value without a case falls to
     * ACCESS_READER_NON_SPECIFIC_ERROR. Example: TAG_ACCESS_MEMORY_LOCKED_ERROR becomes
     * ACCESS_TAG_MEMORY_LOCKED_ERROR and TAG_ACCESS_PASSWORD_ERROR becomes
     * ACCESS_ZERO_KILL_PASSWORD_ERROR, while TAG_ACCESS_CRC_ERROR becomes the non-specific error.
     */
    private ACCESS_OPERATION_STATUS ConvertRadioAccessStatusToAPIAccessStatus(RADIO_STATUS RadioAccessStatus) {
        ACCESS_OPERATION_STATUS Status = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
        switch (RadioAccessStatus) {
            case RADIO_STATUS_SUCCESS:
                Status = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS;
                break;
            case TAG_ACCESS_UNDEFINED_ERROR:
                Status = ACCESS_OPERATION_STATUS.ACCESS_READER_NON_SPECIFIC_ERROR;
                break;
            case TAG_ACCESS_NO_RESPONSE_ERROR:
                Status = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
                break;
            case TAG_ACCESS_INSUFFICIENT_ERROR:
                Status = ACCESS_OPERATION_STATUS.ACCESS_INSUFFICIENT_POWER;
                break;
            case TAG_ACCESS_MEMORY_OVERRUN_ERROR:
                Status = ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_OVERRUN_ERROR;
                break;
            case TAG_ACCESS_MEMORY_LOCKED_ERROR:
                Status = ACCESS_OPERATION_STATUS.ACCESS_TAG_MEMORY_LOCKED_ERROR;
                break;
            case TAG_ACCESS_PASSWORD_ERROR:
                Status = ACCESS_OPERATION_STATUS.ACCESS_ZERO_KILL_PASSWORD_ERROR;
                break;
            case TAG_ACCESS_RAGULATORY_TIMEOUT_ERROR:
                Status = ACCESS_OPERATION_STATUS.TAG_ACCESS_REGULATORY_TIMEOUT_ERROR;
                break;
            default:
                Status = ACCESS_OPERATION_STATUS.ACCESS_READER_NON_SPECIFIC_ERROR;
        }
        return Status;
    }

    /**
     * Loops until continuePrinting is false or the serial host is found disconnected. Each pass
     * takes at most one packet and compares its type with BIN_PROT_REV OR-ed with each response
     * code; a null packet just starts the next pass. tagData lives outside the loop, so the record
     * from the last tag-info packet is the one that a later access-info packet completes. Before
     * the first tag-info packet it is null.
     */
    private void backgroundWorkerForInventory() {
        TagData tagData = null;
        while (continuePrinting) {
            // Checked before each packet, so a disconnection ends the loop even with packets still
            // waiting. The status event goes out first, then the disconnection data is queued for
            // GetDisconnectEventData.
            if (!NGEApi.mSerialHostConnected) {
                LOGGER.log(Level.INFO, "Disconnecting: Calling Disconnect event");
                StatusEventData disconnectEventData = new StatusEventData();
                disconnectEventData.setStatusEventType(STATUS_EVENT_TYPE.DISCONNECTION_EVENT);
                events.notifyStatusEvent(disconnectEventData);
                LOGGER.log(Level.INFO, "Disconnecting: Creating disconnect event data");
                DISCONNECTION_EVENT_DATA disconnectionEventData = new DISCONNECTION_EVENT_DATA();
                disconnectionEventData.eventInfo = DISCONNECTION_EVENT_TYPE.READER_INITIATED_DISCONNECTION;
                disconnectEventData.disconnectionEventData.setDisconnectionEvent(disconnectionEventData);
                DisconnectEventDataQueue.add(disconnectEventData.disconnectionEventData);
                LOGGER.log(Level.INFO, "Disconnect event data queue enqueued with size: " + DisconnectEventDataQueue.size());
                // Leaving the loop returns from run(), so this worker decodes no further packets.
                break;
            }
            NGE_packet_s nge_packet_s = queuingPackets.getInventoryDataQueuePacket();
            if (nge_packet_s != null) {

                // The six temperature branches differ only in source, PA or AMBIENT, and alarm
                // level. Each reads payload[0] as the current temperature, notifies events, and
                // also queues the alarm for GetTemperatureAlarmData.
                if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_PA_TEMP_CRIT_ALARM)) {
                    StatusEventData statusEventData = new StatusEventData();
                    statusEventData.setStatusEventType(STATUS_EVENT_TYPE.TEMPERATURE_ALARM_EVENT);
                    TemperatureAlarmData temperatureAlarmData = new TemperatureAlarmData();
                    temperatureAlarmData.setSourceName(TEMPERATURE_SOURCE.PA);
                    temperatureAlarmData.setAlarmLevel(ALARM_LEVEL.CRITICAL);
                    temperatureAlarmData.setCurrentTemperature((short) nge_packet_s.payload[0]);
                    statusEventData.temperatureAlarmData = temperatureAlarmData;
                    this.events.notifyStatusEvent(statusEventData);
                    TemperatureEventDataQueue.add(statusEventData.temperatureAlarmData);

                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_PA_TEMP_LO_ALARM)) {
                    StatusEventData statusEventData = new StatusEventData();
                    statusEventData.setStatusEventType(STATUS_EVENT_TYPE.TEMPERATURE_ALARM_EVENT);
                    TemperatureAlarmData temperatureAlarmData = new TemperatureAlarmData();
                    temperatureAlarmData.setSourceName(TEMPERATURE_SOURCE.PA);
                    temperatureAlarmData.setAlarmLevel(ALARM_LEVEL.LOW);
                    temperatureAlarmData.setCurrentTemperature((short) nge_packet_s.payload[0]);
                    statusEventData.temperatureAlarmData = temperatureAlarmData;
                    this.events.notifyStatusEvent(statusEventData);
                    TemperatureEventDataQueue.add(temperatureAlarmData);

                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_PA_TEMP_HI_ALARM)) {
                    StatusEventData statusEventData = new StatusEventData();
                    statusEventData.setStatusEventType(STATUS_EVENT_TYPE.TEMPERATURE_ALARM_EVENT);
                    TemperatureAlarmData temperatureAlarmData = new TemperatureAlarmData();
                    temperatureAlarmData.setSourceName(TEMPERATURE_SOURCE.PA);
                    temperatureAlarmData.setAlarmLevel(ALARM_LEVEL.HIGH);
                    temperatureAlarmData.setCurrentTemperature((short) nge_packet_s.payload[0]);
                    statusEventData.temperatureAlarmData = temperatureAlarmData;
                    this.events.notifyStatusEvent(statusEventData);
                    TemperatureEventDataQueue.add(temperatureAlarmData);

                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_AMB_TEMP_HI_ALARM)) {
                    StatusEventData statusEventData = new StatusEventData();
                    statusEventData.setStatusEventType(STATUS_EVENT_TYPE.TEMPERATURE_ALARM_EVENT);
                    TemperatureAlarmData temperatureAlarmData = new TemperatureAlarmData();
                    temperatureAlarmData.setSourceName(TEMPERATURE_SOURCE.AMBIENT);
                    temperatureAlarmData.setAlarmLevel(ALARM_LEVEL.HIGH);
                    temperatureAlarmData.setCurrentTemperature((short) nge_packet_s.payload[0]);
                    statusEventData.temperatureAlarmData = temperatureAlarmData;
                    this.events.notifyStatusEvent(statusEventData);
                    TemperatureEventDataQueue.add(temperatureAlarmData);
                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_AMB_TEMP_CRIT_ALARM)) {
                    StatusEventData statusEventData = new StatusEventData();
                    statusEventData.setStatusEventType(STATUS_EVENT_TYPE.TEMPERATURE_ALARM_EVENT);
                    TemperatureAlarmData temperatureAlarmData = new TemperatureAlarmData();
                    temperatureAlarmData.setSourceName(TEMPERATURE_SOURCE.AMBIENT);
                    temperatureAlarmData.setAlarmLevel(ALARM_LEVEL.CRITICAL);
                    temperatureAlarmData.setCurrentTemperature((short) nge_packet_s.payload[0]);
                    statusEventData.temperatureAlarmData = temperatureAlarmData;
                    this.events.notifyStatusEvent(statusEventData);
                    TemperatureEventDataQueue.add(temperatureAlarmData);

                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_AMB_TEMP_LO_ALARM)) {
                    StatusEventData statusEventData = new StatusEventData();
                    statusEventData.setStatusEventType(STATUS_EVENT_TYPE.TEMPERATURE_ALARM_EVENT);
                    TemperatureAlarmData temperatureAlarmData = new TemperatureAlarmData();
                    temperatureAlarmData.setSourceName(TEMPERATURE_SOURCE.AMBIENT);
                    temperatureAlarmData.setAlarmLevel(ALARM_LEVEL.LOW);
                    temperatureAlarmData.setCurrentTemperature((short) nge_packet_s.payload[0]);
                    statusEventData.temperatureAlarmData = temperatureAlarmData;
                    this.events.notifyStatusEvent(statusEventData);
                    TemperatureEventDataQueue.add(temperatureAlarmData);
                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_ANT_DISCONNECT_ALARM)) {
                    // The antenna ID is big-endian over payload[0] and payload[1], so bytes 0x00,
                    // 0x02 give antenna 2. The event is both notified and queued for
                    // GetAntennaEventData; the connect branch below works the same way.
                    short antennaID = (short) ((nge_packet_s.payload[0] << 8 | nge_packet_s.payload[1]));
                    StatusEventData event = new StatusEventData();
                    event.setStatusEventType(STATUS_EVENT_TYPE.ANTENNA_EVENT);
                    event.AntennaEventData.SetAntennaEventData(antennaID, ANTENNA_EVENT_TYPE.ANTENNA_DISCONNECTED);
                    events.notifyStatusEvent(event);
                    AntennaEventDataQueue.add(event.AntennaEventData);
                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_ANT_CONNECT_ALARM)) {

                    short antennaID = (short) ((nge_packet_s.payload[0] << 8 | nge_packet_s.payload[1]));
                    StatusEventData event = new StatusEventData();
                    event.setStatusEventType(STATUS_EVENT_TYPE.ANTENNA_EVENT);
                    event.AntennaEventData.SetAntennaEventData(antennaID, ANTENNA_EVENT_TYPE.ANTENNA_CONNECTED);
                    events.notifyStatusEvent(event);
                    AntennaEventDataQueue.add(event.AntennaEventData);
                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_ANTENNA_TIMED_INFO)) {
                    // Decodes four big-endian 16-bit values at offsets 0, 2, 4 and 6 into an
                    // AntennaInfo that lives only inside this branch.
                    AntennaInfo antInfo = new AntennaInfo();
                    antInfo.olioIdx = nGEUtilreadIn16BitValue(nge_packet_s.payload, 0);
                    antInfo.phyRxAnt = nGEUtilreadIn16BitValue(nge_packet_s.payload, 2);
                    antInfo.phyTxAnt = nGEUtilreadIn16BitValue(nge_packet_s.payload, 4);
                    antInfo.timeStamp = nGEUtilreadIn16BitValue(nge_packet_s.payload, 6);
                }

                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_INV_BEGIN)) {
                    LOGGER.log(Level.INFO, "INVENTORY_BEGIN: ");
                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_TAG_INFO_CUSTOM) || nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_TAG_INFO_LONG) || nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_TAG_INFO_COMPLETE)) {
                    // Each tag-info packet replaces the kept record, so the previous record is no
                    // longer touched by later access packets.
                    tagData = new TagData();
                    handleTagInfoPkt(nge_packet_s, tagData, -1);

                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_TAG_INFO_SHORT))
                {
                    tagData = new TagData();
                    handleTagInfoPkt(nge_packet_s, tagData, -1);
                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_INV_END))
                {

                    LOGGER.log(Level.INFO, "INVENTORY_END: ");

                }
                else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_START_INFO3))
                {
                    // End-of-operation summary, all fields big-endian: payload bytes 0 to 7 hold
                    // the total time in microseconds, 8 to 11 the total tags, 12 to 13 the total
                    // rounds. Bytes 8 to 11 of 00 00 01 2C give 300 tags.
                    StatusEvents statusEvents = new StatusEvents(this);
                    StatusEventData statusEventData = new StatusEventData();
                    statusEventData.setStatusEventType(STATUS_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT);
                    OPERATION_END_SUMMARY operationEndSummary = new OPERATION_END_SUMMARY();
                    operationEndSummary.setTotalTimeuS(nGEUtilreadIn64BitValue(nge_packet_s.payload, 0));
                    operationEndSummary.setTotalTags(nGEUtilreadIn32BitValue(nge_packet_s.payload, 8));
                    operationEndSummary.setTotalRounds(nGEUtilreadIn16BitValue(nge_packet_s.payload, 12));
                    statusEventData.operationEndSummary = operationEndSummary;
                    events.notifyStatusEvent(statusEventData);
                    statusEvents.setStatusEventData(new StatusEventData());
                    OperationEndSummaryEventDataQueue.add(operationEndSummary);
                    int nOperationEndSummaryStopStatus = nge_packet_s.payload[15];

                    // When NGEApi.isTemperatureCall is set, the summary is still published and
                    // queued, but no resume event is posted and the access state stays as it is.
                    if (!NGEApi.isTemperatureCall)
                    {

                        // Ending an access operation clears IsAccessOperation and AccessOptInfo,
                        // so later access packets take the single-operation path. It then posts a
                        // smart-resume event, and DisableOlios runs only when IsGpiStart is false.
                        if (IsAccessOperation) {
                            LOGGER.log(Level.INFO, "IS ACCESS OP");
                            IsAccessOperation = false;
                            AccessOptInfo.clear();
                            StatusEvents statusEventsSmartResume = new StatusEvents(this);
                            StatusEventData eventDataSmartResume = new StatusEventData();
                            eventDataSmartResume.setStatusEventType(STATUS_EVENT_TYPE.ACCESS_STOP_EVENT);
                            statusEventsSmartResume.setStatusEventData(new StatusEventData());
                            NGEEvents eventSmartResume = new NGEEvents(NGE_EVENT_TYPE.INVENTORY_SMART_RESUME_EVENT, statusEventsSmartResume);
                            NGEApi.getEventsQueue().add(eventSmartResume);
                            if (!IsGpiStart) {
                                NGEApi.DisableOlios();
                            }
                        } else {
                            // Plain inventory end: a smart-resume event is posted, and the access
                            // fields are left unchanged.
                            StatusEvents statusEventsSmartResume = new StatusEvents(this);
                            StatusEventData eventDataSmartResume = new StatusEventData();
                            eventDataSmartResume.setStatusEventType(STATUS_EVENT_TYPE.INVENTORY_STOP_EVENT);
                            statusEventsSmartResume.setStatusEventData(new StatusEventData());
                            NGEEvents events = new NGEEvents(NGE_EVENT_TYPE.INVENTORY_SMART_RESUME_EVENT, statusEventsSmartResume);
                            NGEApi.getEventsQueue().add(events);
                        }
                    }
                }

                    else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_ACCESS_INFO))
                    {
                        // Passes the record from the latest tag-info packet, possibly null, and -1
                        // as nLen. As a result QueueAccessTag is set true for every nonzero
                        // operation index other than -1.
                        handleAccessInfopkt(nge_packet_s, tagData, -1);

                    }
                    else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_EVT_GPIO_INFO))
                    {
                        // GPI packet: payload[0] is the port, and payload[1] equal to 1 sets the
                        // state to true. The data is queued in GPIEventDataQueue and also posted
                        // as an NGEEvents entry.
                        StatusEvents statusEvents = new StatusEvents(this);
                        StatusEventData statusEventData = new StatusEventData();
                        statusEventData.setStatusEventType(STATUS_EVENT_TYPE.GPI_EVENT);
                        statusEventData.GPIEventData.SetGPIEventData((short) nge_packet_s.payload[0], nge_packet_s.payload[1] == 1 ? true : false);
                        statusEvents.setStatusEventData(new StatusEventData());
                        GPIEventDataQueue.add(statusEventData.GPIEventData);
                        NGEEvents events = new NGEEvents(NGE_EVENT_TYPE.GPI_EVENT, statusEvents);
                        NGEApi.getEventsQueue().add(events);

                        // With both triggers configured, a GPI change also becomes an inventory
                        // start or stop event. When start is handheld-pressed and stop is
                        // handheld-released, payload[1] of 1 means start and any other value stop.
                        // For any other pairing the mapping is reversed, so 1 means stop.
                        if (this.StartTriggerInventory != null && this.StopTriggerInventory != null) {
                            HANDHELD_TRIGGER_EVENT_TYPE trigTypeStart;
                            HANDHELD_TRIGGER_EVENT_TYPE trigTypeStop;


                            // Event types are compared by their string form. A null event type
                            // leaves the earlier flag value in place.
                            if (this.StartTriggerInventory.Handheld.getHandheldTriggerEvent() != null) {
                                trigTypeStart = this.StartTriggerInventory.Handheld.getHandheldTriggerEvent();
                                if (trigTypeStart != null)
                                    this.isStartTriggerEvent = trigTypeStart.toString().equals(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED.toString());
                            }

                            if (this.StopTriggerInventory.Handheld.getHandheldTriggerEvent() != null) {
                                trigTypeStop = this.StopTriggerInventory.Handheld.getHandheldTriggerEvent();
                                if (trigTypeStop != null)
                                    this.isStopTriggerEvent = trigTypeStop.toString().equals(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED.toString());
                            }

                            if (this.isStartTriggerEvent && this.isStopTriggerEvent) {
                                if (nge_packet_s.payload[1] == 1) {

                                    StatusEventData statusEventStart = new StatusEventData();
                                    statusEventStart.setStatusEventType(STATUS_EVENT_TYPE.INVENTORY_START_EVENT);
                                    StatusEvents statusEvent = new StatusEvents(this);
                                    statusEvent.setStatusEventData(statusEventStart);
                                    NGEApi.getEventsQueue().add(new NGEEvents(NGE_EVENT_TYPE.INVENTORY_START_EVENT, statusEvent));
                                } else {
                                    StatusEventData statusEventStop = new StatusEventData();
                                    statusEventStop.setStatusEventType(STATUS_EVENT_TYPE.INVENTORY_STOP_EVENT);
                                    StatusEvents statusEvent = new StatusEvents(this);
                                    statusEvent.setStatusEventData(statusEventStop);
                                    NGEApi.getEventsQueue().add(new NGEEvents(NGE_EVENT_TYPE.INVENTORY_STOP_EVENT, statusEvent));
                                }
                            } else {
                                // start/stop triggers are not both handheld press/release
                                if (nge_packet_s.payload[1] == 1) {

                                    StatusEventData statusEventStop = new StatusEventData();
                                    statusEventStop.setStatusEventType(STATUS_EVENT_TYPE.INVENTORY_STOP_EVENT);
                                    StatusEvents statusEvent = new StatusEvents(this);
                                    statusEvent.setStatusEventData(statusEventStop);
                                    NGEApi.getEventsQueue().add(new NGEEvents(NGE_EVENT_TYPE.INVENTORY_STOP_EVENT, statusEvent));
                                } else {
                                    // notify the inventory start
                                    StatusEventData statusEventStart = new StatusEventData();
                                    statusEventStart.setStatusEventType(STATUS_EVENT_TYPE.INVENTORY_START_EVENT);
                                    StatusEvents statusEvent = new StatusEvents(this);
                                    statusEvent.setStatusEventData(statusEventStart);
                                    NGEApi.getEventsQueue().add(new NGEEvents(NGE_EVENT_TYPE.INVENTORY_START_EVENT, statusEvent));
                                }

                            }
                        }
                    }
                    else if (nge_packet_s.type == (Packets.BIN_PROT_REV | RespPackets.BIN_RESP_ASCII_PACKET))
                    {
                        // ASCII packets are only logged at debug level, as text that
                        // NGEFrameViewer decodes from the packet.
                        Log.d("RE40 ASCII Logs", "< " + NGEFrameViewer.decodeNgePacket(nge_packet_s));

                    }
            }
        }
    }

    /**
     * Applies one access-info packet to the current tag record. payload[0] is the operation index
     * and 0 is skipped, payload[1] is the result code with 0 meaning success, and payload[2], when
     * present, is a finer status for GetAccessStatus. A non-empty AccessOptInfo selects
     * multi-operation mode, keyed by each operation's AccessOpType. Otherwise AccessOperationType
     * drives single-operation mode, where success waits for ExpectedAccessPackets packets and one
     * failure per tag is reported.
     */
    private void handleAccessInfopkt(NGE_packet_s nge_packet_s, TagData tagData, int nLen) {
        // Counted before any check, so packets with index 0 still advance the count that is
        // compared with ExpectedAccessPackets.
        numOfAccessPktReveiced = numOfAccessPktReveiced + 1;
        IsAccessOperationtagEnqueued = false;
        if (AccessOptInfo != null && AccessOptInfo.size() != 0)
        {

            int opIndex = nge_packet_s.payload[0];

            if (opIndex != 0)
            {
                // Recomputed for each packet with a nonzero index, so a value left over from an
                // earlier packet does not carry into this one.
                if (opIndex != nLen) {
                    QueueAccessTag = true;
                } else {
                    QueueAccessTag = false;

                }

                // opIndex is 1-based: payload[0] of 2 selects AccessOptInfo.get(1), and that
                // entry's AccessOpType picks the case below.
                switch (AccessOptInfo.get(opIndex - 1).AccessOpType) {
                    case 1: // read

                        // The read case skips packets that arrive before any tag record. It starts
                        // the status at ACCESS_CAUSE_UNKNOWN_ERROR and raises it to success only
                        // when payload[1] is 0.
                        if (tagData != null) {
                            tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ);
                            tagData.setAccessOperationStatus(tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR);
                            if (nge_packet_s.payload[1] == 0) {
                                String strAccessData = "";

                                // Bytes from index 2 onward are the read data, each written as two
                                // upper-case hex digits: bytes 0x12, 0xAB give "12AB".
                                for (int index = 2; index < nge_packet_s.payload.length; index++) {
                                    strAccessData += String.format("%02X", nge_packet_s.payload[index]);
                                }

                                tagData.setMemoryBankData(strAccessData);
                                // The bank comes from the ReadStruct of the operation that
                                // payload[0] selected, not from SelectedMemoryBankAccessOperation.
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(AccessOptInfo.get(opIndex - 1).ReadStruct.membank));
                                tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ);
                                tagData.setAccessOperationStatus(tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS);
                                if (QueueAccessTag) {
                                    // A copy is queued, so later access packets that keep updating
                                    // tagData leave the queued result as it was.
                                    TagData Access_tagData = GetTagDataForAccessOperation(tagData);
                                    // LED and beep mark a queued result. 0xFF00FF00 is the
                                    // LedBlink value used on most success paths, and 0xFFFF0000 on
                                    // failure paths.
                                    API3TransportWrapper.LedBlink(20, 100, 0xFF00FF00, 1);
                                    API3TransportWrapper.beep(20, 100, 1);

                                    tagQueue.add(Access_tagData);
                                    QueueAccessTag = false;
                                    IsAccessOperationtagEnqueued = true;
                                    ReadEventData dataEvent = new ReadEventData();
                                    events.notifyReadEvent();
                                    SuccessCount = SuccessCount + 1;
                                }
                            } else {
                                // A failed read records the mapped status and the raw code on
                                // tagData but is not queued. The failure is counted only when
                                // QueueAccessTag is set.
                                RADIO_STATUS status;
                                ACCESS_OPERATION_STATUS ApiAccessStatus;
                                // payload[2] is optional. Without it the finer status is 0, which
                                // under result code 0x01 maps to TAG_ACCESS_UNDEFINED_ERROR and
                                // then to the non-specific error.
                                if (nge_packet_s.payload.length > 2) {
                                    status = GetAccessStatus(1, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                    ApiAccessStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                    tagData.m_eOpStatus = ApiAccessStatus;
                                } else {
                                    status = GetAccessStatus(1, nge_packet_s.payload[1], 0);
                                    ApiAccessStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                    tagData.m_eOpStatus = ApiAccessStatus;
                                }
                                tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(AccessOptInfo.get(opIndex - 1).ReadStruct.membank));

                                if (QueueAccessTag) {
                                    QueueAccessTag = false;
                                    FailureCount = FailureCount + 1;
                                }
                            }
                            // Set for a failed read as well, which marks the packet as handled
                            // even though nothing was queued.
                            IsAccessOperationtagEnqueued = true;
                        }
                        break;

                    // Multi-word write: a success builds a copy, queues it and sends a read
                    // notification, as reads do, but carries no data. The numbered log lines show
                    // which branch ran.
                    case 11: // multi-word write
                        if (nge_packet_s.payload[1] == 0) {

                            LOGGER.log(Level.INFO, "Write op 11");
                            if (QueueAccessTag) {
                                LOGGER.log(Level.INFO, "Write op 12");
                                QueueAccessTag = false;
                                SuccessCount = SuccessCount + 1;
                                // The bank comes from the selected operation's
                                // multiWordWriteStruct.
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(AccessOptInfo.get(opIndex - 1).multiWordWriteStruct.membank));
                                tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE);
                                tagData.setAccessOperationStatus(tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS);
                                LOGGER.log(Level.INFO, "Write op 13");
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                                API3TransportWrapper.LedBlink(20, 100, 0xFF00FF00, 1);
                                API3TransportWrapper.beep(20, 100, 1);
                                tagQueue.add(AccessOpData);
                                LOGGER.log(Level.INFO, "Write op 14");
                                ReadEventData dataEvent = new ReadEventData();
                                events.notifyReadEvent();
                                IsAccessOperationtagEnqueued = true;
                                LOGGER.log(Level.INFO, "Write op 15");
                            }

                        } else {
                            // On failure the mapped status, the raw code and the struct's bank are
                            // written onto tagData; nothing is queued and only the failure count
                            // can change.
                            LOGGER.log(Level.INFO, "Write op - 1");
                            RADIO_STATUS status;
                            if (nge_packet_s.payload.length > 2) {
                                LOGGER.log(Level.INFO, "Write op 2");
                                status = GetAccessStatus(11, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                LOGGER.log(Level.INFO, "Write op 3, tag is: " + tagData.getTagID());
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                LOGGER.log(Level.INFO, "Write op 4");
                            } else {
                                LOGGER.log(Level.INFO, "Write op 5");
                                status = GetAccessStatus(11, nge_packet_s.payload[1], 0);
                                LOGGER.log(Level.INFO, "Write op 6 tag is: " + tagData.getTagID());
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                            }
                            LOGGER.log(Level.INFO, "Write op 7");
                            tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                            LOGGER.log(Level.INFO, "Write op 8");
                            tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(AccessOptInfo.get(opIndex - 1).multiWordWriteStruct.membank));
                            LOGGER.log(Level.INFO, "Write op 9");

                            if (QueueAccessTag) {
                                LOGGER.log(Level.INFO, "Write op 10");
                                QueueAccessTag = false;
                                FailureCount = FailureCount + 1;
                            }
                        }
                        break;

                    // Kill sets its op code before checking the result, so a failed kill still
                    // carries ACCESS_OPERATION_KILL. Failures are counted whether or not
                    // QueueAccessTag is set.
                    case 3: // kill
                        tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL);
                        if (nge_packet_s.payload[1] == 0) {
                            if (QueueAccessTag) {
                                QueueAccessTag = false;
                                SuccessCount = SuccessCount + 1;
                                tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL);
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                                API3TransportWrapper.LedBlink(20, 100, 0xFF00FF00, 1);
                                API3TransportWrapper.beep(20, 100, 1);
                                tagQueue.add(AccessOpData);

                                ReadEventData dataEvent = new ReadEventData();
                                events.notifyReadEvent();
                                IsAccessOperationtagEnqueued = true;
                            }

                        } else {
                            RADIO_STATUS status;
                            if (nge_packet_s.payload.length > 2) {
                                status = GetAccessStatus(3, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                            } else {
                                status = GetAccessStatus(3, nge_packet_s.payload[1], 0);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                            }
                            tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                            FailureCount = FailureCount + 1;
                        }
                        break;
                    // Lock handles results the same way kill does: a success queues a copy only
                    // when QueueAccessTag is set, and every failure adds to FailureCount.
                    case 4: // lock
                        if (nge_packet_s.payload[1] == 0) {
                            if (QueueAccessTag) {
                                QueueAccessTag = false;
                                SuccessCount = SuccessCount + 1;
                                tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK);
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                                API3TransportWrapper.LedBlink(20, 100, 0xFF00FF00, 1);
                                API3TransportWrapper.beep(20, 100, 1);
                                tagQueue.add(AccessOpData);
                                ReadEventData dataEvent = new ReadEventData();
                                events.notifyReadEvent();
                                IsAccessOperationtagEnqueued = true;
                            }

                        } else {
                            RADIO_STATUS status;
                            if (nge_packet_s.payload.length > 2) {
                                status = GetAccessStatus(4, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                            } else {
                                status = GetAccessStatus(4, nge_packet_s.payload[1], 0);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                            }
                            tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                            FailureCount = FailureCount + 1;
                        }
                        break;
                    // Case 5 labels a success with the kill op code and queues a copy without LED,
                    // beep or read notification. It is the only multi-operation case that passes 5
                    // to GetAccessStatus, which turns result codes 0x02 and 0x82 into a password
                    // error.
                    case 5:
                        if (nge_packet_s.payload[1] == 0) {
                            if (QueueAccessTag) {
                                QueueAccessTag = false;
                                SuccessCount = SuccessCount + 1;
                                tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL);
                                tagQueue.add(GetTagDataForAccessOperation(tagData));
                                IsAccessOperationtagEnqueued = true;
                            }

                        } else {
                            RADIO_STATUS status;
                            if (nge_packet_s.payload.length > 2) {
                                status = GetAccessStatus(5, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                            } else {
                                status = GetAccessStatus(5, nge_packet_s.payload[1], 0);
                            }
                            tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                            tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                            FailureCount = FailureCount + 1;
                        }
                        break;
                    // Block write takes its bank from blockWriteStruct. On failure the raw code is
                    // recorded and counted only while QueueAccessTag is set.
                    case 6: // block write
                        if (nge_packet_s.payload[1] == 0) {
                            if (QueueAccessTag) {
                                QueueAccessTag = false;
                                SuccessCount = SuccessCount + 1;
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(AccessOptInfo.get(opIndex - 1).blockWriteStruct.membank));
                                tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE);
                                tagData.setAccessOperationStatus(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS);
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                                API3TransportWrapper.LedBlink(20, 100, 0xFF00FF00, 1);
                                API3TransportWrapper.beep(20, 100, 1);
                                tagQueue.add(AccessOpData);
                                IsAccessOperationtagEnqueued = true;
                            }

                        } else {
                            RADIO_STATUS status;
                            if (nge_packet_s.payload.length > 2) {
                                status = GetAccessStatus(6, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                            } else {
                                status = GetAccessStatus(6, nge_packet_s.payload[1], 0);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                            }

                            if (QueueAccessTag) {
                                FailureCount = FailureCount + 1;
                                QueueAccessTag = false;
                                tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                            }

                        }
                        break;
                    // Block erase takes its bank from blockEraseStruct. The status lookup passes
                    // 8, which GetAccessStatus treats like any type other than 5.
                    case 7: // block erase
                        if (nge_packet_s.payload[1] == 0) {
                            if (QueueAccessTag) {
                                QueueAccessTag = false;
                                SuccessCount = SuccessCount + 1;
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(AccessOptInfo.get(opIndex - 1).blockEraseStruct.membank));
                                tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE);
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                                API3TransportWrapper.LedBlink(20, 100, 0xFF00FF00, 1);
                                API3TransportWrapper.beep(20, 100, 1);
                                tagQueue.add(AccessOpData);
                                IsAccessOperationtagEnqueued = true;
                            }

                        } else {
                            RADIO_STATUS status;
                            if (nge_packet_s.payload.length > 2) {
                                status = GetAccessStatus(8, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                            } else {
                                status = GetAccessStatus(8, nge_packet_s.payload[1], 0);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                            }
                            // On failure the bank is set whether or not the failure is counted.
                            tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(AccessOptInfo.get(opIndex - 1).blockEraseStruct.membank));

                            if (QueueAccessTag) {
                                FailureCount = FailureCount + 1;
                                QueueAccessTag = false;
                                tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                            }

                        }
                        break;
                    // Case 8 stamps SelectedMemoryBankAccessOperation rather than a struct bank.
                    // It queues tagData itself rather than a copy and sends no read notification.
                    case 8:
                        if (nge_packet_s.payload[1] == 0) {
                            if (QueueAccessTag) {
                                QueueAccessTag = false;
                                SuccessCount = SuccessCount + 1;
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));
                                API3TransportWrapper.LedBlink(20, 100, 0xFF00FF00, 1);
                                API3TransportWrapper.beep(20, 100, 1);
                                tagQueue.add(tagData);
                                IsAccessOperationtagEnqueued = true;
                            }

                        } else {
                            RADIO_STATUS status;
                            if (nge_packet_s.payload.length > 2) {
                                status = GetAccessStatus(8, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                            } else {
                                status = GetAccessStatus(8, nge_packet_s.payload[1], 0);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                            }
                            if (QueueAccessTag) {
                                FailureCount = FailureCount + 1;
                                QueueAccessTag = false;
                                tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                            }

                        }
                        break;
                    // Cases 50 and 51 queue tagData itself on both success and failure, without
                    // checking QueueAccessTag, after adding to the matching counter.
                    case 50:
                    case 51:
                        if (nge_packet_s.payload[1] != 0) {
                            RADIO_STATUS status;
                            if (nge_packet_s.payload.length > 2) {
                                status = GetAccessStatus(51, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                            } else {
                                status = GetAccessStatus(51, nge_packet_s.payload[1], 0);
                            }
                            tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                            tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                            FailureCount = FailureCount + 1;
                        } else {
                            SuccessCount = SuccessCount + 1;
                        }
                        tagQueue.add(tagData);
                        IsAccessOperationtagEnqueued = true;

                        break;
                    // Cases 49 and 65 read a 16-bit control value from payload[2] and payload[3]
                    // when at least four bytes are present, and a readWrite of 0 in the op struct
                    // selects the read op code. A success always queues a copy and notifies;
                    // failures are counted only while QueueAccessTag is set.
                    case 49:
                    case 65: // Impinj QT read/write
                        if (nge_packet_s.payload[1] == 0) {
                            if (nge_packet_s.payload.length >= 4) {
                                // ByteBuffer.wrap reads big-endian, so on a little-endian host the
                                // bytes are swapped first. payload[2]=0x12 and payload[3]=0x34
                                // give 0x3412 there and 0x1234 on a big-endian host.
                                if (isLittleEndian()) {
                                    byte[] bytes = new byte[]{(byte) nge_packet_s.payload[3], (byte) nge_packet_s.payload[2]};
                                    tagData.setTagControlData(ByteBuffer.wrap(bytes).getShort());
                                } else {
                                    byte[] bytes = new byte[]{(byte) nge_packet_s.payload[2], (byte) nge_packet_s.payload[3]};
                                    tagData.setTagControlData(ByteBuffer.wrap(bytes).getShort());
                                }
                            }
                            tagData.setOpCode(AccessOptInfo.get(opIndex - 1).ImpinjQTStruct.readWrite == 0 ? ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_READ : ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_WRITE);
                            tagData.setAccessOperationStatus(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS);
                            SuccessCount = SuccessCount + 1;
                            TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                            API3TransportWrapper.LedBlink(20, 100, 0xFF00FF00, 1);
                            API3TransportWrapper.beep(20, 100, 1);
                            tagQueue.add(AccessOpData);
                            IsAccessOperationtagEnqueued = true;
                            ReadEventData dataEvent = new ReadEventData();
                            events.notifyReadEvent();

                        } else {
                            RADIO_STATUS status;
                            if (nge_packet_s.payload.length > 2) {
                                status = GetAccessStatus(65, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                            } else {
                                status = GetAccessStatus(65, nge_packet_s.payload[1], 0);
                                tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                            }

                            if (QueueAccessTag) {
                                QueueAccessTag = false;
                                tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                                FailureCount = FailureCount + 1;
                            }
                        }
                        break;
                    default:
                        break;

                }
            }
        } else
        {

            // Single-operation mode: AccessOperationType picks the case. Packets with index 0 are
            // skipped, but they have already been counted.
            if(nge_packet_s.payload[0] != 0) {

                switch (AccessOperationType) {
                    case 1: // read

                        if (tagData != null) {
                            ACCESS_OPERATION_CODE opcode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
                            tagData.setOpCode(opcode);
                            tagData.setAccessOperationStatus(tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR);

                            // In post-filter mode the packet count is not checked. A failed read
                            // is dropped and keeps only the ACCESS_CAUSE_UNKNOWN_ERROR set above.
                            if (IsPostFilterEnabled) {
                                // In post-filter mode only a successful result is reported.
                                if (nge_packet_s.payload[1] == 0) {
                                    // Results go to tagQueue with a read notification for plain
                                    // reads. During an access operation they go to
                                    // accessInfoQueue, where getAcccessInfoTag collects them; the
                                    // cases below route the same way.
                                    if (!IsAccessOperation) {
                                        this.tagQueue.add(tagData);
                                        ReadEventData dataEvent = new ReadEventData();
                                        events.notifyReadEvent();
                                    } else {
                                        API3TransportWrapper.beep(20, 100, 1);
                                        API3TransportWrapper.LedBlink(20, 100, 0xFFFF0000, 1);
                                        accessInfoQueue.add(tagData);
                                    }

                                }
                            } else {
                                if (nge_packet_s.payload[1] == 0) {
                                    // Success is reported only on the packet whose count matches
                                    // ExpectedAccessPackets. Earlier success packets for the same
                                    // tag only add to the count, and the data comes from the
                                    // matching packet alone.
                                    if (numOfAccessPktReveiced == ExpectedAccessPackets) {
                                        String strAccessData = "";
                                        // Example: a payload of 01 00 AB CD gives memoryData AB CD
                                        // and the string "ABCD".
                                        int[] memoryData = Arrays.copyOfRange(nge_packet_s.payload, 2, nge_packet_s.payload.length);
                                        for (int i = 0; i < memoryData.length; i++) {
                                            strAccessData += String.format("%02X", memoryData[i]);
                                        }
                                        tagData.setMemoryBankData(strAccessData);
                                        tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));
                                        tagData.setAccessOperationStatus(tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS);
                                        tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ);
                                        tagData.setM_nMemoryBankDataOffset(MemoryBankOffSet);
                                        // The reset lets another round of ExpectedAccessPackets
                                        // packets for the same tag produce another result.
                                        numOfAccessPktReveiced = 0;
                                        if (!IsAccessOperation) {
                                            // Reads as !isUniqueTagReportEnabled || (!contains &&
                                            // size <= 10000). With unique reporting off every
                                            // result passes; with it on, only unseen IDs pass, and
                                            // only while the set holds at most 10000 entries.
                                            if (!isUniqueTagReportEnabled || !uniqueTags.contains(tagData.getTagID()) && uniqueTags.size() <= 10000) {
                                                API3TransportWrapper.beep(20, 100, 1);
                                                API3TransportWrapper.LedBlink(20, 100, 0xFF00FF00, 1);
                                                this.tagQueue.add(tagData);
                                                ReadEventData dataEvent = new ReadEventData();
                                                events.notifyReadEvent();
                                                // The ID is remembered only after its result was
                                                // queued, so a later read of the same tag in this
                                                // session is held back.
                                                if (isUniqueTagReportEnabled)
                                                    uniqueTags.add(tagData.getTagID());
                                            }
                                        } else {
                                            API3TransportWrapper.beep(20, 100, 1);
                                            API3TransportWrapper.LedBlink(20, 100, 0xFF00FF00, 1);
                                            accessInfoQueue.add(tagData);
                                        }
                                        IsAccessOperationtagEnqueued = true;
                                        SuccessCount = SuccessCount + 1;
                                    }


                                } else if (!isFailuerAccessPktQueueed) {
                                    try {
                                        RADIO_STATUS status;
                                        ACCESS_OPERATION_STATUS ApiAccessStatus;
                                        // The finer status byte is used only when the payload has
                                        // at least three entries; otherwise 0 is passed.
                                        if (nge_packet_s.payload.length >= 3) {

                                            status = GetAccessStatus(1, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                            ApiAccessStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                            tagData.setAccessOperationStatus(ApiAccessStatus);
                                            tagData.setOpCode(opcode);
                                            tagData.m_eOpStatus = ApiAccessStatus;
                                        } else {
                                            status = GetAccessStatus(1, nge_packet_s.payload[1], 0);
                                            ApiAccessStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                            tagData.setAccessOperationStatus(ApiAccessStatus);
                                            tagData.setOpCode(opcode);
                                            tagData.m_eOpStatus = ApiAccessStatus;
                                        }
                                    } catch (Exception ex) {
                                        // status stays as set before
                                    }
                                    tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                                    tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));
                                    tagData.setM_nMemoryBankDataOffset(MemoryBankOffSet);
                                    // A failure also resets the packet count, so the success
                                    // threshold starts again for the same tag.
                                    numOfAccessPktReveiced = 0;
                                    if (!IsAccessOperation) {
                                        API3TransportWrapper.LedBlink(20, 100, 0xFFFF0000, 1);
                                        this.tagQueue.add(tagData);
                                        ReadEventData dataEvent = new ReadEventData();
                                        events.notifyReadEvent();
                                    } else {
                                        API3TransportWrapper.beep(20, 100, 1);
                                        API3TransportWrapper.LedBlink(20, 100, 0xFFFF0000, 1);
                                        accessInfoQueue.add(tagData);
                                    }
                                    IsAccessOperationtagEnqueued = true;
                                    isFailuerAccessPktQueueed = true;
                                }
                            }
                        }
                        break;
                    // Multi-word write in single-operation mode: a success queues a copy for plain
                    // operations but the original tagData during an access operation. LED and beep
                    // calls here pass 100 as their first argument instead of 20.
                    case 11: // multi-word write
                        if (nge_packet_s.payload[1] == 0) {
                            if (numOfAccessPktReveiced == ExpectedAccessPackets) {
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));
                                tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE);
                                tagData.setAccessOperationStatus(tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS);
                                numOfAccessPktReveiced = 0;
                                SuccessCount = SuccessCount + 1;//final result
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);

                                LOGGER.log(Level.INFO, "Write op 14 tag: " + AccessOpData.getTagID());
                                if (!IsAccessOperation) {
                                    this.tagQueue.add(AccessOpData);
                                    IsAccessOperationtagEnqueued = true;
                                    LOGGER.log(Level.INFO, "Write op 15");
                                    ReadEventData dataEvent = new ReadEventData();
                                    events.notifyReadEvent();
                                } else {
                                    API3TransportWrapper.beep(100, 100, 1);
                                    API3TransportWrapper.LedBlink(100, 100, 0xFF00FF00, 1);
                                    accessInfoQueue.add(tagData);
                                }


                            }

                        } else {
                            // The first failure for the tag is recorded, counted and queued to
                            // tagQueue or accessInfoQueue, depending on IsAccessOperation.
                            if (!isFailuerAccessPktQueueed) {
                                RADIO_STATUS status;
                                if (nge_packet_s.payload.length >= 3) {
                                    status = GetAccessStatus(11, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                    tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                } else {
                                    status = GetAccessStatus(11, nge_packet_s.payload[1], 0);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                    tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                }
                                tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));

                                isFailuerAccessPktQueueed = true;
                                tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE);


                                FailureCount = FailureCount + 1;
                                LOGGER.log(Level.INFO, "Write op 8, tag is: " + tagData.getTagID());

                                if (!IsAccessOperation) {
                                    this.tagQueue.add(tagData);
                                    ReadEventData dataEvent = new ReadEventData();
                                    events.notifyReadEvent();
                                } else {
                                    API3TransportWrapper.beep(100, 100, 1);
                                    API3TransportWrapper.LedBlink(100, 100, 0xFFFF0000, 1);
                                    accessInfoQueue.add(tagData);

                                }
                                IsAccessOperationtagEnqueued = true;
                            }

                        }
                        break;

                    // A kill success goes through parseLockresponse, which copies the record and
                    // sets its status from payload[1]. A failure is copied through
                    // GetTagDataForAccessOperation after its status is mapped.
                    case 3: // kill
                        tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL);
                        if (nge_packet_s.payload[1] == 0) {
                            if (numOfAccessPktReveiced == ExpectedAccessPackets) {

                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));
                                numOfAccessPktReveiced = 0;
                                SuccessCount = SuccessCount + 1;

                                TagData AccessOpData = parseLockresponse(nge_packet_s, tagData);

                                if (!IsAccessOperation) {
                                    this.tagQueue.add(AccessOpData);
                                    IsAccessOperationtagEnqueued = true;
                                    ReadEventData dataEvent = new ReadEventData();
                                    events.notifyReadEvent();
                                } else {
                                    API3TransportWrapper.beep(100, 100, 1);
                                    API3TransportWrapper.LedBlink(100, 100, 0xFF00FF00, 1);
                                    accessInfoQueue.add(AccessOpData);
                                }
                            }

                        } else {
                            if (!isFailuerAccessPktQueueed) {
                                RADIO_STATUS status;
                                if (nge_packet_s.payload.length > 2) {
                                    status = GetAccessStatus(3, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                    tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                } else {
                                    status = GetAccessStatus(3, nge_packet_s.payload[1], 0);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                    tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                }
                                tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));

                                isFailuerAccessPktQueueed = true;
                                FailureCount = FailureCount + 1;
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                                if (!IsAccessOperation) {
                                    this.tagQueue.add(AccessOpData);
                                    IsAccessOperationtagEnqueued = true;
                                    ReadEventData dataEvent = new ReadEventData();
                                    events.notifyReadEvent();
                                } else {
                                    API3TransportWrapper.beep(100, 100, 1);
                                    API3TransportWrapper.LedBlink(100, 100, 0xFFFF0000, 1);
                                    accessInfoQueue.add(AccessOpData);
                                }
                            }

                        }
                        break;
                    // Op types 5, 6 and 7 are all reported as block write. Their results always go
                    // to tagQueue with a read notification, even during an access operation.
                    case 5:
                    case 6:
                    case 7: // block write
                        tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE);

                        if (nge_packet_s.payload[1] == 0) {
                            if (numOfAccessPktReveiced == ExpectedAccessPackets) {
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));
                                numOfAccessPktReveiced = 0;

                                SuccessCount++;
                                tagData.setAccessOperationStatus(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS);
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                                tagQueue.add(AccessOpData);
                                IsAccessOperationtagEnqueued = true;
                                ReadEventData dataEvent = new ReadEventData();
                                events.notifyReadEvent();
                            }


                        } else {
                            if (!isFailuerAccessPktQueueed) {
                                RADIO_STATUS status;
                                if (nge_packet_s.payload.length >= 3) {
                                    status = GetAccessStatus(6, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                    tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                } else {
                                    status = GetAccessStatus(6, nge_packet_s.payload[1], 0);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                    tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                }
                                tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));

                                isFailuerAccessPktQueueed = true;
                                FailureCount = FailureCount + 1;
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                                this.tagQueue.add(AccessOpData);
                                IsAccessOperationtagEnqueued = true;
                                ReadEventData dataEvent = new ReadEventData();
                                events.notifyReadEvent();
                            }

                        }
                        break;
                    // A lock success leaves numOfAccessPktReveiced unchanged; the next tag-info
                    // packet resets it.
                    case 4: // lock
                        tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK);

                        if (nge_packet_s.payload[1] == 0) {
                            if (numOfAccessPktReveiced == ExpectedAccessPackets) {
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));

                                SuccessCount = SuccessCount + 1;

                                TagData AccessOpData = parseLockresponse(nge_packet_s, tagData);

                                if (!IsAccessOperation) {
                                    this.tagQueue.add(AccessOpData);
                                    IsAccessOperationtagEnqueued = true;
                                    ReadEventData dataEvent = new ReadEventData();
                                    events.notifyReadEvent();
                                } else {
                                    API3TransportWrapper.beep(100, 100, 1);
                                    API3TransportWrapper.LedBlink(100, 100, 0xFF00FF00, 1);
                                    accessInfoQueue.add(AccessOpData);
                                }
                            }

                        } else {
                            if (!isFailuerAccessPktQueueed) {
                                RADIO_STATUS status;
                                if (nge_packet_s.payload.length > 2) {
                                    status = GetAccessStatus(4, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                    tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                } else {
                                    status = GetAccessStatus(4, nge_packet_s.payload[1], 0);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                    tagData.m_eOpStatus = ConvertRadioAccessStatusToAPIAccessStatus(status);
                                }
                                tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                                // A failed lock is stamped with MEMORY_BANK_ALL instead of the
                                // selected bank.
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(MEMORY_BANK.MEMORY_BANK_ALL.ordinal));

                                isFailuerAccessPktQueueed = true;
                                FailureCount = FailureCount + 1;
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                                if (!IsAccessOperation) {
                                    this.tagQueue.add(AccessOpData);
                                    IsAccessOperationtagEnqueued = true;
                                    ReadEventData dataEvent = new ReadEventData();
                                    events.notifyReadEvent();
                                } else {
                                    API3TransportWrapper.beep(100, 100, 1);
                                    API3TransportWrapper.LedBlink(100, 100, 0xFFFF0000, 1);
                                    accessInfoQueue.add(AccessOpData);
                                }

                            }

                        }
                        break;
                    // A block permalock success hex-encodes any bytes after index 1 into the
                    // memory bank data, as the read path does. Failures pass 7 to GetAccessStatus.
                    case 8: // block permalock

                        if (nge_packet_s.payload[1] == 0) {
                            if (numOfAccessPktReveiced == ExpectedAccessPackets) {
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));
                                tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK);
                                numOfAccessPktReveiced = 0;
                                if (nge_packet_s.payload.length > 2) {
                                    String strAccessData = "";
                                    for (int index = 2; index < nge_packet_s.payload.length; index++) {
                                        strAccessData += String.format("%02X", nge_packet_s.payload[index]);
                                    }
                                    tagData.setMemoryBankData(strAccessData);
                                }
                                SuccessCount = SuccessCount + 1;

                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);

                                tagQueue.add(AccessOpData);
                                IsAccessOperationtagEnqueued = true;

                                ReadEventData dataEvent = new ReadEventData();
                                events.notifyReadEvent();
                            }

                        } else {
                            if (!isFailuerAccessPktQueueed) {
                                RADIO_STATUS status;
                                if (nge_packet_s.payload.length > 2) {
                                    status = GetAccessStatus(7, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                } else {
                                    status = GetAccessStatus(7, nge_packet_s.payload[1], 0);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                }
                                tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                                tagData.setOpCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK);
                                tagData.setMemoryBank(MEMORY_BANK.GetMemoryBankValue(SelectedMemoryBankAccessOperation));

                                isFailuerAccessPktQueueed = true;
                                FailureCount = FailureCount + 1;
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                                this.tagQueue.add(AccessOpData);
                                IsAccessOperationtagEnqueued = true;

                                ReadEventData dataEvent = new ReadEventData();
                                events.notifyReadEvent();
                            }

                        }
                        break;
                    // Here ImpinjQTRead, not an op struct, picks the read or write op code. The
                    // control value is decoded with the same byte-order handling as in
                    // multi-operation mode.
                    case 65: // Impinj QT read/write

                        if (nge_packet_s.payload[1] == 0) {
                            if (numOfAccessPktReveiced == ExpectedAccessPackets) {
                                if (nge_packet_s.payload.length >= 4) {
                                    if (isLittleEndian()) {
                                        byte[] bytes = new byte[]{(byte) nge_packet_s.payload[3], (byte) nge_packet_s.payload[2]};
                                        tagData.setTagControlData(ByteBuffer.wrap(bytes).getShort());
                                    } else {
                                        byte[] bytes = new byte[]{(byte) nge_packet_s.payload[2], (byte) nge_packet_s.payload[3]};
                                        tagData.setTagControlData(ByteBuffer.wrap(bytes).getShort());
                                    }

                                }
                                tagData.setOpCode(ImpinjQTRead ? ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_READ : ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_WRITE);
                                tagData.setAccessOperationStatus(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS);


                                numOfAccessPktReveiced = 0;

                                SuccessCount = SuccessCount + 1;

                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);

                                tagQueue.add(AccessOpData);
                                IsAccessOperationtagEnqueued = true;

                                ReadEventData dataEvent = new ReadEventData();
                                events.notifyReadEvent();
                            }

                        } else {
                            if (!isFailuerAccessPktQueueed) {
                                RADIO_STATUS status;
                                if (nge_packet_s.payload.length > 2) {
                                    status = GetAccessStatus(7, nge_packet_s.payload[1], nge_packet_s.payload[2]);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                } else {
                                    status = GetAccessStatus(7, nge_packet_s.payload[1], 0);
                                    tagData.setAccessOperationStatus(ConvertRadioAccessStatusToAPIAccessStatus(status));
                                }
                                tagData.AccessOptErrorCode = nge_packet_s.payload[1];
                                tagData.setOpCode(ImpinjQTRead ? ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_READ : ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_WRITE);

                                isFailuerAccessPktQueueed = true;
                                FailureCount = FailureCount + 1;
                                TagData AccessOpData = GetTagDataForAccessOperation(tagData);
                                this.tagQueue.add(AccessOpData);
                                IsAccessOperationtagEnqueued = true;

                                ReadEventData dataEvent = new ReadEventData();
                                events.notifyReadEvent();
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Decodes one tag-info packet into data and, during inventory, queues it. A new tag starts a
     * fresh access context, so the packet counter and the one-failure flag are reset first. The
     * tag ID is read first; the rest is walked as attribute codes, each followed by a fixed number
     * of bytes.
     */
    private void handleTagInfoPkt(NGE_packet_s nge_packet_s, TagData data, int nLen) {
        numOfAccessPktReveiced = 0;
        isFailuerAccessPktQueueed = false;

        int nTagRead = 0;
        String strtagID = "";
        data.setMemoryBankData(strtagID);

        // First layout: when payload[0] is 0x8D, the next 12 bytes are the ID, written as 24 hex
        // digits, and attributes start at offset 13.
        if (nge_packet_s.payload[0] == 0x8D) {
            // EPC
            for (int nIdx = 0; nIdx < 12; nIdx++) {
                strtagID = strtagID.concat(String.format("%02X", nge_packet_s.payload[nIdx + 1]));
            }
            data.setTagID(strtagID);
            nTagRead = 13;
        } else if (nge_packet_s.payload[1] == 0xF1)
        // EPC ID
        {

            // Second layout: payload[2..3] give the ID length in bytes and payload[4..5] its
            // length in bits, both big-endian. The ID bytes start at offset 6.
            short nAttrLen = (short) (nge_packet_s.payload[2] << 8 | nge_packet_s.payload[3]);
            short EPCBitLen = (short) (nge_packet_s.payload[4] << 8 | nge_packet_s.payload[5]);

            // Whole-byte IDs are written as hex. Otherwise the ID is written bit by bit, most
            // significant first, after a "0b" prefix that toUpperCase turns into "0B". Bit length
            // 10 with bytes 0xC0 0x40 gives "0B1100000001".
            if ((EPCBitLen % 8) == 0) {
                for (int i = 0; i < nAttrLen; i++) {
                    strtagID = strtagID.concat(String.format("%02X", nge_packet_s.payload[i + 6]));
                }
                data.setTagID(strtagID);
            } else {
                strtagID = "0b";
                for (int i = 0; i < EPCBitLen; i++) {

                    if (((byte) (0x80 >> (i % 8)) & nge_packet_s.payload[6 + i / 8]) == 0x00) {
                        strtagID = strtagID.concat("0");
                    } else {
                        strtagID = strtagID.concat("1");
                    }

                }
                data.setTagID(strtagID.toUpperCase());
            }
            // Attributes start right after the ID bytes. If neither layout matches, nTagRead stays
            // 0 and the walk starts at payload[0] with no tag ID set.
            nTagRead = nAttrLen + 6;
        }

        data.SeenTime = new SeenTime();
        LOGGER.log(Level.INFO, " THE TAG ID IS: " + data.getTagID());
        // The walk is bounded by nge_packet_s.length, not by payload.length.
        while (nTagRead < nge_packet_s.length) {
            short attributeValue = 0;

            switch (nge_packet_s.payload[nTagRead++]) {
                // Brand ID: the code is followed by one skipped byte. If the next byte is 0x12,
                // the value byte sits two places after it, five bytes in all, and a positive value
                // sets m_brandIDStatus; otherwise only three bytes are used.
                case 0x03: // brand id
                    nTagRead++;
                    if (nge_packet_s.payload[nTagRead] == 0x12) {
                        nTagRead = nTagRead + 1;
                        data.m_brandIDStatus = false;
                        nTagRead = nTagRead + 1;
                        short m_BrandIDVal = (short) nge_packet_s.payload[nTagRead];
                        nTagRead = nTagRead + 1;
                        data.setM_brandValid(m_BrandIDVal);
                        if (data.getM_brandValid() > 0) {
                            data.m_brandIDStatus = true;
                        }
                    } else {
                        nTagRead++;
                    }

                    break;
                case 0x93: // XPC W1
                    // Two-byte attributes are big-endian, the high byte times 256 plus the low
                    // byte: 0x01, 0x2C gives 300.
                    attributeValue = (short) (nge_packet_s.payload[nTagRead++] * 256);
                    attributeValue += nge_packet_s.payload[nTagRead++];
                    data.setXPCW1(attributeValue);
                    break;
                case 0x81: // antenna id
                    attributeValue = (short) (nge_packet_s.payload[nTagRead++] * 256);
                    attributeValue += nge_packet_s.payload[nTagRead++];
                    data.setAntennaID(attributeValue);
                    break;
                case 0x8C: // PC
                    attributeValue = (short) (nge_packet_s.payload[nTagRead++] * 256);
                    attributeValue += nge_packet_s.payload[nTagRead++];
                    data.setPC(Short.parseShort(String.valueOf(attributeValue)));
                    break;
                case 0x8B: // CRC
                    attributeValue = (short) (nge_packet_s.payload[nTagRead++] * 256);
                    attributeValue += nge_packet_s.payload[nTagRead++];
                    data.setCRC(attributeValue);
                    break;
                case 0x87: // channel index
                    attributeValue = (short) (nge_packet_s.payload[nTagRead++] * 256);
                    attributeValue += nge_packet_s.payload[nTagRead++];
                    data.setChannelIndex(attributeValue);
                    break;
                case 0xFF: // phase
                    // Phase is a signed 16-bit value scaled by the constant and then cut toward
                    // zero into a short. Bytes 0xFF, 0x38 give -200, about -1.099, stored as -1.
                    attributeValue = (short) (nge_packet_s.payload[nTagRead++] << 8);
                    attributeValue |= (nge_packet_s.payload[nTagRead++]);
                    double phaseInRadians = attributeValue * 0.005493331705679495;
                    data.setM_PhaseInfo((short) phaseInRadians);
                    break;
                case 0x88: // seen count
                    attributeValue = (short) (nge_packet_s.payload[nTagRead++] * 256);
                    attributeValue += nge_packet_s.payload[nTagRead++];
                    data.setTagSeenCount(attributeValue);
                    break;
                case 0x86: // peak RSSI
                    // Peak RSSI is one byte read as signed, so 0xC4 becomes -60.
                    attributeValue = (byte) (nge_packet_s.payload[nTagRead++]);
                    data.setPeakRSSI(attributeValue);
                    break;
                // These codes carry values the decoder skips: two bytes for 0x8A, 0x8E and 0x94,
                // four for 0x89 and 0x90, eight for 0x83 and 0x85.
                case 0x8A:
                case 0x8E:
                case 0x94:
                    nTagRead += 2;
                    break;
                case 0x89:
                case 0x90:
                    nTagRead += 4;
                    break;
                case 0x83:
                case 0x85:
                    nTagRead += 8;
                    break;
                // Unknown codes use up only the code byte, so the walk goes on at the next byte.
                default:
                    break;

            }
        }//end while

        // Buffer warnings use integer math on the configured maximum. With 1000, every tag that
        // finds 900 to 999 entries queued raises BUFFER_FULL_WARNING_EVENT, and 1000 or more
        // raises BUFFER_FULL_EVENT.
        if(tagQueue != null && tagQueue.size()>= (tagStorageSettings.getMaxTagCount()*90)/100 && tagQueue.size() < tagStorageSettings.getMaxTagCount()) {
            StatusEventData event = new StatusEventData();
            event.setStatusEventType(STATUS_EVENT_TYPE.BUFFER_FULL_WARNING_EVENT);
            events.notifyStatusEvent(event);
        }
        if(tagQueue != null && tagQueue.size() >= tagStorageSettings.getMaxTagCount()) {
            StatusEventData event = new StatusEventData();
            event.setStatusEventType(STATUS_EVENT_TYPE.BUFFER_FULL_EVENT);
            events.notifyStatusEvent(event);

            // At the limit the oldest queued record is removed, even if this tag then ends up not
            // being queued.
            try {
                tagQueue.take();
            } catch (InterruptedException e) {
            }
        }
        // With discardTagsOnInventoryStop set, the tag is decoded but neither counted nor queued;
        // it still stays the record that an access packet completes.
        if (!discardTagsOnInventoryStop) {
            tagCount++;
            if (IsInventoryOperation) {
                API3TransportWrapper.LedBlink(20, 100, 0xFF00FF00, 1);
                API3TransportWrapper.beep(20, 100, 1);
                // Queues data itself rather than a copy; the worker still holds the same object as
                // its current tagData.
                tagQueue.add(data);
                ReadEventData dataEvent = new ReadEventData();
                events.notifyReadEvent();


            }

        }
    }

    /**
     * Reports the platform's native byte order, which the control-value decoding uses to order its
     * two bytes.
     */
    private boolean isLittleEndian() {
        boolean littleEndian = true;

        if (ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN))
            littleEndian = false;

        return littleEndian;
    }

    /**
     * Returns a copy with its status set from payload[1]: 0 gives ACCESS_SUCCESS and any other
     * code ACCESS_CAUSE_UNKNOWN_ERROR.
     */
    private TagData parseLockresponse(NGE_packet_s nge_packet_s, TagData data) {
        TagData tagData = null;
        tagData = GetTagDataForAccessOperation(data);
        if (nge_packet_s.payload[1] == 0) {
            tagData.setAccessOperationStatus(tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_SUCCESS);
        } else {
            tagData.setAccessOperationStatus(tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR);
        }

        return tagData;

    }

    /**
     * Turns a result code (AccessPacket) and a finer status into a RADIO_STATUS. A code equal to
     * RADIO_STATUS_SUCCESS's value, or a code with no case, returns RADIO_STATUS_SUCCESS.
     * accessOpType matters only for codes 0x02 and 0x82: with type 5 they give
     * TAG_ACCESS_PASSWORD_ERROR, with type 1 TAG_ACCESS_NO_RESPONSE_ERROR.
     */
    public RADIO_STATUS GetAccessStatus(int accessOpType, int AccessPacket, int status) {
        RADIO_STATUS AccessStatus = RADIO_STATUS.RADIO_STATUS_SUCCESS;

        if (AccessPacket != AccessStatus.getVal()) {
            switch (AccessPacket) {
                // Only the four listed status values change the result; any other status under
                // code 0x01 keeps the RADIO_STATUS_SUCCESS default.
                case 0x01:
                    // refined by the module status
                    switch (status) {
                        case 0x00:
                        case 0x0F:
                            AccessStatus = RADIO_STATUS.TAG_ACCESS_UNDEFINED_ERROR;
                            break;
                        case 0x03:
                            AccessStatus = RADIO_STATUS.TAG_ACCESS_MEMORY_OVERRUN_ERROR;
                            break;
                        case 0x04:
                            AccessStatus = RADIO_STATUS.TAG_ACCESS_MEMORY_LOCKED_ERROR;
                            break;
                        case 0x0B:
                            AccessStatus = RADIO_STATUS.TAG_ACCESS_INSUFFICIENT_ERROR;
                            break;
                    }
                    break;
                case 0x02:
                case 0x82:
                    AccessStatus = accessOpType == 5 ? RADIO_STATUS.TAG_ACCESS_PASSWORD_ERROR : RADIO_STATUS.TAG_ACCESS_NO_RESPONSE_ERROR;
                    break;
                // ConvertRadioAccessStatusToAPIAccessStatus has no case of its own for any status
                // from here on, so each maps to ACCESS_READER_NON_SPECIFIC_ERROR.
                case 0x03:
                case 0x83:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_CRC_ERROR;
                    break;
                case 0x04:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_READLENGTH_ERROR;
                    break;
                case 0x05:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_NOMATCHING_ERROR;
                    break;
                case 0x06:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_UNDEFINED_ERROR;
                    break;
                case 0x07:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_BARKER_ERROR;
                    break;
                case 0x08:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_LENGTH_BIT_PARITY_ERROR;
                    break;
                case 0x21:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_OLIO_TIMEOUT_ERROR;
                    break;
                case 0x22:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_RADIO_DWELL_TIMEOUT_ERROR;
                    break;
                case 0x23:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_IO_STOP_ERROR;
                    break;
                case 0x24:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_STOP_REQUEST_ERROR;
                    break;
                case 0x25:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_UNKNOWN_CAUSE_ERROR;
                    break;
                case 0x40:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_IN_PROCESS;
                    break;
                case 0x48:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_FINAL_SUCCESS_STORED;
                    break;
                case 0x49:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_FINAL_SUCCESS_STORED_LENGTH;
                    break;
                case 0x4A:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_FINAL_SUCCESS_SEND;
                    break;
                case 0x4B:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_FINAL_SUCCESS_SEND_LENGTH;
                    break;
                case 0x4D:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_FINAL_ERROR_STORED_LENGTH;
                    break;
                case 0x4E:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_FINAL_ERROR_SEND;
                    break;
                case 0x4F:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_FINAL_ERROR_SEND_LENGTH;
                    break;
                case 0xFC:
                    AccessStatus = RADIO_STATUS.TAG_ACCESS_FINAL_ERROR_STORED;
                    break;
                default:
                    break;

            }
        }
        return AccessStatus;
    }

    /**
     * Returns the oldest queued antenna event, or null. take is called only after a non-empty
     * check; the disconnect, summary, temperature and GPI getters below follow the same pattern.
     */
    public AntennaEventData GetAntennaEventData() {

        if (AntennaEventDataQueue != null && AntennaEventDataQueue.size() > 0) {
            try {
                return AntennaEventDataQueue.take();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    public DisconnectionEventData GetDisconnectEventData() {

        if (DisconnectEventDataQueue != null && DisconnectEventDataQueue.size() > 0) {
            try {
                return DisconnectEventDataQueue.take();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }


    public OPERATION_END_SUMMARY GetOperationEndSummaryData() {

        if (OperationEndSummaryEventDataQueue != null && OperationEndSummaryEventDataQueue.size() > 0) {
            try {
                return OperationEndSummaryEventDataQueue.take();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }
    /**
     * returns Tags data for singulation
     *
     */
    public TagData GetTagData() {

        // Returns null both when tagQueue is null and when it is empty, so a null result does not
        // tell the two apart.
        if (tagQueue == null)
        {
            LOGGER.log(Level.WARNING, "Tag Queue is null");
            return null;
        }

        if (tagQueue.size() > 0)
        {

            LOGGER.log(Level.INFO, "Tag Queue size: " + tagQueue.size());
            TagData tagData = new TagData();
            try {
                // If interrupted, the empty TagData made above is returned in place of a queued
                // record.
                tagData = tagQueue.take();
            } catch (InterruptedException e) {
                return tagData;
            }
            return tagData;
        }
        return null;
    }

    /**
     * returns Tags data for access operation
     *
     */
    public TagData GetTagDataForAccessOperation(TagData tagData) {
        // Builds a new TagData field by field, so a queued result keeps its values while the
        // worker's record changes with later packets. SeenTime is shared by reference and also
        // becomes the UI seen time. Returns null for null input.
        if (tagData != null) {
            TagData tagDataACCessOptInfo = new TagData();
            tagDataACCessOptInfo.setOpCode(tagData.getOpCode());
            tagDataACCessOptInfo.AccessOptErrorCode = tagData.AccessOptErrorCode;
            tagDataACCessOptInfo.setAccessOperationStatus(tagData.getAccessOperationStatus());
            tagDataACCessOptInfo.m_eOpStatus = tagData.getAccessOperationStatus();
            tagDataACCessOptInfo.setChannelIndex(tagData.getChannelIndex());
            tagDataACCessOptInfo.setCRC(tagData.getCRC());
            tagDataACCessOptInfo.setMemoryBank(tagData.getMemoryBank());
            tagDataACCessOptInfo.setMemoryBankData(tagData.getMemoryBankData());
            tagDataACCessOptInfo.setM_nMemoryBankDataOffset(tagData.getM_nMemoryBankDataOffset());
            tagDataACCessOptInfo.setAccessOperationStatus(tagData.getAccessOperationStatus());
            tagDataACCessOptInfo.setAntennaID(tagData.getAntennaID());
            tagDataACCessOptInfo.setPC(tagData.getPC());
            tagDataACCessOptInfo.setPeakRSSI(tagData.getPeakRSSI());
            tagDataACCessOptInfo.setM_PhaseInfo(tagData.getM_PhaseInfo());
            tagDataACCessOptInfo.setTagID(tagData.getTagID());
            tagDataACCessOptInfo.setTagEventTimeStamp(tagData.getTagEventTimeStamp());
            tagDataACCessOptInfo.setTagSeenCount(tagData.getTagSeenCount());
            tagDataACCessOptInfo.setXPCW1(tagData.getXPCW1());
            tagDataACCessOptInfo.SeenTime = tagData.SeenTime;
            tagDataACCessOptInfo.setTagSeenCount(tagData.getTagSeenCount());
            tagDataACCessOptInfo.setUISeenTime(tagData.SeenTime);
            tagDataACCessOptInfo.setTagControlData(tagData.getTagControlData());
            return tagDataACCessOptInfo;
        }
        return null;
    }

    public TemperatureAlarmData GetTemperatureAlarmData() {
        if (TemperatureEventDataQueue != null && TemperatureEventDataQueue.size() > 0) {
            try {
                return TemperatureEventDataQueue.take();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }
    public GPIEventData GetgpiEventData() {
        if (GPIEventDataQueue != null && GPIEventDataQueue.size() > 0) {
            try {
                return GPIEventDataQueue.take();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }


    /**
     * Clears the tag queue and both packet queues, but only when tagQueue holds something. With an
     * empty tagQueue, pending packets are left in place.
     */
    public void PurgeQueue() {
        if (!tagQueue.isEmpty())
        {
            tagQueue.clear();
            queuingPackets.clearInventoryQueue();
            queuingPackets.clearCommandQueue();
        }
    }

    /**
     * Keeps discardTagsOnInventoryStop in both the settings object and the field that
     * handleTagInfoPkt reads. maxTagCount sets the buffer-warning thresholds there.
     */
    public void SetTagStorageSettings(int maxTagCount, boolean discardTagsOnInventoryStop) {

        tagStorageSettings.setMaxTagCount(maxTagCount);
        tagStorageSettings.discardTagsOnInventoryStop(discardTagsOnInventoryStop);
        this.discardTagsOnInventoryStop = discardTagsOnInventoryStop;

    }

    /**
     * Drops access results not yet collected, so a later getAcccessInfoTag waits only for new
     * ones.
     */
    public void clearAccessInfo() {
        accessInfoQueue.clear();
    }

    /**
     * Waits up to timeout milliseconds for an access result. On timeout or interruption it returns
     * a new TagData with status ACCESS_NO_RESPONSE_FROM_TAG, so callers never receive null.
     */
    public TagData getAcccessInfoTag(long timeout) {
        try {
            int sizeBeforeDeQueue = accessInfoQueue.size();

            TagData tagData = accessInfoQueue.poll(timeout, TimeUnit.MILLISECONDS);
            if (tagData == null) {
                tagData = new TagData();
                tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
            }
            return tagData;
        } catch (InterruptedException e) {
            // create an empty tag
            TagData tagData = new TagData();
            tagData.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_NO_RESPONSE_FROM_TAG;
            return tagData;
        }

    }

    public int getAccessOperationType() {
        return AccessOperationType;
    }

     public short getConfigWord() {
        return ConfigWord;
    }


    public boolean getContinuePrinting() {
        return continuePrinting;
    }


    public boolean getDiscardTagsOnInventoryStop() {
        return discardTagsOnInventoryStop;
    }


    public int getExpectedAccessPackets() {
        return ExpectedAccessPackets;
    }
    public int getFailureCount() {
        return FailureCount;
    }
    public boolean getIsAccessOperation() {
        return IsAccessOperation;
    }
    public boolean getIsAccessOperationtagEnqueued() {
        return IsAccessOperationtagEnqueued;
    }

    public boolean getIsGpiStart() {
        return IsGpiStart;
    }
    public int getMemoryBankOffSet() {
        return MemoryBankOffSet;
    }

    public int getNumberOfAccessInfoPackets() {
        return NumberOfAccessInfoPackets;
    }

     public int getSelectedMemoryBankAccessOperation() {
        return SelectedMemoryBankAccessOperation;
    }

    public int getSuccessCount() {
        return SuccessCount;
    }

    public TagStorageSettings getTagStorageSettings() {
        return this.tagStorageSettings;
    }

    /**
     * Creates the 10000-entry store of seen tag IDs. It must exist before unique reporting is
     * enabled, because the read path calls contains on it then.
     */
    public CircularQueue<String> initializeUniqueTags() {
        uniqueTags = new CircularQueue<String>(10000);
        return uniqueTags;
    }

    public boolean isInventoryOperation() {
        return IsInventoryOperation;
    }

    public boolean isPostFilterEnabled() {
        return IsPostFilterEnabled;
    }

    /**
     * Reads two bytes big-endian starting at index: 0x01, 0x02 gives 258. Results above 0x7FFF
     * wrap to negative in the short.
     */
    public short nGEUtilreadIn16BitValue(int[] data, int index) {
        short retVal = 0;
        for (int i = 0; i < 2; i++) {
            retVal = (short) (retVal << 8);
            retVal = (short) (retVal + data[i + index]);
        }

        return retVal;
    }

    /**
     * Four bytes big-endian from index to index+3; the summary packet reads the tag total at
     * offset 8 this way.
     */
    public int nGEUtilreadIn32BitValue(int[] data, int index) {
        int retVal = 0;
        for (int i = 0; i < 4; i++) {
            retVal = (retVal << 8) + data[i + index];
        }

        return retVal;
    }

    /**
     * Eight bytes big-endian; the summary packet reads the total time at offset 0 this way.
     */
    public long nGEUtilreadIn64BitValue(int[] data, int index) {
        long retVal = 0;
        for (int i = 0; i < 8; i++) {
            retVal = (retVal << 8) + data[i + index];
        }

        return retVal;
    }

    /**
     * Only sets isPaused; no waiting thread is notified here.
     */
    public void pauseInventory() {
        LOGGER.log(Level.INFO, "paused inventory");
        isPaused = true;
    }

    /**
     * Sets continuePrinting back to true, clears isPaused and wakes waiters on waitObject. A
     * worker whose run() has already returned is not started again.
     */
    public void restartInventory() {
        continuePrinting = true;
        isPaused = false;
        synchronized (waitObject) {
            waitObject.notifyAll();
        }
    }

    public void resumeInventory() {
        isPaused = false;
        LOGGER.log(Level.INFO, "resumed Inventory");
        synchronized (waitObject) {
            waitObject.notifyAll();
        }
    }
    /**
     * Runs the decoding loop on the calling thread and returns only when continuePrinting becomes
     * false or a disconnection is seen.
     */
    @Override
    public void run() {
        backgroundWorkerForInventory();
    }


    public void setAccessOperationType(int accessOperationType) {
        AccessOperationType = accessOperationType;
    }


    /**
     * Setting false makes the worker leave its loop at the next check, after the current packet.
     */
    public void setContinuePrinting(boolean continuePrinting) {
        this.continuePrinting = continuePrinting;
    }


    /**
     * Sets only the field, not tagStorageSettings, while SetTagStorageSettings updates both.
     */
    public void setDiscardTagsOnInventoryStop(boolean discardTagsOnInventoryStop) {
        this.discardTagsOnInventoryStop = discardTagsOnInventoryStop;
    }
    public void setExpectedAccessPackets(int expectedAccessPackets) {
        ExpectedAccessPackets = expectedAccessPackets;
    }


    /**
     * Writes the static counter, so the new value applies to every instance.
     */
    public void setFailureCount(int failureCount) {
        FailureCount = failureCount;
    }


    public void setInventoryOperation(boolean inventoryOperation) {
        IsInventoryOperation = inventoryOperation;
    }


    public void setIsAccessOperation(boolean isAccessOperation) {
        IsAccessOperation = isAccessOperation;
    }


    public void setIsAccessOperationtagEnqueued(boolean isAccessOperationtagEnqueued) {
        IsAccessOperationtagEnqueued = isAccessOperationtagEnqueued;
    }
    public void setIsGpiStart(boolean isGpiStart) {
        IsGpiStart = isGpiStart;
    }


    public void setMemoryBankOffSet(int memoryBankOffSet) {
        MemoryBankOffSet = memoryBankOffSet;
    }


    public void setNumberOfAccessInfoPackets(int numberOfAccessInfoPackets) {
        NumberOfAccessInfoPackets = numberOfAccessInfoPackets;
    }


    public void setPostFilterEnabled(boolean postFilterEnabled) {
        IsPostFilterEnabled = postFilterEnabled;
    }


    public void setSelectedMemoryBankAccessOperation(int selectedMemoryBankAccessOperation) {
        SelectedMemoryBankAccessOperation = selectedMemoryBankAccessOperation;
    }


    /**
     * Also static, so it resets the success tally for every instance at once.
     */
    public void setSuccessCount(int successCount) {
        SuccessCount = successCount;
    }


    public void setTagStorageSettings(TagStorageSettings tagStorageSettings) {
        this.tagStorageSettings = tagStorageSettings;
    }


    /**
     * GPI packets use these only when both are non-null; their handheld event types decide how the
     * input state maps to start and stop.
     */
    public void setTriggersforHandhaledInventory(StartTrigger startTrigger,StopTrigger stopTrigger) {
        this.StartTriggerInventory = startTrigger;
        this.StopTriggerInventory = stopTrigger;
    }
    /**
     * Enable only after initializeUniqueTags has created the ID store.
     */
    public void setUniqueTagReportEnabled(boolean uniqueTagReportEnabled) {
        isUniqueTagReportEnabled = uniqueTagReportEnabled;
    }

    /**
     * Sets isPaused and wakes waiters on waitObject. continuePrinting is left as it is, so this
     * alone does not end the decoding loop.
     */
    public void stopInventory() {
        isPaused = true;
        synchronized (waitObject) {
            waitObject.notifyAll();
        }
    }


}
