/*
 * Runs one parsed MQTT command at a time against the RFID service and answers through the status
 * callback. executeCommand broadcasts lifecycle states locally, routes on the command type to a
 * handler, and turns any thrown exception into a 500 reply. Blocking handlers check the connection
 * and busy state, then set the shared commandRunning flag and activeRequestId, which
 * completeCommand or STOP clear. INVENTORY and REBOOT can stay open after executeCommand returns:
 * a timeout task or a reconnect callback is handed this executor and the command. Static and
 * private helpers turn tags into JSON, read the TID bank synchronously and broadcast ARM progress.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitalor.qdat.models.PcDecoded;
import com.mitalor.qdat.models.TagInfo;
import com.mitalor.qdat.rfid.RfidState;
import com.mitalor.qdat.services.RfidService;
import com.zebra.rfid.api3.MEMORY_BANK;
import com.zebra.rfid.api3.RFIDReader;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.TagAccess;
import com.zebra.rfid.api3.TagData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Executes MQTT commands by delegating to RfidService public methods.
 *
 * <p>Each command handler validates the command, performs the operation,
 * and delegates the MQTT response back via {@link MqttStatusCallback}.
 *
 * <p><b>Busy state:</b> Only one blocking operation (INVENTORY, READ, ARM)
 * can run at a time. Non-blocking commands (PING, STOP) are always accepted.
 */
public final class MqttCommandExecutor {

    private static final String TAG = "MqttCommandExecutor";

    /**
     * Service that owns the reader, tag cache, managers and state machine; every handler reads and
     * changes its fields directly rather than through copies.
     */
    public final RfidService rfidService;
    /**
     * Receives every success, error, read and inventory reply that the handlers produce.
     */
    public final MqttStatusCallback responder;

    /** Tracks whether an MQTT-initiated blocking operation is in progress. */
    public volatile boolean commandRunning = false;
    /**
     * Id of the command holding the busy state; it is set together with commandRunning and cleared
     * by completeCommand and handleStop.
     */
    public volatile String activeRequestId = null;

    /**
     * Both references are stored as given and used by every handler.
     */
    public MqttCommandExecutor(RfidService rfidService, MqttStatusCallback responder) {
        this.rfidService = rfidService;
        this.responder = responder;
    }

    /**
     * Execute a command on the calling thread.
     */
    public void executeCommand(MqttCommand cmd) {
        Log.i(TAG, "Executing: " + cmd.type + " (id=" + cmd.id + ")");

        // PING and INVENTORY skip the initial STARTED broadcast
        if (cmd.type != CommandType.PING && cmd.type != CommandType.INVENTORY) {
            // INVENTORY broadcasts STARTED itself only after startInventory succeeds, so a failed
            // start never shows STARTED; PING is answered at once with no broadcast.
            broadcastCommandState(cmd, "STARTED", null);
        }

        try {
            // Each handler sends its own reply, validation errors included, so this switch only
            // routes; a type with no case gets a 400 quoting the raw command text.
            switch (cmd.type) {
                case INVENTORY:
                    handleInventory(cmd);
                    break;
                case READ:
                    handleRead(cmd);
                    break;
                case ARM:
                    handleArm(cmd);
                    break;
                case STOP:
                    handleStop(cmd);
                    break;
                case INFO:
                    handleInfo(cmd);
                    break;
                case LIST:
                    handleList(cmd);
                    break;
                case CONFIG:
                    handleConfig(cmd);
                    break;
                case RESTART:
                    handleRestart(cmd);
                    break;
                case GET_VERSION:
                    handleGetVersion(cmd);
                    break;
                case REBOOT:
                    handleReboot(cmd);
                    break;
                case PING:
                    // PING replies with no payload and touches no reader state.
                    responder.sendSuccess(
                            cmd.id, "PING", null);
                    break;
                default:
                    responder.sendError(
                            cmd.id, "UNKNOWN", 400, "Unknown command: " + cmd.raw);
                    break;
            }
        } catch (Exception e) {
            // An exception from any handler becomes a 500 reply plus an ERROR broadcast; the
            // finally block then still decides whether COMPLETED follows.
            Log.e(TAG, "Error executing command " + cmd.type, e);
            responder.sendError(
                    cmd.id, cmd.type.name(), 500, "Internal error: " + e.getMessage());
            broadcastCommandState(cmd, "ERROR", e.getMessage());
        } finally {
            // A started INVENTORY or REBOOT goes on in the background, and completes when it ends
            boolean inBackground = commandRunning && (cmd.type == CommandType.INVENTORY && rfidService.inventoryRunning
                    || cmd.type == CommandType.REBOOT);
            // Example: an INVENTORY that set commandRunning and left inventoryRunning true skips
            // completion here, while one rejected as BUSY has commandRunning false and completes
            // at once. A REBOOT that returned early on checkConnected completes here as well, and
            // every other type completes here even after an early return.
            if (!inBackground) completeCommand(cmd);
        }
    }

    /** Ends a command: the executor is free again, and COMPLETED is broadcast. */
    public void completeCommand(MqttCommand cmd) {
        // Flags are cleared before the broadcast; this method does not stop any reader work
        // itself, it only frees the executor and reports COMPLETED.
        commandRunning = false;
        activeRequestId = null;
        broadcastCommandState(cmd, "COMPLETED", null);
    }

    // ==================== Command Handlers ====================

