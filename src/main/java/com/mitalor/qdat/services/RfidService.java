package com.mitalor.qdat.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitalor.qdat.models.TagInfo;
import com.mitalor.qdat.rfid.RfidState;
import com.zebra.rfid.api3.ACCESS_OPERATION_CODE;
import com.zebra.rfid.api3.ACCESS_OPERATION_STATUS;
import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.InvalidUsageException;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.OperationFailureException;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.TagData;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AccessPasswordProvider;
import unnamed.ConnectCallback;
import unnamed.GpsFix;
import unnamed.GpsTracker;
import unnamed.InventoryListener;
import unnamed.InventoryOptions;
import unnamed.LoggerDatabase;
import unnamed.MqttCommandExecutor;
import unnamed.MqttManager;
import unnamed.MqttStatusCallback;
import unnamed.OpusConfigManager;
import unnamed.OpusInfo;
import unnamed.OpusLoggerManager;
import unnamed.ReaderDialogBase;
import unnamed.RfidStateMachine;
import unnamed.TidUtil;
import unnamed.WarmCamera;

/**
 * Holds the connection to the RFID reader, runs inventories, keeps the tags read, and publishes
 * them over MQTT.
 */
public class RfidService extends Service implements ConnectCallback {
    public static final String ACTION_READER_STATE = "com.mitalor.qdat.RFID_READER_STATE";
    private static final String TAG = "RfidService";

    private final IBinder binder = new LocalBinder();
    public final HashMap<String, TagInfo> tagCache = new HashMap<>();
    public final RfidStateMachine stateMachine = new RfidStateMachine();
    public ReaderDevice readerDevice;
    public RFIDReader rfidReader;
    public volatile boolean inventoryRunning;
    /** What the inventory does with each tag; applyInventoryOptions() puts new ones into a running inventory. */
    public InventoryOptions inventoryOptions = new InventoryOptions(true, true, true, true);
    /** The main screen's inventory, which hands the tags read to onTagsRead; null while no screen does. */
    public InventoryListener inventoryManager;
    public OpusLoggerManager loggerManager;
    public OpusConfigManager configManager;
    public MqttManager mqttManager;
    /** The camera hand-off that the open camera screen listens to. */
    public final WarmCamera warmCamera = new WarmCamera();
    /** Why MQTT last failed to connect, for the main screen; null once connected. */
    public volatile String mqttStatusMessage;

    public String readerModel;
    public String readerSerialNumber;
    public String readerManufacturer;
    public String readerFirmware;
    public String readerRegion;
    public int readerAntennaCount;

    public class LocalBinder extends Binder {
        public RfidService getService() {
            return RfidService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mqttManager = MqttManager.getInstance(this);
        mqttManager.commandRouter = new MqttCommandExecutor(this, new MqttStatusCallback(mqttManager))::executeCommand;
        mqttManager.connect(this);
        new Thread(this::connectReader, "rfid-connect").start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        disconnect();
        mqttManager.commandRouter = null;
        mqttManager.disconnect();
        super.onDestroy();
    }

    /** Connects the first reader the SDK lists and reads its details. */
    public void connectReader() {
        try {
            ArrayList<ReaderDevice> devices = new Readers(this, ENUM_TRANSPORT.RE_SERIAL).GetAvailableRFIDReaderList();
            if (devices == null || devices.isEmpty()) {
                Log.w(TAG, "No RFID reader found");
            } else {
                openReader(devices.get(0));
            }
        } catch (InvalidUsageException | OperationFailureException e) {
            Log.e(TAG, "Reader connection failed", e);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_READER_STATE));
    }

