/*
 * Wraps one RFID reader, taken from a Readers list, behind a lazily created shared instance, and
 * turns text commands and direct calls into reader operations. Several methods report their
 * outcome as comma-separated text lines added to the static MgmtData queue, which a consumer
 * drains one line at a time with the blocking ReadData. initialize must run first: it picks a
 * transport from Build values and keeps the first reader found, and connect then opens it. Write
 * parses command strings into instance fields before calling SetAntennaConfig or SetQueryParams.
 * Region setup goes through configureActiveRegionAndFrequencies, which either builds a
 * RegulatoryConfig or falls back to SetRegulatory and the API3Wrapper calls.
 */
package com.zebra.rfid.api3;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import unnamed.ConnectionState;
import unnamed.ErrorLogger;

/**
 * Wrapper for consuming RFID API
 */

public class RFIDManagerAPI {

    /**
     * Public and empty, so instances besides the shared one from getRFIDManagerAPI can be made;
     * rfidReader stays null on any instance until initialize finds a reader.
     */
    public RFIDManagerAPI() {

    }

    private static final String TAG = "RFIDManagerAPI";
    /**
     * Status codes: SUCCESS when the reader call completes, EXCEPTION when a reader call throws,
     * and ERROR when a precondition fails, such as no connection or an unknown region.
     */
    public static final int SUCCESS = 0;
    public static final int EXCEPTION = 1;
    public static final int ERROR = -1;

    /**
     * Set by initialize with the transport chosen for the device.
     */
    private Readers readers;
    /**
     * First entry of readersNameList; every reader operation in this class goes through it.
     */
    private RFIDReader rfidReader;

    /**
     * Static, so all instances share one queue. The deque is unbounded, so add never blocks, and
     * ReadData removes lines in the order they were added.
     */
    protected static BlockingQueue<String> MgmtData = new LinkedBlockingDeque<>();
    private static RFIDManagerAPI mRfidManagerAPI = null;
    /**
     * Filled by initialize from GetAvailableRFIDReaderList; only index 0 is used.
     */
    ArrayList<ReaderDevice> readersNameList;
    /**
     * RFIDManagerAPI
     *
     * @return RFIDManagerAPI
     */
    public static RFIDManagerAPI getRFIDManagerAPI() {
        // Creates the instance on the first call and returns that same instance afterwards.
        if (null == mRfidManagerAPI) {
            mRfidManagerAPI = new RFIDManagerAPI();
        }
        return mRfidManagerAPI;
    }


    boolean isHoppingEnabled =true;
    String region = "";
    String [] enabledChannels;
    /**
     * transmitPower, linkProfileIndex and tari keep the last values parsed by Write. A
     * setantennaconfiguration command that omits one of them reuses the earlier value, or 0 if
     * none was ever given.
     */
    int transmitPower = 0;
    int linkProfileIndex = 0;
    long tari = 0;
    /**
     * querySelect, session and invState work the same way for setqueryparams commands.
     */
    int querySelect = 0;
    int session = 0;
    int invState = 0;

    boolean isTemp = false;
    boolean isBattery = false;
    boolean isPower = false;

    /**
     * Reports a connection result as a local broadcast. Listeners tell success from failure by the
     * action, and the device name travels as an extra.
     */
    private void sendBroadCast(boolean connectStatus) {
        Log.i(TAG, "Connect Status = " + connectStatus);
        // The success action is set first and is replaced only when connectStatus is false.
        Intent broadCast = new Intent("status_ReaderConnected");
        if (!connectStatus)
            broadCast.setAction("status_ReaderConnectFail");
        broadCast.putExtra(Constants.EXTRA_DEVICE, "RFD2000");
        // Uses the context held in Readers.m_scontext rather than a context passed in here.
        LocalBroadcastManager.getInstance(Readers.m_scontext).sendBroadcast(broadCast);
    }

    /**
     * Opens rfidReader with connect() and reports the result only through sendBroadCast; nothing
     * is returned and nothing is queued.
     */
    public void Connect(String mac_address) {

        boolean isConnected = false;
        try {
            Log.e(TAG, "Connect to reader");
            rfidReader.connect();
            // Reached only if connect() did not throw, so either exception type leads to a failure
            // broadcast.
            isConnected = true;

        } catch (InvalidUsageException e) {
        } catch (OperationFailureException e) {
        }
        sendBroadCast(isConnected);
    }