    public void handleArm(MqttCommand cmd) {
        Log.d(TAG, "Executing ARM for EPC: " + cmd.epc);

        // Connection is checked before busy state, so a disconnected reader answers 503 even while
        // busy.
        if (!checkConnected(cmd)) return;
        if (!checkNotBusy(cmd)) return;

        // An empty EPC is rejected like a missing one, with 400, before the busy state is taken.
        if (cmd.epc == null || cmd.epc.isEmpty()) {
            responder.sendError(
                    cmd.id, "ARM", 400, "EPC is required");
            return;
        }

        // Busy state is taken before the manager check; on the 503 path below, executeCommand's
        // finally block releases it.
        commandRunning = true;
        activeRequestId = cmd.id;

        OpusConfigManager manager = rfidService.configManager;
        if (manager == null) {
            responder.sendError(
                    cmd.id, "ARM", 503, "Configuration manager not available");
            return;
        }

        // Parse logging interval (default "10m")
        String intervalStr = cmd.params.get("logging");
        if (intervalStr == null) intervalStr = "10m";
        // logging_raw, when present, overrides logging regardless of its value.
        String intervalRaw = cmd.params.get("logging_raw");
        if (intervalRaw != null) intervalStr = intervalRaw;

        int intervalSeconds = IntervalParser.toSeconds(intervalStr);
        if (intervalSeconds <= 0) intervalSeconds = 600; // default 10 min

        // Determine best time unit and value for API
        String timeUnit;
        int logInterval;
        // Example: 7200 s gives 2 hours; 5400 s is not a whole number of hours but gives 90
        // minutes; 90 s is not a whole number of minutes and stays 90 seconds.
        if (intervalSeconds >= 3600 && intervalSeconds % 3600 == 0) {
            timeUnit = "hours";
            logInterval = intervalSeconds / 3600;
        } else if (intervalSeconds >= 60 && intervalSeconds % 60 == 0) {
            timeUnit = "minutes";
            logInterval = intervalSeconds / 60;
        } else {
            timeUnit = "seconds";
            logInterval = intervalSeconds;
        }

        // numberOfSamples defaults to 4096 when the parameter is absent.
        int numberOfSamples = cmd.intParam(4096, "numberOfSamples");
        // Alarm thresholds default to -40 and 85 and keep those defaults when the text does not
        // parse as a number; parsing goes through double and is narrowed to float.
        String lowAlarmStr = cmd.params.get("low_alarm");
        float lowAlarmValue = -40f;
        if (lowAlarmStr != null) {
            try { lowAlarmValue = (float) Double.parseDouble(lowAlarmStr); }
            catch (NumberFormatException ignored) {}
        }
        String highAlarmStr = cmd.params.get("high_alarm");
        float highAlarmValue = 85f;
        if (highAlarmStr != null) {
            try { highAlarmValue = (float) Double.parseDouble(highAlarmStr); }
            catch (NumberFormatException ignored) {}
        }
        // delayed_start defaults to 0 seconds; led and fingerspot are plain flags, true only when
        // present.
        int delaySeconds = cmd.intParam(0, "delayed_start");
        boolean enableLed = cmd.flags.contains("led");
        boolean fingerspot = cmd.flags.contains("fingerspot");
        // The antitamper flag is checked but not passed on
        cmd.flags.contains("antitamper");

        // The cleaned EPC is the one armed and echoed back in the reply.
        String clean = TagInfo.cleanEpc(cmd.epc);

        // Current time is passed in whole seconds since the epoch, with milliseconds dropped by
        // integer division.
        long currentTime = System.currentTimeMillis() / 1000;
        String opStr = cmd.params.get("operation");
        if (opStr == null) opStr = "full";
        // Any operation value other than "quick", unknown text included, runs the full mode.
        boolean quickMode = "quick".equals(opStr);

        // Broadcast step progress while arming
        manager.progressListener = (currentStep, totalSteps, message) ->
                broadcastArmProgress(cmd, currentStep, totalSteps, message, null);

        // armTag runs on this thread and returns only a success flag; "blink", 100 and 900 are
        // fixed arguments for every ARM, and progress arrives through the listener set just above.
        boolean success = manager.armTag(
                clean,
                logInterval,
                timeUnit,
                numberOfSamples,
                lowAlarmValue,
                highAlarmValue,
                delaySeconds,
                enableLed,
                "blink",
                100,
                900,
                fingerspot,
                currentTime,
                quickMode
        );

        // The listener is cleared after armTag returns so later progress from the shared manager
        // is not reported under this command.
        manager.progressListener = null;

        if (success) {
            try {
                // If building the JSON fails, success is still reported, only without data.
                JSONObject data = new JSONObject();
                data.put("message", "Tag armed successfully");
                data.put("epc", clean);
                // logging_interval reports total seconds, not the unit-split value passed to
                // armTag.
                data.put("logging_interval", intervalSeconds);
                data.put("number_of_samples", numberOfSamples);
                responder.sendSuccess(
                        cmd.id, "ARM", data);
            } catch (JSONException e) {
                responder.sendSuccess(cmd.id, "ARM", null);
            }
        } else {
            // An empty lastError is replaced by a generic message before the 500 reply.
            String error = manager.lastError;
            if (error.isEmpty()) error = "ARM operation failed";
            responder.sendError(cmd.id, "ARM", 500, error);
        }
    }