    /** Connects the reader device off the main thread, then tells the callback. */
    public void connect(ReaderDevice device, ConnectCallback callback) {
        new Thread(() -> {
            try {
                openReader(device);
                callback.onSuccess();
            } catch (InvalidUsageException | OperationFailureException e) {
                Log.e(TAG, "Reader connection failed", e);
                callback.onFailure(ReaderDialogBase.errorText(e));
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_READER_STATE));
        }, "rfid-connect").start();
    }

    private void openReader(ReaderDevice device) throws InvalidUsageException, OperationFailureException {
        readerDevice = device;
        RFIDReader reader = readerDevice.getRFIDReader();
        reader.connect();
        readerModel = reader.ReaderCapabilities.getModelName();
        readerSerialNumber = reader.ReaderCapabilities.getSerialNumber();
        readerManufacturer = reader.ReaderCapabilities.getManufacturerName();
        readerFirmware = reader.versionInfo().getVersion();
        readerRegion = reader.Config.getRegulatoryConfig().getRegion();
        readerAntennaCount = reader.ReaderCapabilities.getNumAntennaSupported();
        loggerManager = new OpusLoggerManager(reader);
        configManager = new OpusConfigManager(reader);
        rfidReader = reader;
        Log.i(TAG, "Connected to " + readerDevice.getName() + " (" + readerModel + ")");
    }

    /** Stops the inventory and disconnects the reader. */
    public void disconnect() {
        stopInventory();
        try {
            if (rfidReader != null) rfidReader.disconnect();
        } catch (InvalidUsageException | OperationFailureException e) {
            Log.w(TAG, "Disconnect failed", e);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_READER_STATE));
    }

    public boolean isReaderConnected() {
        return rfidReader != null && rfidReader.isConnected();
    }

    public boolean isInventoryRunning() {
        return inventoryRunning;
    }

    public HashMap<String, TagInfo> getTags() {
        return tagCache;
    }

    /** Starts an inventory that also reads each tag's TID bank and first eight USER words. */
    public void startInventory() throws InvalidUsageException, OperationFailureException {
        if (inventoryRunning || !isReaderConnected()) return;
        TagAccess tagAccess = new TagAccess();
        TagAccess.Sequence sequence = tagAccess.new Sequence();
        rfidReader.Actions.TagAccess.OperationSequence.deleteAll();
        if (inventoryOptions.readTid) {
            rfidReader.Actions.TagAccess.OperationSequence.add(readOperation(sequence, MEMORY_BANK.MEMORY_BANK_TID, 0));
        }
        if (inventoryOptions.readUser) {
            rfidReader.Actions.TagAccess.OperationSequence.add(readOperation(sequence, MEMORY_BANK.MEMORY_BANK_USER, 16));
        }
        rfidReader.Actions.TagAccess.OperationSequence.performSequence();
        inventoryRunning = true;
        stateMachine.currentState.set(RfidState.INVENTORY);
    }

    private static TagAccess.Sequence.Operation readOperation(TagAccess.Sequence sequence, MEMORY_BANK bank,
            int byteCount) {
        TagAccess.Sequence.Operation operation = sequence.new Operation();
        operation.setAccessOperationCode(ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ);
        operation.ReadAccessParams.setMemoryBank(bank);
        operation.ReadAccessParams.setAccessPassword(AccessPasswordProvider.getAccessPassword());
        operation.ReadAccessParams.setByteOffset(0);
        operation.ReadAccessParams.setByteCount(byteCount);
        return operation;
    }

    /** Restarts a running inventory with the current inventoryOptions. */
    public void applyInventoryOptions() {
        if (!inventoryRunning) return;
        stopInventory();
        try {
            startInventory();
        } catch (InvalidUsageException | OperationFailureException e) {
            Log.w(TAG, "Inventory did not restart", e);
        }
    }

    public void stopInventory() {
        if (!inventoryRunning) return;
        try {
            rfidReader.Actions.TagAccess.OperationSequence.stopSequence();
            rfidReader.Actions.TagAccess.OperationSequence.deleteAll();
        } catch (InvalidUsageException | OperationFailureException e) {
            Log.w(TAG, "Stopping inventory failed", e);
        }
        inventoryRunning = false;
        stateMachine.currentState.set(RfidState.IDLE);
    }

    /**
     * Adds tag reads to the tag cache, stamped with where they were read, and publishes them. In the
     * inventory's sequence each tag gives a TID read, then (if it has one) a USER read, every round.
     */
    public void onTagsRead(TagData[] tags) {
        GpsFix fix = GpsTracker.getInstance(this).getLastFix();
        for (TagData tag : tags) {
            String key = TagInfo.cleanEpc(tag.getTagID());
            TagInfo info;
            synchronized (tagCache) {
                info = tagCache.get(key);
                if (info == null) {
                    info = new TagInfo(key, null);
                    tagCache.put(key, info);
                }
            }
            info.rssi = tag.getPeakRSSI();
            info.pc = tag.getPC() & 0xFFFF;
            info.lastInventoryTime = System.currentTimeMillis();
            if (inventoryOptions.stampLocation && fix.isValid()) {
                info.latitude = fix.latitude;
                info.longitude = fix.longitude;
                info.gpsAltitude = fix.altitude;
                info.gpsAccuracy = fix.accuracy;
            }
            boolean userRead = tag.getMemoryBank() == MEMORY_BANK.MEMORY_BANK_USER;
            if (tag.getOpCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ
                    && tag.getAccessOperationStatus() == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS) {
                if (userRead) {
                    info.userData = tag.getMemoryBankData();
                } else if (tag.getMemoryBank() == MEMORY_BANK.MEMORY_BANK_TID) {
                    info.tid = tag.getMemoryBankData();
                }
                if (TidUtil.isOpusTid(info.tid) && info.userData != null) {
                    info.opusInfo = new OpusInfo(info.tid, info.userData);
                }
            }
            boolean secondRead = userRead && inventoryOptions.readTid;
            int seen = secondRead ? 0 : Math.max(1, tag.getTagSeenCount());
            LoggerDatabase.getInstance(this).updateTagHistory(info, seen);
            if (secondRead) continue;
            info.count += seen;
            if (inventoryOptions.publishScans) {
                mqttManager.publishScanData(info.epc, info.tid, info.latitude, info.longitude, info.gpsAltitude,
                        info.rssi, info.pc, info.opusInfo, null);
            }
        }
    }

    @Override
    public void onSuccess() {
        mqttStatusMessage = null;
    }

    /** Tells the main screen why MQTT did not connect. */
    @Override
    public void onFailure(String message) {
        mqttStatusMessage = message;
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("com.mitalor.qdat.MQTT_CONNECTION_STATE").putExtra("mqtt_message", message));
    }
}