    /**
     * Exceptions from the reader are ignored, so callers such as deInit get no sign of a failed
     * disconnect.
     */
    public void Disconnect() {
        try {
            Log.e(TAG, "reader disconnect");
            rfidReader.disconnect();
        } catch (InvalidUsageException e) {
        } catch (OperationFailureException e) {
        }
    }

    /**
     * Runs only while rfidReader reports connected; otherwise it returns false. The result is
     * SoftwareUpdate's own status, and any exception, including one raised from inside the update,
     * yields false.
     */
    public boolean FirmwareUpdate(String filePath, boolean updateFromSCL, boolean resetFactoryDefaults) {

        boolean updateStatus = false;
        Log.e("RFIDManagerAPI", "fw update path-" + filePath + ", resetFactoryDefaults=" + resetFactoryDefaults);
        if (rfidReader.isConnected()) {
            try {
                SoftwareUpdateInfo info = new SoftwareUpdateInfo(filePath, null, null, resetFactoryDefaults);
                Log.e("RFIDManagerAPI", "begin fw update");
                SoftwareUpdate update = new SoftwareUpdate();
                update.Update(info);
                // Returns the update status directly, so the log and fallback return below apply
                // only to the failure paths.
                return updateStatus = update.getUpdateStatus();
            } catch (Exception e) {
                Log.d(TAG, "Update failed ");
            }
        }

        return updateStatus;
    }


    /**
     * Queues one capability report: a header line followed by lines of the form ",,NAME,value".
     * Most values come from ReaderCapabilities, and the rest are fixed text.
     */
    public void GetCapabilities() {
        Log.d(TAG, "Getting reader capabilities");

        // MAX_POWER is the last entry of the transmit power table, the same convention
        // SetAntennaConfig and getPowerLevelIndex use. For a table {0, 100, 200, 300}, the line
        // reads ",,MAX_POWER,300".
        String outMessage = "Command:getcapabilities ,Status:OK,Name:,Value:\n" +
                ",,SERIAL_NUMBER," + rfidReader.ReaderCapabilities.getSerialNumber() + "\n" +
                ",,MODEL_NAME," + rfidReader.ReaderCapabilities.getModelName() + "\n" +
                ",,MANUFACTURER_NAME,Zebra Tech Inc\n" +
                ",,MANUFACTURING_DATE,NA\n" +
                ",,SCANNER_NAME,NA\n" +
                ",,ASCII_VERSION,NA\n" +
                ",,SELECT_FILTERS," + rfidReader.ReaderCapabilities.getMaxNumPreFilters() + "\n" +
                ",,MIN_POWER,0\n" +
                ",,MAX_POWER," + rfidReader.ReaderCapabilities.getTransmitPowerLevelValues()[rfidReader.ReaderCapabilities.getTransmitPowerLevelValues().length - 1] + "\n" +
                ",,POWER_STEPS,NA\n" +
                ",,AIR_PROTOCOL_VERSION,NA\n" +
                ",,MAX_ACCESS_SEQUENCE," + rfidReader.ReaderCapabilities.getMaxNumOperationsInAccessSequence() + "\n" +
                ",,BD_ADDRESS,NA\n";

        MgmtData.add(outMessage);
    }

    /**
     * Queues three notification lines (battery, power and temperature) built from one
     * getBatteryStats call. A reader exception queues nothing, so a caller blocked in ReadData
     * keeps waiting.
     */
    public void GetDeviceInfo() {

        try {
            BatteryStatistics stats = rfidReader.Config.getBatteryStats();
            boolean isCharging = false;
            // TextUtils.isEmpty covers both null and "", so charging is true only when the state
            // equals "charging" ignoring case.
            if (!TextUtils.isEmpty(stats.getCurrentState()))
                isCharging = "charging".equalsIgnoreCase(stats.getCurrentState());

            String response = "Notification:BatteryEvent,Cause:User Request,Level:" + stats.getPercentage() + "% ,Charging:" + isCharging + "\n";
            response += "Notification:PowerEvent,Cause:User Request,Voltage:" + stats.getVoltage() + ",Current:NA,Power:NA" + "\n";
            // Unlike the first two lines, this last line has no trailing newline.
            response += "Notification:TemperatureEvent,Cause:User Request,STM32 Temp:-1,Radio PA Temp:" + stats.getTemperature() + "\u00B0C";
            MgmtData.add(response);
        } catch (OperationFailureException e) {
        } catch (InvalidUsageException e) {
        }


    }