    /**
     * Starts a continuous inventory and answers at once; the inventory keeps running after return,
     * and executeCommand leaves the command open while commandRunning and inventoryRunning are
     * both true.
     */
    public void handleInventory(MqttCommand cmd) {
        Log.d(TAG, "Executing INVENTORY");

        if (!checkConnected(cmd)) return;
        if (!checkNotBusy(cmd)) return;

        commandRunning = true;
        activeRequestId = cmd.id;

        // Checked after the busy state is taken; on this early return, executeCommand's finally
        // block releases it.
        if (rfidService.inventoryManager == null) {
            responder.sendError(
                    cmd.id, "INVENTORY", 503,
                    "Inventory manager not available");
            return;
        }

        // Options
        if (cmd.flags.contains("details")) {
            // The details flag replaces the service's inventory options with all four set true and
            // applies them before the start; without the flag, whatever options were last applied
            // stay in force.
            rfidService.inventoryOptions = new InventoryOptions(true, true, true, true);
            rfidService.applyInventoryOptions();
        }

        try {
            // Start inventory
            rfidService.startInventory();

            // Broadcast STARTED now that inventory is running
            broadcastCommandState(cmd, "STARTED", null);

            // Immediate response
            JSONObject data = new JSONObject();
            data.put("message", "Inventory started");
            int timeout = cmd.timeoutSeconds;
            // timeout is echoed only when positive; zero or a negative value means no timer is
            // started.
            if (timeout > 0) data.put("timeout", timeout);
            responder.sendSuccess(
                    cmd.id, "INVENTORY", data);

            // Handle the timeout on a separate thread
            if (timeout > 0) {
                // The timer runs on its own thread so this method returns at once; the task
                // receives this executor, the command and the fixed value 2.
                new Thread(new InventoryTimeoutTask(timeout, 2, this, cmd), "mqtt-inventory-timeout").start();
            }
        } catch (Exception e) {
            // Only commandRunning is reset here; executeCommand's finally block then sees it false
            // and completes the command, so no background end is expected.
            commandRunning = false;
            responder.sendError(
                    cmd.id, "INVENTORY", 500,
                    "Failed to start inventory: " + e.getMessage());
        }
    }