    /**
     * Puts the firmware version string into the header line and adds the model name as the
     * HARDWARE entry; on a reader exception nothing is queued.
     */
    public void GetVersion() {

        try {
            String outMessage = rfidReader.versionInfo().getVersion();
            outMessage = "Command:getversion ,Status:OK,Device:,Version:" + outMessage + "\n" +
                    ",,CRIMAN_DEVICE,NA\n" +
                    ",,BLUETOOTH,NA\n" +
                    ",,NGE,NA\n" +
                    ",,HARDWARE," + rfidReader.ReaderCapabilities.getModelName() + ",PRE+\n" +
                    ",,WIFI,SD9098---NA\n";
            MgmtData.add(outMessage);
        } catch (InvalidUsageException e) {
        } catch (OperationFailureException e) {
        }
    }

    /**
     * Blocks until a line is available. An interrupt while waiting makes it return null instead of
     * throwing.
     */
    public String ReadData() {
        String data = null;
        try {
            data = MgmtData.take();
            return data;
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * Connection is checked through API3TransportWrapper rather than rfidReader. It returns ERROR
     * when not connected and EXCEPTION if reset() throws.
     */
    public int ResetReader() {
        if (!API3TransportWrapper.isConnected())
            return ERROR;
        try {
            rfidReader.Actions.reset();
        } catch (InvalidUsageException e) {
            return EXCEPTION;
        } catch (OperationFailureException e) {
            return EXCEPTION;
        }
        return SUCCESS;
    }

    /**
     * Same status scheme as ResetReader, but restores factory defaults through Config instead of
     * calling Actions.reset.
     */
    public int ResetReaderToFactoryDefaults() {
        if (!API3TransportWrapper.isConnected()) {
            return ERROR;
        }
        try {
            Log.d(TAG, "ResetReader - reset factory defaults");
            rfidReader.Config.resetFactoryDefaults();
            Log.d(TAG, "ResetReader call completed - reset factory defaults completed");
        } catch (InvalidUsageException e) {
            return EXCEPTION;
        } catch (OperationFailureException e) {
            return EXCEPTION;
        }
        return SUCCESS;
    }

    /**
     * Refreshed from ReaderCapabilities on every SetAntennaConfig and getPowerLevelIndex call, so
     * it is never read stale.
     */
    private int powerLevels[];




    /**
     * For each antenna from 1 to the supported count, it reads the RF config, sets the power
     * index, changes tari and link profile when needed, and writes the config back. If reading an
     * antenna's config fails, the loop ends for all remaining antennas. A failed write is only
     * logged, and the loop moves on to the next antenna.
     */
    public void SetAntennaConfig(int powerLevel, long tari, int linkProfile) {

        // Set Antenna configuration
        for (short k = 1; k <= rfidReader.ReaderCapabilities.getNumAntennaSupported(); k++) {
            Antennas.AntennaRfConfig antConfig;
            try {
                antConfig = rfidReader.Config.Antennas.getAntennaRfConfig(k);

                int maxPower;
                powerLevels = rfidReader.ReaderCapabilities.getTransmitPowerLevelValues();
                maxPower = powerLevels[powerLevels.length - 1];
                ErrorLogger.logValue(maxPower, "maxPower is ", TAG);
                // Clamps power to the table maximum. The clamp reassigns the parameter, so later
                // antennas also see the clamped value; for example, 350 with a maximum of 300
                // becomes 300 for every antenna.
                if (powerLevel > maxPower) {
                    powerLevel = maxPower;
                }
                int level = getPowerLevelIndex(powerLevel);
                antConfig.setTransmitPowerIndex(level);
                Log.d(TAG, "set TransmitPowerIndex " + level);

                // Tari is written only together with a link profile change. If the profile already
                // matches, the tari argument is not applied.
                if (antConfig.getrfModeTableIndex() != linkProfile) {
                    antConfig.setTari(tari);
                    antConfig.setrfModeTableIndex(linkProfile);
                }

                try {
                    rfidReader.Config.Antennas.setAntennaRfConfig(k, antConfig);
                    Log.d(TAG, "set antenna config API called for antenna " + k);
                    String outMessage = "Command: setantennaconfiguration,Status:OK";
                    // One answer to the command, once its last antenna is set
                    if (k == rfidReader.ReaderCapabilities.getNumAntennaSupported()) MgmtData.add(outMessage);
                } catch (InvalidUsageException e) {
                    Log.d(TAG, "Error in setting antenna config");
                } catch (OperationFailureException e) {
                    Log.d(TAG, "Error in setting antenna config");
                }
            } catch (InvalidUsageException e) {
                ConnectionState.logException(e);
                return;
            } catch (OperationFailureException e) {
                ConnectionState.logException(e);
                return;
            }
        }

    }

    /**
     * Defaults to antenna 1; SetQueryParams replaces it with the reader's available antennas.
     */
    protected short[] antennaList = {1};

    /**
     * Applies one session, inventory state and SL flag to the singulation control of every
     * available antenna, then queues a single OK line. Guard failures and reader exceptions return
     * without queuing anything.
     */
    public void SetQueryParams(int session, int invFlag, int selFlag) {
        try {
                Log.d(TAG, "setting query params entered");
            if (rfidReader == null || rfidReader.Config == null || rfidReader.Config.m_ReaderCaps == null || !rfidReader.isConnected()) {
                Log.e(TAG, "RFIDReader or Config or Capabilities not ready (null or not connected)");
                return;
            }

            // Ensure Antennas is initialized if capabilities are available
            if (rfidReader.Config.Antennas == null) {
                 // Builds the Antennas object from the reader handle and the supported antenna
                 // count when Config has none yet, so the calls below have something to act on.
                 rfidReader.Config.Antennas = new Antennas(rfidReader.Config.m_hReaderHandle, rfidReader.Config.m_ReaderCaps.m_nNumAntennaSupported);
            }

            antennaList = rfidReader.Config.Antennas.getAvailableAntennas();
            if (antennaList == null || antennaList.length == 0) {
                Log.e(TAG, "No antennas available for singulation control/query params");
                return; 
            }
            
                Log.d(TAG, "Available antennas: " + antennaList.length);
            for (short iterator : antennaList) {
                    Log.d(TAG, ":AntID-" + Integer.toString(iterator));
                    Log.d(TAG, "get singulation control");
                Antennas.SingulationControl singulationControl = rfidReader.Config.Antennas.getSingulationControl(iterator);

                    Log.d(TAG, "SS " + singulationControl.getSession().getValue());
                    Log.d(TAG, "invs " + singulationControl.Action.getInventoryState().getValue());
                    Log.d(TAG, "Slt" + singulationControl.Action.getSLFlag().getValue());
                    Log.d(TAG, "pop" + Integer.toString(singulationControl.getTagPopulation()));

                singulationControl.setSession(SESSION.GetSession(session));
                singulationControl.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(invFlag));
                int selectFlag = selFlag;
                // Translates the incoming select value before SL_FLAG lookup: 0 and 1 become 2, 2
                // becomes 1, 3 becomes 0, and any other value is passed through unchanged. For
                // example, selFlag 3 leads to SL_FLAG.GetSLFlag(0).
                if (selectFlag == 0 || selectFlag == 1)
                    selectFlag = 2;
                else if (selectFlag == 2)
                    selectFlag = 1;
                else if (selectFlag == 3)
                    selectFlag = 0;
                    singulationControl.Action.setSLFlag(SL_FLAG.GetSLFlag(selectFlag));
                    // Writes back the tag population already read, so only session, state and flag
                    // actually change.
                    singulationControl.setTagPopulation(singulationControl.getTagPopulation());

                    rfidReader.Config.Antennas.setSingulationControl(iterator, singulationControl);
                }

                String outMessage = "Command: setqueryparams,Status:OK";
                MgmtData.add(outMessage);
            } catch(InvalidUsageException e){
                Log.d(TAG, "Error in setting singulation control - query params");
            } catch(OperationFailureException e){
                Log.d(TAG, "Error in setting singulation control - query params");
        }
    }


    /**
     * Dispatches on substring matches in the order written, so the first branch that matches wins.
     * The device status, version and capabilities branches only log here and queue nothing.
     */
    public void Write(String command) {
        Log.d(TAG, command);
        if (command.contains("gr")) {
            Log.d(TAG, command);
        } else if (command.contains(".gd ") || command.contains("getdevicestatus")) {
            Log.d(TAG, "get device status requested");
        } else if (command.contains(".gv ") || command.contains("getversion")) {
            Log.d(TAG, "get version requested");
        } else if (command.contains(".gc ") || command.contains("getcapabilities")) {
            Log.d(TAG, "geting capabilites requested");
        }
        // Reset
        else if (command.contains("restorefactorydefaults")) {
            Log.d(TAG, "resetting reader");
            // The returned status is not used, and no reply line is queued for reset commands.
            ResetReaderToFactoryDefaults();
        } else if (command.contains("reset"))
            ResetReader();

            // Region , Frequencies
        else if (command.contains("sg") || command.contains("setregulatory")) {
            // Regulatory commands do nothing here; region and channels are set through
            // configureActiveRegionAndFrequencies.
            return;
        } else if (command.contains("setantennaconfiguration")) {
            Log.d(TAG, "setting antenna config");
            // Tokens are split on single spaces, and each flag's value is the token after it.
            String[] command_tokens = command.split(" ");
            if (command.contains(".p") || command.contains(".power")) {
                String param = "";
                for (int i = 0; i < command_tokens.length; i++) {
                    // A token also matches if it merely contains "power". There is no break, so
                    // the last match wins; for example, "setantennaconfiguration .p 270" sets
                    // transmitPower to 270.
                    if (".p".equals(command_tokens[i].trim()) || ".power".equals(command_tokens[i].trim()) || command_tokens[i].trim().contains("power")) {
                        param = command_tokens[i + 1].trim();
                    }
                }
                transmitPower = Integer.parseInt(param);
            }
            if (command.contains(".lx") || command.contains(".linkprofileindex")) {
                String param = "";
                for (int i = 0; i < command_tokens.length; i++) {
                    if (".lx".equals(command_tokens[i].trim()) || ".linkprofileindex".equals(command_tokens[i].trim()) || command_tokens[i].trim().contains("linkprofileindex")) {
                        param = command_tokens[i + 1].trim();
                    }
                }
                linkProfileIndex = Integer.parseInt(param);
            }
            // The tari flag is recognised only when a space follows it in the command.
            if (command.contains(".ta ") || command.contains(".tari ")) {
                String tari_tmp = "";
                for (int i = 0; i < command_tokens.length; i++) {
                    if (".ta".equals(command_tokens[i]) || ".tari".equals(command_tokens[i].trim()) || command_tokens[i].trim().contains("tari")) {
                        tari_tmp = command_tokens[i + 1].trim();
                    }
                }
                tari = Long.parseLong(tari_tmp);
            }
            Log.d(TAG, "API call to set antenna config");
            // Any value not present in this command comes from the fields' earlier contents.
            SetAntennaConfig(transmitPower, tari, linkProfileIndex);
        } else if (command.contains("qp ") || command.contains("setqueryparams")) {
            Log.d(TAG, "setting query params-3.0.0.5");
            String temp = "";
            String[] command_tokens = command.split(" ");
            Log.d(TAG, "setting query params-New-2");
            // The whole-command contains check only decides whether to scan; the token loop then
            // looks for the exact flag.
            if (command.contains(".e") || command.contains(".queryselect")) {
                Log.d(TAG, "setting query params-New-3");
                Log.d(TAG, "length->" + command_tokens.length);
                for (int i = 0; i < command_tokens.length; i++) {
                    Log.d("parseQueryString: ", command_tokens[i]);
                    if (".e".equals(command_tokens[i].trim()) || ".queryselect".equals(command_tokens[i].trim()) || command_tokens[i].trim().contains("queryselect")) {
                        Log.d("queryselect: ", command_tokens[++i]);
                        temp = command_tokens[i];
                        break;
                    }
                }
                querySelect = Integer.parseInt(temp);
            }
            Log.d(TAG, "setting query params-New-4");
            if (command.contains(".i") || command.contains(".querysession")) {
                temp = "";
                for (int i = 0; i < command_tokens.length; i++) {
                    Log.d("parseQueryString: ", command_tokens[i]);
                    if (".i".equals(command_tokens[i]) || ".querysession".equals(command_tokens[i].trim()) || command_tokens[i].trim().contains("querysession")) {
                        Log.d("querysession: ", command_tokens[++i]);
                        temp = command_tokens[i];
                        break;
                    }
                }
                session = Integer.parseInt(temp);
            }
            Log.d(TAG, "setting query params-New-5");
            if (command.contains(".j") || command.contains(".querytarget")) {
                temp = "";
                for (int i = 0; i < command_tokens.length; i++) {
                    Log.d("parseQueryString: ", command_tokens[i]);
                    if (".j".equals(command_tokens[i]) || ".querytarget".equals(command_tokens[i].trim()) || command_tokens[i].trim().contains("querytarget")) {
                        Log.d("querytarget: ", command_tokens[++i]);
                        temp = command_tokens[i];
                        break;
                    } else {
                        Log.d("querytarget: ", "1");
                    }
                }
                Log.d("querytarget: ", temp);
                // Both branches end with 0 for a value of "0"; other values are trimmed and
                // parsed.
                if (!"0".equals(temp.trim()))
                    invState = Integer.parseInt(temp.trim());
                else
                    invState = 0;
                Log.d("querytarget: ", "3");
            }

            Log.d(TAG, "API call to set query params");
            // Argument order maps to session, invFlag, selFlag. For example, "setqueryparams .e 3
            // .i 1 .j 0" calls SetQueryParams(1, 0, 3).
            SetQueryParams(session, invState, querySelect);

        }
    }

    /**
     * No method here assigns it, so setFrequencySetting always passes 0.
     */
    int m_hReaderManagementHandle = 0;


    /**
     * Used on the path for devices outside the GenericUtil checks. The region name maps through
     * RegionMapping.regionMap to a comma-separated value, whose first part is the region code
     * looked up in the supported regions. An unknown code returns ERROR, and any exception becomes
     * EXCEPTION.
     */
    private int SetRegulatory(String region, boolean isHoppingEnabled, String enabledChannels[]) {
        Log.d(TAG, "SetFrequency method");
        int res = ERROR;
        try {

            String standardValue = RegionMapping.regionMap.get(region);
            String[] standardValues = standardValue.split(",");

            RegionInfo selectedRegion = null;
            ArrayList<RegionInfo> regions = rfidReader.ReaderCapabilities.SupportedRegions.m_SupportedRegions;
            for (RegionInfo r : regions) {
                if (r.getRegionCode().equals(standardValues[0])) {
                    selectedRegion = r;
                    break;
                }
            }

            if (null == selectedRegion) {
                return ERROR;
            }

            boolean isHoppingConfigurable = selectedRegion.isHoppingConfigurable();
            // A hop table is set only when the region allows hopping, hopping is requested and
            // channels are given; otherwise only the region is activated.
            if (isHoppingConfigurable && isHoppingEnabled && enabledChannels != null) {
                Log.d(TAG, "Index Channel");
                for (int i = 0; i < selectedRegion.getSupportedChannels().length; i++) {
                    Log.d(TAG, "getSupportedChannels" + (i + 1) + " " + selectedRegion.getSupportedChannels()[i]);
                }

                if (enabledChannels.length == 0) {
                    Log.d(TAG, "Channels Not Available to set");
                    return ERROR;
                }
                // Converts channel strings to ints one-for-one; for example, {"1", "3"} becomes
                // {1, 3}. A non-numeric entry returns ERROR before the region is touched.
                int hopTableChannel[] = new int[enabledChannels.length];
                try {
                    for (int i = 0, count = 0; i < enabledChannels.length; i++, count++) {
                        if (count == 0)
                            Log.d(TAG, "Selected Channel index(s)" + enabledChannels[i]);
                        else
                            Log.d(TAG, "," + enabledChannels[i]);
                        hopTableChannel[count] = Integer.parseInt(enabledChannels[i]);
                    }
                } catch (Exception e) {
                    return ERROR;
                }

                res = setActiveRegion(standardValues[0], selectedRegion.getName());
                    if (res == SUCCESS) {
                        Log.d(TAG, "Region activated successful.Setting Channel(s).");
                    // The first argument is always true here, since the null and empty cases
                    // returned earlier. Frequencies are set only after the region is activated
                    // successfully.
                    res = setFrequencySetting(enabledChannels != null && hopTableChannel.length > 0, hopTableChannel);
                }
            } else {
                    res = setActiveRegion(standardValues[0], selectedRegion.getName());
                    Log.d(TAG, "Region activated successful.Setting Channel(s).");
            }
        } catch (Exception e) {
            res = EXCEPTION;
        }
        ErrorLogger.logValue(res, "Regulatory Config Update via CSP -> ", TAG);
        return res;
    }

    /**
     * Returns ERROR when either string is null or empty, and SUCCESS only when API3Wrapper reports
     * RFID_API_SUCCESS.
     */
    public int setActiveRegion(String standard, String description) throws InvalidUsageException, OperationFailureException {
        int res = ERROR;
        if (!TextUtils.isEmpty(standard)) {
            if (!TextUtils.isEmpty(description)) {
                Log.d(TAG, "Selected Region -> " + standard + ", " + description);
                RFIDResults result = API3Wrapper.SetActiveRegion(standard, description);
                if (RFIDResults.RFID_API_SUCCESS == result) {
                    res = SUCCESS;
                }
            }
        }
        return res;
    }

    /**
     * Makes no reader call when enabledChannelsStatus is false and returns ERROR. Otherwise it
     * passes hopping as true together with the channel table.
     */
    public int setFrequencySetting(boolean enabledChannelsStatus, int enabledChannels[]) throws InvalidUsageException, OperationFailureException {
        int res = ERROR;
        if (enabledChannelsStatus) {
            RFIDResults result = API3Wrapper.SetFrequencySetting(m_hReaderManagementHandle, true, enabledChannels);
            if (RFIDResults.RFID_API_SUCCESS == result) {
                res = SUCCESS;
            }
        }
        return res;
    }

    /**
     * Returns the index of an exact match in the reader's power table. For the table {0, 100, 200,
     * 300}, a level of 200 gives 2.
     */
    public int getPowerLevelIndex(int powerLevel) {
        this.powerLevels = rfidReader.ReaderCapabilities.getTransmitPowerLevelValues();
        for (int i = 0; i < powerLevels.length; i++) {
            if (powerLevel == powerLevels[i]) {
                return i;
            }
        }
        // No exact match: use the highest power index
        return powerLevels.length - 1;
    }

    /**
     * Chooses SERVICE_USB for some Build.PRODUCT prefixes, QC_SERIAL for some Build.MODEL prefixes
     * and RE_SERIAL otherwise. Each branch keeps the first reader found. If none is found,
     * rfidReader keeps its earlier value, which is null on the first call.
     */
    public void initialize(Context context, ENUM_TRANSPORT reader_type) throws InvalidUsageException {
        Log.d(TAG, "Fetching Readers");
        if(Build.PRODUCT.startsWith("TC27R") || Build.PRODUCT.startsWith("TC22R")){
            readers = new Readers(context, ENUM_TRANSPORT.SERVICE_USB);

            //Get List of connected readers
            readersNameList = readers.GetAvailableRFIDReaderList();
            if(null!= readersNameList && readersNameList.size() >0) {
                //Get RFID reader object handle
                rfidReader = readersNameList.get(0).getRFIDReader();
            }
        }else if(Build.MODEL.startsWith("ET401") || Build.MODEL.startsWith("TC501") || Build.MODEL.startsWith("TC701")|| Build.MODEL.startsWith("TC201")){
            readers = new Readers(context, ENUM_TRANSPORT.QC_SERIAL);

            //Get List of connected readers
            readersNameList = readers.GetAvailableRFIDReaderList();
            if(null!= readersNameList && readersNameList.size() >0) {
                //Get RFID reader object handle
                rfidReader = readersNameList.get(0).getRFIDReader();
            }
        }else{
            readers = new Readers(context, ENUM_TRANSPORT.RE_SERIAL);

            //Get List of connected readers
            readersNameList = readers.GetAvailableRFIDReaderList();
            if(null!= readersNameList && readersNameList.size() >0) {
                //Get RFID reader object handle
                rfidReader = readersNameList.get(0).getRFIDReader();
            }
        }
    }

    /**
     * Uses cspConnect rather than connect and returns true only if the reader then reports
     * connected. Either exception sends a failure broadcast before being rethrown. A quiet
     * non-connection returns false with no broadcast, and success sends none either.
     */
    public boolean connect() throws InvalidUsageException, OperationFailureException {
        try{
            Log.d(TAG, "Connecting to reader");
            rfidReader.cspConnect();
            if (rfidReader.isConnected()) {

                Log.d(TAG, "connected to reader");
                return true;
            }
        } catch (InvalidUsageException e){
            sendBroadCast(false);
            throw e;
        }catch (OperationFailureException e){
            sendBroadCast(false);
            throw e;
        }
        return false;
    }



    /**
     * Closes only the reader connection; the transport layer is closed separately by
     * deInitTransportLayer.
     */
    public void deInit(){
        this.Disconnect();
    }
    public void deInitTransportLayer(){
        API3TransportWrapper.Disconnect();
    }

    /**
     * Queues "Status:0" on success and "Status:1" on failure or exception, and returns the same
     * outcome. A null Boolean argument fails on unboxing inside the try and is reported as Status
     * 1.
     */
    public boolean doFirmwareUpdate(String filePath, Boolean updateFromSCL, Boolean resetFactoryDefaults) {
        boolean bflag = false;
        try {
            Log.e(TAG, "Call to firmware update api");
            String status;
            if (this.FirmwareUpdate(filePath, updateFromSCL, resetFactoryDefaults)) {
                status = "Command:updatefirmware,Status:0";
                bflag = true;
            } else {
                status = "Command:updatefirmware,Status:1";
            }
            Log.e(TAG, "firmware update done");
            this.MgmtData.add(status);
        } catch (Exception e) {
            this.MgmtData.add("Command:updatefirmware,Status:1");
            Log.e(TAG, "Firmware Update failed due to the following error: " + e);
        }
        return bflag;
    }



    /**
     * Returns ERROR unless the reader is connected. Devices passing GenericUtil's checks get a
     * RegulatoryConfig built here; all others go to SetRegulatory.
     */
    public int configureActiveRegionAndFrequencies(String region, boolean isHoppingEnabled, String[] enabledChannels) {

        try {
            Log.e(TAG, "Setting regulatory call with rfidreader connection check");
        if(!rfidReader.isConnected()){
                Log.e(TAG, "failed to connect with reader");
            return ERROR;
        }
            Log.e(TAG, "Set frequency");
        if (GenericUtil.isCharmanderDevice()||GenericUtil.isQCDevice()) {
            RegulatoryConfig regConfig = new RegulatoryConfig();
            String standardValue = RegionMapping.regionMap.get(region);
            String[] standardValues = standardValue.split(",");
            RegionInfo selectedRegion = null;
            // QC devices match the region by code. Other devices match by m_sName and then fill in
            // the region's details through Config.getRegionInfo.
            if (GenericUtil.isQCDevice()) {
                ArrayList<RegionInfo> regions = rfidReader.ReaderCapabilities.SupportedRegions.m_SupportedRegions;
                for (RegionInfo r : regions) {
                    if (r.getRegionCode().equals(standardValues[0])) {
                        selectedRegion = r;
                        break;
                    }
                }
            } else {
                // Get details of the region from readerCap.
                ArrayList<RegionInfo> regions = rfidReader.ReaderCapabilities.SupportedRegions.m_SupportedRegions;
                for (RegionInfo temp : regions) {
                    if (temp.m_sName.equals(standardValues[0])) {
                        rfidReader.Config.getRegionInfo(temp);
                        selectedRegion = temp;
                        break;
                    }
                }
            }
            if (null == selectedRegion) {
                    Log.d(TAG, "selected Region is not available");
                return ERROR;
            }

            if (selectedRegion.isHoppingConfigurable()) {
                if (enabledChannels == null) {
                        Log.d(TAG, "select at least one channel");
                    return ERROR;
                }
                // Channels arrive as 1-based indexes into the supported list and are turned into
                // that list's values. With supported {"910", "915", "920"}, the input {"3", "1"}
                // gives {"920", "910"}. Parsing and re-formatting normalises each value.
                if (enabledChannels.length <= selectedRegion.getSupportedChannels().length) {
                    String[] selectedChannels = new String[enabledChannels.length];
                    for (int i = 0; i < enabledChannels.length; i++) {
                        int selectedChannelNumber = Integer.parseInt(enabledChannels[i]);
                        // Index 0, an index past the list or a non-numeric entry throws an
                        // exception that the catch below turns into ERROR.
                        selectedChannels[i] = String.valueOf(Integer.parseInt(selectedRegion.m_SupportedChannels[selectedChannelNumber - 1]));
                    }
                    regConfig.setEnabledChannels(selectedChannels);
                } else {
                        Log.d(TAG, "selected channels are not available");
                    return ERROR;
                }
            } else {
                String[] strChannel = selectedRegion.getSupportedChannels();
                regConfig.setEnabledChannels(strChannel);
            }

            regConfig.setRegion(selectedRegion.getRegionCode());
            if (selectedRegion.isHoppingConfigurable()) {
                regConfig.setIsHoppingOn(isHoppingEnabled);
            } else {
                // This branch runs only when hopping is not configurable, so hopping is set off
                // whatever the caller asked.
                regConfig.setIsHoppingOn(selectedRegion.isHoppingConfigurable());
            }
            regConfig.setStandardName(selectedRegion.getName());

            rfidReader.Config.setRegulatoryConfig(regConfig);

            return SUCCESS;
        } else {
            return SetRegulatory(region, isHoppingEnabled, enabledChannels);
        }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            Log.d(TAG, "selected channels are not available");
            return ERROR;
        } catch (NullPointerException e) {
            // If the region map yields null for the region, the split above throws
            // NullPointerException, which is reported here as EXCEPTION.
            Log.d(TAG, "Failed to set region! " + e.getMessage());
            return EXCEPTION;
        } catch (InvalidUsageException e) {
            Log.d(TAG, "Failed to set region! " + e.getMessage());
            return EXCEPTION;
        } catch (OperationFailureException e) {
            Log.d(TAG, "Failed to set region! " + e.getMessage());
            return EXCEPTION;
        }

    }
}