    /**
     * Answers with one tag's details: cache first, then a blocking quick scan, then a TID read
     * when the known TID is short, and parsed logger configuration when the TID qualifies. No busy
     * check is made.
     */
    public void handleInfo(MqttCommand cmd) {
        Log.d(TAG, "Executing INFO for EPC: " + cmd.epc);

        if (!checkConnected(cmd)) return;

        if (cmd.epc == null || cmd.epc.isEmpty()) {
            responder.sendError(
                    cmd.id, "INFO", 400, "EPC is required");
            return;
        }

        // INFO takes the busy state without checkNotBusy, so it is not rejected by an inventory
        // started elsewhere.
        commandRunning = true;
        activeRequestId = cmd.id;

        // Look up tag in cache
        HashMap<String, TagInfo> cache = rfidService.getTags();
        // The lookup uses the cleaned EPC form, as READ and the quick scan do.
        String clean = TagInfo.cleanEpc(cmd.epc);
        TagInfo tag = cache.get(clean);

        if (tag == null) {
            // Not cached — run a quick inventory to find it
            ErrorLogger.appendAndLog(new StringBuilder("Tag not in cache, running quick scan for: "), cmd.epc, TAG);
            // Blocks this thread about 5.2 s when the tag never appears.
            tag = quickScanForTag(clean);
        }
        if (tag == null) {
            responder.sendError(
                    cmd.id, "INFO", 404,
                    "Tag not found in range: " + cmd.epc);
            return;
        }

        // Read TID bank for OPUS tags if not already cached
        if (tag.tid == null || tag.tid.length() < 128) {
            // 128 hex characters match the 64 bytes readTidBank requests; a missing or shorter TID
            // is read again, and a failed read keeps the old value.
            String tidHex = readTidBank(tag.getEpc());
            if (tidHex != null) {
                tag.tid = tidHex;
            }
        }

        // Build detailed response
        try {
            JSONObject info = tagToJson(tag);
            if (tag.tid != null && !tag.tid.isEmpty()) {
                // Only the first 24 hex characters are sent as tid, while is_opus is judged from
                // the full string.
                String tidTrimmed = tag.tid.length() > 24 ? tag.tid.substring(0, 24) : tag.tid;
                info.put("tid", tidTrimmed);

                boolean isOpus = TidUtil.isOpusTid(tag.tid);
                info.put("is_opus", isOpus);

                // Parse OPUS configuration if TID is available
                if (isOpus && tag.tid.length() >= 128) {
                    // The 24 configuration words are words 8 to 31 of the parsed TID, which is why
                    // at least 32 words are required.
                    try {
                        int[] tidWords = TagMemoryParser.parseWords(tag.tid);
                        if (tidWords != null && tidWords.length >= 32) {
                            int[] configWords = new int[24];
                            System.arraycopy(tidWords, 8, configWords, 0, 24);
                            ConfigParser config = new ConfigParser(configWords);
                            if (config.valid) {
                                // Word 17 forms the high 16 bits and word 18 the low 16 bits; the
                                // cast to long happens before the shift, so a high word such as
                                // 0xFFFF cannot turn the value negative. Example: words 0x0001 and
                                // 0x0002 give 65538.
                                long startTime = (long)(tidWords[17] & 0xFFFF) << 16 | (tidWords[18] & 0xFFFF);
                                int statusWord = tidWords[8];
                                // oneShot is bit 8 (0x100) of word 8, and the interval code is
                                // bits 3 to 6 of word 15, a value from 0 to 15.
                                boolean oneShot = (statusWord & 0x100) == 256;
                                int logIntervalCode = (tidWords[15] >> 3) & 0x0F;
                                int logIntervalSec = OpusLoggerManager.decodeLogInterval(logIntervalCode, oneShot);

                                int nextLogAddr = OpusLoggerManager.sampleCount(tag.tid);
                                // Example: counterIndex 7 gives 512 × 8 = 4096 total samples; a
                                // sample count of zero or less is reported as that total instead.
                                int totalSamples = 512 * (OpusLoggerManager.counterIndex(tag.tid) + 1);
                                if (nextLogAddr <= 0) {
                                    nextLogAddr = totalSamples; // Fall back to the configured sample count
                                }

                                JSONObject configJson = OpusReadDialogHelper.buildConfigJson(
                                        config.json, startTime, logIntervalSec, nextLogAddr);
                                if (configJson != null) {
                                    info.put("config", configJson);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure only drops the config section; the reply still goes out.
                        Log.w(TAG, "Could not parse OPUS config for INFO: " + e.getMessage());
                    }
                }
            }
            // user_data is included only when non-empty.
            if (tag.userData != null && !tag.userData.isEmpty()) {
                info.put("user_data", tag.userData);
            }
            responder.sendSuccess(
                    cmd.id, "INFO", info);
        } catch (JSONException e) {
            // A JSON failure anywhere above replaces the whole reply with a 500.
            responder.sendError(cmd.id, "INFO", 500, "Error formatting response: " + e.getMessage());
        }
    }

    /**
     * Does not check connection or busy state; it reads only the cache.
     */
    public void handleList(MqttCommand cmd) {
        Log.d(TAG, "Executing LIST");

        HashMap<String, TagInfo> cache = rfidService.getTags();

        // Optional state filter
        String stateFilter = cmd.params.get("state");

        try {
            JSONArray tags = new JSONArray();
            for (TagInfo tag : cache.values()) {
                // Apply state filter if specified
                if (stateFilter != null && !stateFilter.isEmpty()) {
                    // The inventory PC word is preferred and the separately read PC is the
                    // fallback; a tag with neither has no state and never matches a non-empty
                    // filter. Matching ignores case.
                    int pcVal = tag.pc != 0 ? tag.pc : tag.pcFromGetPC;
                    String tagState = pcVal != 0
                            ? StateFormatter.displayName(StateFormatter.fromPcState(PcDecoded.decode(pcVal).state))
                            : null;
                    if (!stateFilter.equalsIgnoreCase(tagState)) {
                        continue;
                    }
                }
                tags.put(tagToJson(tag));
            }

            JSONObject data = new JSONObject();
            // count is the number of tags after filtering, not the cache size.
            data.put("count", tags.length());
            data.put("tags", tags);
            responder.sendSuccess(
                    cmd.id, "LIST", data);
        } catch (JSONException e) {
            responder.sendError(cmd.id, "LIST", 500, "Error formatting response: " + e.getMessage());
        }
    }

    /**
     * Reads a tag's logged samples: stops any running inventory, makes sure a TID is known,
     * derives sample count, arm time and interval from it, then hands the read to the logger
     * manager with a callback that builds the reply.
     */
    public void handleRead(MqttCommand cmd) {
        Log.d(TAG, "Executing READ for EPC: " + cmd.epc);

        if (!checkConnected(cmd)) return;
        if (!checkNotBusy(cmd)) return;

        // A missing EPC uses the read-specific error reply with an empty EPC field.
        if (cmd.epc == null || cmd.epc.isEmpty()) {
            responder.sendReadError(
                    cmd.id, "", "EPC is required");
            return;
        }

        commandRunning = true;
        activeRequestId = cmd.id;

        // Stop inventory if running before reading
        if (rfidService.inventoryRunning) {
            Log.d(TAG, "Stopping inventory before MQTT READ");
            // An inventory can still be running here only if this executor owns it, since
            // checkNotBusy rejects a foreign one; READ stops it before accessing the tag.
            rfidService.stopInventory();
            // Brief delay for SDK to settle
            try { Thread.sleep(300); } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }

        // Look up the tag in cache to get full TagInfo
        HashMap<String, TagInfo> cache = rfidService.getTags();
        String epc = cmd.epc;
        String clean = TagInfo.cleanEpc(epc);
        TagInfo tag = cache.get(clean);
        if (tag == null) {
            // Create a minimal TagInfo from the EPC for the reader
            tag = new TagInfo(epc, null);
        }

        // Read TID if not available
        String tidHex = tag.tid;
        // Same TID rule as INFO: fewer than 128 hex characters triggers a fresh read, and a failed
        // read leaves tidHex as it was.
        if (tidHex == null || tidHex.length() < 128) {
            Log.d(TAG, "Tag TID not available, reading TID bank first");
            String readTid = readTidBank(tag.getEpc());
            if (readTid != null) {
                tag.tid = readTid;
                tidHex = readTid;
                Log.d(TAG, "TID read successfully: " + readTid.length() + " chars");
            }
        }

        OpusLoggerManager loggerManager = rfidService.loggerManager;
        if (loggerManager == null) {
            responder.sendReadError(
                    cmd.id, cmd.epc, "Logger manager not available");
            return;
        }

        // offset and limit are parsed but not applied; reads always start at offset 0
        cmd.intParam(0, "offset");
        cmd.intParam(0, "limit");

        // Defaults, replaced by values parsed from the TID when available
        int configuredSamples = 4096;
        int nextLogAddress = 0;

        // Default log interval in seconds
        int logInterval = 30;
        long armTime = 0;
        int baseSample = 0;

        if (tidHex != null && tidHex.length() >= 128) {
            try {
                int[] tidWords = TagMemoryParser.parseWords(tidHex);
                if (tidWords != null && tidWords.length >= 32) {
                    // Example: counterIndex 3 gives 512 × 4 = 2048 configured samples.
                    configuredSamples = 512 * (OpusLoggerManager.counterIndex(tidHex) + 1);
                    nextLogAddress = OpusLoggerManager.sampleCount(tidHex);
                    armTime = (long)(tidWords[17] & 0xFFFF) << 16 | (tidWords[18] & 0xFFFF);
                    // baseSample is bits 10 to 12 of word 16, so 0 to 7; it moves the first
                    // sample's timestamp forward by that many intervals.
                    baseSample = (tidWords[16] >> 10) & 0x07;

                    int statusWord = tidWords[8];
                    boolean oneShot = (statusWord & 0x100) == 256;
                    int logIntervalCode = (tidWords[15] >> 3) & 0x0F;
                    logInterval = OpusLoggerManager.decodeLogInterval(logIntervalCode, oneShot);

                    Log.d(TAG, "TID parsed: configuredSamples=" + configuredSamples +
                            ", nextLogAddress=" + nextLogAddress +
                            ", armTime=" + armTime + ", logInterval=" + logInterval + "s");
                }
            } catch (Exception e) {
                // A parse failure keeps whatever defaults were not yet replaced and the read
                // continues.
                ErrorLogger.logError(e, new StringBuilder("Could not parse TID: "), TAG);
            }
        }

        // Read up to the write pointer; if it is out of range, read the whole store
        // (or at most 256 samples when the pointer is still at the start)
        int readSize = nextLogAddress;
        // Example with 4096 configured: pointer 300 reads 300; pointer 0 reads min(256, 4096) =
        // 256; pointer 5000 or -1 reads all 4096.
        if (readSize <= 0 || readSize >= configuredSamples) {
            readSize = (readSize == 0 && configuredSamples > 0)
                    ? Math.min(256, configuredSamples)
                    : configuredSamples;
        }

        // Reached only when configuredSamples is zero or below, because every other branch above
        // yields a positive size.
        if (readSize <= 0) {
            responder.sendReadError(
                    cmd.id, cmd.epc, "No samples to read (logger not configured or empty)");
            return;
        }

        // Build config JSON for the response header
        JSONObject tagConfigJson = null;
        // The header config comes from the same TID but uses readSize as its sample count, unlike
        // INFO, which uses the write pointer.
        if (tidHex != null && tidHex.length() >= 128) {
            try {
                int[] tidWords = TagMemoryParser.parseWords(tidHex);
                if (tidWords != null && tidWords.length >= 32) {
                    int[] configWords = new int[24];
                    System.arraycopy(tidWords, 8, configWords, 0, 24);
                    ConfigParser config = new ConfigParser(configWords);
                    if (config.valid) {
                        tagConfigJson = OpusReadDialogHelper.buildConfigJson(
                                config.json, armTime, logInterval, readSize);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("Could not build tag config for MQTT: "), TAG);
            }
        }

        String epcFinal = tag.getEpc();
        String jobId = cmd.id;

        Log.d(TAG, "Starting MQTT READ: epc=" + epcFinal + ", samples=" + readSize);

        // Both counters start at 0 and the sample list starts empty; one-element arrays serve as
        // mutable holders passed into the callback.
        final int[] totalBytesRead = {0};
        final int[] errorCount = {0};
        final ArrayList<JSONObject> accumulatedSamples = new ArrayList<>();

        // Reads from offset 0; the callback gets the first sample's time as armTime + baseSample ×
        // logInterval, for example 1000 + 2 × 30 = 1060. READ is never treated as background, so
        // executeCommand completes it once this call returns.
        loggerManager.readLoggerData(epcFinal, readSize, armTime, logInterval, 0,
                new MqttReadCallback(this, accumulatedSamples, armTime + (long) baseSample * logInterval, logInterval,
                        errorCount, jobId, epcFinal, tagConfigJson, totalBytesRead));
    }

    /**
     * Accepted in any state, with no connection or busy check.
     */
    public void handleStop(MqttCommand cmd) {
        Log.d(TAG, "Executing STOP");

        // Stop inventory if running
        if (rfidService.inventoryRunning) {
            rfidService.stopInventory();
        }

        // Stop logger if running
        OpusLoggerManager loggerManager = rfidService.loggerManager;
        if (loggerManager != null) {
            // The logger is only asked to stop through a flag; this method does not wait for it.
            loggerManager.stopRequested = true;
        }

        // Busy state is cleared directly, so a following command is accepted even if the flagged
        // read is still finishing.
        commandRunning = false;
        activeRequestId = null;

        try {
            JSONObject data = new JSONObject();
            data.put("message", "Operations stopped");
            responder.sendSuccess(
                    cmd.id, "STOP", data);
        } catch (JSONException e) {
            responder.sendSuccess(
                    cmd.id, "STOP", null);
        }
    }

    /**
     * Stops inventory, replies, then empties the tag cache and broadcasts a zero tag count; the
     * reader connection is left as it is.
     */
    public void handleRestart(MqttCommand cmd) {
        Log.d(TAG, "Executing RESTART");

        // Stop any running operations first
        if (rfidService.inventoryRunning) {
            rfidService.stopInventory();
        }

        try {
            JSONObject data = new JSONObject();
            data.put("message", "Service restarting");
            responder.sendSuccess(
                    cmd.id, "RESTART", data);
        } catch (JSONException e) {
            responder.sendSuccess(
                    cmd.id, "RESTART", null);
        }

        // Clear state for clean restart
        rfidService.tagCache.clear();

        // Notify UI of the cleared tag count
        Intent intent = new Intent("com.mitalor.qdat.RFID_TAG_COUNT");
        // Listeners for the tag-count broadcast receive 0 so any displayed count matches the
        // emptied cache.
        intent.putExtra("tag_count", 0);
        LocalBroadcastManager.getInstance(rfidService)
                .sendBroadcast(intent);
    }

    /**
     * Disconnect from reader and reconnect (reader reboot).
     */
    public void handleReboot(MqttCommand cmd) {
        Log.d(TAG, "Executing REBOOT (disconnect/reconnect)");

        if (!checkConnected(cmd)) return;

        // Access current device via RfidService
        ReaderDevice device = rfidService.readerDevice;
        // The device reference is captured before disconnect because the reconnect below needs it.
        if (device == null) {
            responder.sendError(cmd.id, "REBOOT", 500, "Reader device reference not available");
            return;
        }

        // Busy state is taken only after every check passes; it stays set after return, so
        // executeCommand treats REBOOT as background.
        commandRunning = true;
        activeRequestId = cmd.id;

        // The name is used only in log lines.
        String readerName = device.getName();

        // Stop inventory if running
        if (rfidService.inventoryRunning) {
            rfidService.stopInventory();
        }

        // Disconnect
        Log.d(TAG, "REBOOT: Disconnecting from " + readerName);
        rfidService.disconnect();

        // Wait for disconnect to complete
        try { Thread.sleep(2000); } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }

        // Reconnect
        Log.d(TAG, "REBOOT: Reconnecting to " + readerName);
        // connect receives the same device and a callback holding this executor and the command;
        // the fixed values 1 and false are passed as they stand.
        rfidService.connect(device,
                new RebootCallback(1, this,
                        cmd, false));
    }

    /**
     * No connection check, so get reports state even when disconnected; the subcommand is matched
     * without regard to case and defaults to get.
     */
    public void handleConfig(MqttCommand cmd) {
        RfidService svc = rfidService;
        Log.d(TAG, "Executing CONFIG");

        String subCmd = cmd.params.get("subcommand");
        if (subCmd == null) subCmd = "get";

        String commandId = cmd.id;

        if ("get".equalsIgnoreCase(subCmd)) {
            try {
                JSONObject data = new JSONObject();
                data.put("connected", svc.isReaderConnected());
                data.put("inventory_running", svc.inventoryRunning);
                data.put("tag_count", svc.getTags().size());
                RfidStateMachine sm = svc.stateMachine;
                if (sm != null) {
                    // rfid_state is omitted when the service has no state machine.
                    data.put("rfid_state", sm.currentState.get().name());
                }
                responder.sendSuccess(
                        commandId, "CONFIG", data);
            } catch (JSONException e) {
                responder.sendError(
                        commandId, "CONFIG", 500, "Error formatting config: " + e.getMessage());
            }
        } else if ("set".equalsIgnoreCase(subCmd)) {
            String txPower = cmd.params.get("transmit_power");
            if (txPower != null) {
                // Setting transmit power is not implemented yet
                try {
                    JSONObject data = new JSONObject();
                    data.put("message", "Config set not yet implemented for: transmit_power");
                    responder.sendSuccess(
                            commandId, "CONFIG", data);
                } catch (JSONException e) {
                    responder.sendSuccess(
                            commandId, "CONFIG", null);
                }
            } else {
                // set with no known parameter is answered with 400.
                responder.sendError(
                        commandId, "CONFIG", 400, "No config parameter specified");
            }
        } else {
            // Any subcommand other than get or set is answered with 400, naming the text received.
            responder.sendError(
                    commandId, "CONFIG", 400, "Unknown config subcommand: " + subCmd);
        }
    }

    public void handleGetVersion(MqttCommand cmd) {
        Log.d(TAG, "Executing GET_VERSION");
        CommandTrace.mark("GET_VERSION");

        try {
            JSONObject data = new JSONObject();

            // App info
            data.put("app_name", "qdatdroid");
            data.put("app_version", "2.4.13");
            data.put("app_version_code", 104);

            // Platform
            data.put("platform", "android");
            // Platform fields come from the Android Build constants of the running device.
            data.put("android_sdk", Build.VERSION.SDK_INT);
            data.put("device_model", Build.MODEL);
            data.put("device_manufacturer", Build.MANUFACTURER);

            // Reader info
            JSONObject reader = new JSONObject();
            RfidService svc = rfidService;
            boolean connected = svc.isReaderConnected();
            reader.put("connected", connected);
            // Reader details are added only while connected, each only when known; manufacturer
            // must also be non-empty and the antenna count positive.
            if (connected) {
                if (svc.readerModel != null) reader.put("model", svc.readerModel);
                if (svc.readerSerialNumber != null) reader.put("serial_number", svc.readerSerialNumber);
                if (svc.readerManufacturer != null && !svc.readerManufacturer.isEmpty()) reader.put("manufacturer", svc.readerManufacturer);
                if (svc.readerAntennaCount > 0) reader.put("num_antennas", svc.readerAntennaCount);
                if (svc.readerFirmware != null) reader.put("firmware", svc.readerFirmware);
                if (svc.readerRegion != null) {
                    reader.put("region", svc.readerRegion);
                }
            }
            data.put("reader", reader);

            // GPS info
            try {
                // Any exception in the GPS block, JSON errors included, only drops the gps
                // section.
                GpsTracker gps = GpsTracker.getInstance(svc);
                GpsFix coords = gps.getLastFix();
                if (coords != null && coords.isValid()) {
                    JSONObject geo = new JSONObject();
                    geo.put("latitude", coords.latitude);
                    geo.put("longitude", coords.longitude);
                    geo.put("accuracy", coords.accuracy);
                    // An altitude of exactly 0 is treated as absent.
                    if (coords.altitude != 0) geo.put("altitude", coords.altitude);
                    geo.put("timestamp", coords.timestamp);
                    data.put("gps", geo);
                }
            } catch (Exception ignored) {
                // GPS unavailable — not critical for version info
            }

            responder.sendSuccess(
                    cmd.id, "GET_VERSION", data);
        } catch (JSONException e) {
            responder.sendError(
                    cmd.id, "GET_VERSION", 500,
                    "Error formatting version info: " + e.getMessage());
        }
    }

    // ==================== Helpers ====================

    /**
     * Check if the reader is connected. If not, send an error response.
     */
    public boolean checkConnected(MqttCommand cmd) {
        // The error names the command's type so the client can match it to its request.
        if (!rfidService.isReaderConnected()) {
            responder.sendError(
                    cmd.id, cmd.type.name(), 503, "Reader not connected");
            return false;
        }
        return true;
    }

    /**
     * Check if the service is busy (inventory running or reader not idle)
     * with work not started by this executor. Reject command if busy.
     */
    public boolean checkNotBusy(MqttCommand cmd) {
        RfidService svc = rfidService;
        // Busy work counts only when this executor does not own it: with commandRunning true both
        // checks pass, letting a new command take over from an MQTT inventory. Example: an
        // inventory started outside MQTT with commandRunning false gives 409 BUSY.
        if (svc.inventoryRunning && !commandRunning) {
            responder.sendError(
                    cmd.id, cmd.type.name(), 409, "BUSY");
            return false;
        }
        RfidStateMachine stateMachine = svc.stateMachine;
        if (stateMachine != null) {
            RfidState reqState = stateMachine.currentState.get();
            // Without a state machine only the inventory check applies.
            if (reqState != RfidState.IDLE && !commandRunning) {
                responder.sendError(
                        cmd.id, cmd.type.name(), 409,
                        "BUSY: reader in state " + reqState.name());
                return false;
            }
        }
        return true;
    }

    /**
     * Build a JSON representation of a TagInfo.
     */
    public static JSONObject tagToJson(TagInfo tag) throws JSONException {
        // Static so it can build JSON for any TagInfo; fields with no data are left out rather
        // than sent as zero or null.
        JSONObject json = new JSONObject();
        json.put("epc", tag.getEpc());

        // tag_type is sent only when a TID is known.
        if (tag.tid != null && !tag.tid.isEmpty()) {
            json.put("tag_type", TidUtil.isOpusTid(tag.tid) ? "OPUS" : "Generic");
        }

        // An RSSI of 0 is treated as absent.
        if (tag.rssi != 0) {
            json.put("rssi", tag.rssi);
        }

        // Decode state from PC word
        int pc = tag.pc != 0 ? tag.pc : tag.pcFromGetPC;
        // Same PC rule as LIST: inventory PC first, then the separately read PC, with no state
        // when both are 0.
        String state = pc != 0
                ? StateFormatter.displayName(StateFormatter.fromPcState(PcDecoded.decode(pc).state))
                : null;
        if (state != null) {
            json.put("state", state);
        }

        // Opus-specific fields from embedded sensor data
        if (tag.opusInfo != null) {
            double temp = tag.opusInfo.measurement.temperature;
            if (!Double.isNaN(temp)) {
                // Example: 23.456 becomes 23.46, and a voltage of 3.14159 becomes 3.142; NaN
                // values are left out.
                json.put("temperature", Math.round(temp * 100.0) / 100.0);
            }
            double voltage = tag.opusInfo.measurement.batteryVoltage;
            if (!Double.isNaN(voltage)) {
                json.put("battery_voltage", Math.round(voltage * 1000.0) / 1000.0);
            }
            int samples = tag.opusInfo.measurement.sampleCount;
            if (samples > 0) {
                json.put("samples", samples);
            }
        }

        // Active alarms from the inventory PC word
        int pcVal = tag.pc;
        // Alarms come only from the inventory PC, without the fallback used for state.
        if (pcVal != 0) {
            PcDecoded decoded = PcDecoded.decode(pcVal);
            if (decoded.hasAlarm()) {
                JSONArray alarms = new JSONArray();
                if (decoded.alarmTamper) alarms.put("TAMPER");
                if (decoded.alarmLowBattery) alarms.put("LOW_BATTERY");
                if (decoded.alarmTemperature) alarms.put("TEMPERATURE");
                json.put("alarms", alarms);
            }
        }

        // GPS data if available
        if (tag.hasGps()) {
            JSONObject gps = new JSONObject();
            gps.put("latitude", tag.latitude);
            gps.put("longitude", tag.longitude);
            if (tag.gpsAltitude != 0) {
                gps.put("altitude", tag.gpsAltitude);
            }
            json.put("gps", gps);
        }

        // Inventory metadata
        json.put("count", tag.count);
        // With no inventory time the current time is used, so time_last_seen is never 0 here;
        // milliseconds are divided down to seconds.
        long ts = tag.lastInventoryTime > 0
                ? tag.lastInventoryTime : System.currentTimeMillis();
        // Publish last seen timestamp in seconds
        json.put("time_last_seen", ts / 1000);

        return json;
    }

    /**
     * Sends every cached tag, unfiltered, as one inventory message; a JSON failure is only logged
     * and nothing is sent.
     */
    public void publishInventory(String commandId) {
        HashMap<String, TagInfo> cache = rfidService.getTags();
        try {
            JSONArray inventory = new JSONArray();
            for (TagInfo tag : cache.values()) {
                inventory.put(tagToJson(tag));
            }
            responder.sendInventory(commandId, inventory);
        } catch (JSONException e) {
            Log.e(TAG, "Error publishing inventory results", e);
        }
    }

    /**
     * Run a quick scan to find a specific tag by EPC. Used by INFO when tag
     * is not in cache.
     * Starts inventory, polls the cache up to 10 times every 500 ms, then stops.
     *
     * @param cleanEpc the EPC to search for
     * @return the tag if found, null otherwise
     */
    private TagInfo quickScanForTag(String cleanEpc) {
        RfidService svc = rfidService;
        try {
            // Set inventory options to capture full tag data
            svc.inventoryOptions = new InventoryOptions(true, true, true, true);
            svc.applyInventoryOptions();
            svc.startInventory();

            Log.d(TAG, "Quick scan started, waiting for tag...");

            // Poll the cache up to 10 times
            for (int attempt = 0; attempt < 10; attempt++) {
                // Worst case is 10 × 500 ms of polling plus 200 ms after the stop, about 5.2 s on
                // the calling thread; the last lookup after the stop still catches a tag reported
                // during that delay.
                Thread.sleep(500);
                TagInfo found = svc.getTags().get(cleanEpc);
                if (found != null) {
                    Log.d(TAG, "Tag found after " + (attempt + 1) * 500 + "ms");
                    // Inventory is stopped as soon as the tag appears rather than after all ten
                    // polls.
                    svc.stopInventory();
                    // Brief delay for SDK to settle
                    Thread.sleep(200);
                    return found;
                }
            }

            // Stop inventory
            svc.stopInventory();
            // Brief delay for SDK to settle
            Thread.sleep(200);

            // Last look after inventory has stopped
            return svc.getTags().get(cleanEpc);
        } catch (Exception e) {
            // Any exception, an interruption included, ends the scan with null after an attempt to
            // stop inventory whose own failure is ignored.
            ErrorLogger.logError(e, new StringBuilder("Quick scan failed: "), TAG);
            try { svc.stopInventory(); } catch (Exception ignored) {}
            return null;
        }
    }

    // ==================== Broadcasting ====================

    /**
     * Broadcast command lifecycle state via local broadcast.
     * Intent: com.mitalor.qdat.MQTT_COMMAND_STATE
     *
     * @param cmd   The command being executed
     * @param state STARTED|COMPLETED|ERROR
     * @param msg   Optional error message
     */
    public void broadcastCommandState(MqttCommand cmd, String state, String msg) {
        // Broadcast failures are logged and swallowed, so a failing broadcast never changes the
        // MQTT reply.
        try {
            Intent intent = new Intent("com.mitalor.qdat.MQTT_COMMAND_STATE");
            intent.putExtra(MqttIntent.EXTRA_MQTT_COMMAND, cmd.type.name());
            intent.putExtra(MqttIntent.EXTRA_MQTT_COMMAND_STATE, state);
            // The EPC extra is omitted when the command has none; the message extra only when msg
            // is given.
            if (cmd.epc != null) {
                intent.putExtra(MqttIntent.EXTRA_MQTT_EPC, cmd.epc);
            }
            if (msg != null) {
                intent.putExtra("mqtt_message", msg);
            }
            LocalBroadcastManager.getInstance(rfidService)
                    .sendBroadcast(intent);
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Failed to broadcast command state: "), TAG);
        }
    }

    // ==================== RFID Helpers ====================

    /**
     * Read TID memory bank from a specific tag via RFID hardware.
     * Returns TID hex string or null if read failed.
     */
    public String readTidBank(String epc) {
        RfidService svc = rfidService;
        try {
            RFIDReader reader = svc.rfidReader;
            // Without a reader instance the read is skipped and null returned.
            if (reader == null) return null;

            // Synchronous read through the SDK
            TagAccess tagAccess = new TagAccess();
            TagAccess.ReadAccessParams params =
                    tagAccess.new ReadAccessParams();
            params.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
            // Every TID read uses the access password from the provider.
            params.setAccessPassword(AccessPasswordProvider.getAccessPassword());
            params.setByteOffset(0);
            params.setByteCount(64); // 64 bytes of TID

            // readWait is the blocking form of the read, so this thread waits for the tag or an
            // exception; the EPC selects the tag and the third argument is passed as null.
            TagData result = reader.Actions.TagAccess.readWait(
                    epc, params, null);

            // A result without bank data yields null, as does any exception.
            if (result != null && result.getMemoryBankData() != null) {
                return result.getMemoryBankData();
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Failed to read TID bank: "), TAG);
        }
        return null;
    }

    // ==================== Arm Progress Broadcasting ====================

    /**
     * Broadcast ARM step progress via local broadcast.
     */
    private void broadcastArmProgress(MqttCommand cmd, int currentStep,
                                       int totalSteps, String title, String detail) {
        // Called from the ARM progress listener on whatever thread armTag reports from; the state
        // is always ARMING, and that caller always passes a null detail.
        try {
            Intent intent = new Intent(MqttIntent.ACTION_MQTT_RFID_ARM_PROGRESS);
            intent.putExtra(MqttIntent.EXTRA_MQTT_COMMAND, CommandType.ARM.name());
            intent.putExtra(MqttIntent.EXTRA_MQTT_COMMAND_STATE, "ARMING");
            if (cmd.epc != null) {
                intent.putExtra(MqttIntent.EXTRA_MQTT_EPC, cmd.epc);
            }
            intent.putExtra(MqttIntent.EXTRA_MQTT_ARM_CURRENT_STEP, currentStep);
            intent.putExtra(MqttIntent.EXTRA_MQTT_ARM_TOTAL_STEPS, totalSteps);
            intent.putExtra(MqttIntent.EXTRA_MQTT_ARM_TITLE, title);
            if (detail != null) {
                intent.putExtra(MqttIntent.EXTRA_MQTT_ARM_DETAIL, detail);
            }
            LocalBroadcastManager.getInstance(rfidService)
                    .sendBroadcast(intent);
        } catch (Exception e) {
            // Failures are logged only, so a broken broadcast never interrupts armTag.
            Log.e(TAG, "Failed to broadcast arm progress: ", e);
        }
    }
}
