/*
 * Manages a single MQTT connection and turns tag scans, logger readings and heartbeats into JSON
 * messages. Broker settings are read from encrypted preferences, and an older plaintext settings
 * file is copied over once. Scans pass a keyword filter and a five-second per-EPC dedupe, are
 * recorded in an outbox, and wait in batchQueue until a flush publishes them together as one SCAN
 * payload. Scan batches, logger data and heartbeats go through publishOrQueue, which sends at QoS
 * 1 when connected and otherwise keeps up to 500 messages for flushPendingQueue. Timed work runs
 * as tasks on main-thread handlers, and connect, disconnect and saveSettings coordinate through
 * the connecting, connected and disconnecting flags.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitalor.qdat.base.R;
import com.mitalor.qdat.license.DemoEntitlement;
import com.mitalor.qdat.license.LicenseEnforcement;
import com.mitalor.qdat.models.MultimodalScan;
import com.mitalor.qdat.models.PcDecoded;
import com.mitalor.qdat.models.TagInfo;

import info.mqtt.android.service.MqttAndroidClient;

import java.io.File;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tasks and listeners are built with a reference to this manager, and most state is kept in public
 * fields, so a change to a field's meaning must be checked against every one of them.
 */
public final class MqttManager {

    /**
     * Assigned in this class only by getInstance, under the class lock.
     */
    public static MqttManager instance;

    // Listener notified about pending queue size changes
    public volatile StateListener stateListener;
    public volatile ConnectionState connectionState;
    // Listener notified about connection failures that should be shown to the user
    public volatile StateListener connectionListener;
    public volatile StateListener statusListener;

    /**
     * Cached reference to the shared MqttOutbox.instance, filled on the first call to outbox(), so
     * read it through that method rather than from this field.
     */
    public MqttOutbox outbox;

    /**
     * Replaced on every connect attempt and set to null while the previous client is torn down, so
     * any use must check it for null first.
     */
    public MqttAndroidClient client;

    // Settings
    public String brokerHost;
    /**
     * Appended after a colon to the normalized broker URL in connect; loadSettings defaults it to
     * 1883.
     */
    public int brokerPort;
    public String username;
    public String password;
    public String topicScan;       // Legacy: scan data topic
    public String topicLogger;     // Legacy: logger data topic
    public String topicId;         // Unified: device topic ID (empty = legacy mode)
    public boolean commandEnabled; // Unified: receive commands from server
    /**
     * Base ID only: connect appends an underscore and the current milliseconds, so each connection
     * presents a new client ID to the broker.
     */
    public String clientId;

    // Batch publishing settings
    public boolean batchEnabled;
    /**
     * Delay in milliseconds between the first scan of a batch and the posted batch task; it is
     * also reported as batch_interval_ms in every batch payload and defaults to 1000.
     */
    public int batchIntervalMs;

    public CommandRouter commandRouter;

    /**
     * One of three conditions checked by isConnected; disconnect clears it once the client has
     * disconnected without error.
     */
    public volatile boolean connected = false;
    /**
     * Blocks overlapping connect calls; it is set before the client is built and cleared on
     * synchronous setup errors and in disconnect.
     */
    public volatile boolean connecting = false;
    /**
     * Loaded from the mqtt_enabled preference; connect, publishScanData and publishLoggerData
     * refuse to do anything while it is false.
     */
    public boolean enabled = false;
    /**
     * Cleared and rebuilt by loadSettings from a comma-separated preference of command type names.
     */
    public final Set<CommandType> ignoredCommandTypes = Collections.synchronizedSet(new HashSet<>());
    /**
     * Cleared by disconnect along with the other per-session state.
     */
    public boolean batchPending = false;
    // Lower-case keyword; scans whose EPC and TID both lack it are dropped
    public volatile String filterKeyword = null;
    /**
     * Filled by publishScanData and drained completely by flushBatch; a lock-free queue lets scan
     * threads keep adding while a flush drains it.
     */
    public final ConcurrentLinkedQueue<BatchScanEntry> batchQueue = new ConcurrentLinkedQueue<>();

    // De-duplication: lightweight (EPC -> timestamp) to reduce noise
    public final ConcurrentHashMap<String, Long> lastScanTimes = new ConcurrentHashMap<>();
    // EPC -> URL. Cleared on MQTT disconnect.
    public final ConcurrentHashMap<String, String> urlByEpc = new ConcurrentHashMap<>();

    /**
     * Carries batchTask; the batch delay is posted on this handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by synchronized(this); true while a batchTask post is pending, so publishScanData
     * posts at most one task per interval.
     */
    public boolean batchScheduled = false;

    // Queue for messages published while offline
    public final ConcurrentLinkedQueue<PendingMessage> pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Cap for pendingQueue; once it is reached, publishOrQueue drops the oldest messages first.
     */
    private static final int MAX_PENDING_MESSAGES = 500;

    // True while a client is being torn down; cleared again after a short delay.
    public volatile boolean disconnecting = false;

    // Connection watchdog
    public final Handler watchdogHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on watchdogHandler by scheduleWatchdog and removed by disconnect.
     */
    public final MqttTask watchdogTask = new MqttTask(this, 1);

    public volatile long lastStatusMs = 0L;
    public final AtomicInteger connectAttempts = new AtomicInteger(0);
    public final AtomicInteger reconnectAttempts = new AtomicInteger(0);

    // PONG heartbeat
    public final Handler heartbeatHandler = new Handler(Looper.getMainLooper());
    /**
     * Removed from heartbeatHandler by disconnect, which stops the heartbeat loop.
     */
    public final MqttTask heartbeatTask = new MqttTask(this, 2);

    /**
     * Posted on mainHandler after batchIntervalMs by publishScanData and removed by disconnect.
     */
    public final MqttTask batchTask = new MqttTask(this, 0);

    /**
     * Always the application context, so this long-lived singleton does not hold on to an
     * activity.
     */
    public final Context context;
    /**
     * The encrypted store when it could be opened, otherwise a plaintext file with the same name;
     * every settings read and write goes through it.
     */
    public final SharedPreferences prefs;

    /**
     * Opens the settings store, runs the one-time migration of legacy values into it, then loads
     * the settings into fields.
     */
    public MqttManager(Context appContext) {
        this.context = appContext.getApplicationContext();
        // Open the encrypted MQTT prefs and migrate any legacy plaintext settings on first run.
        // If encrypted preferences cannot be opened, fall back to plaintext.
        SharedPreferences opened;
        try {
            MasterKeyConfig keyHelper = new MasterKeyConfig(context);
            keyHelper.setKeyScheme();
            opened = EncryptedPrefsFactory.create(context, "secure_mqtt_settings", keyHelper.buildAesGcmKey());
        } catch (Exception e) {
            Log.e("SecureMqttStorage", "EncryptedSharedPreferences unavailable; falling back to plaintext", e);
            // The fallback uses the same file name, so in this case the migration flag and all
            // later settings are written in plaintext.
            opened = context.getSharedPreferences("secure_mqtt_settings", Context.MODE_PRIVATE);
        }
        // The flag lives in the new store and is set both after a successful copy and when there
        // was nothing to copy, so the copy runs at most until it succeeds once.
        if (!opened.getBoolean("_migrated_from_plaintext", false)) {
            SharedPreferences open = context.getSharedPreferences("mqtt_settings", Context.MODE_PRIVATE);
            Map<String, ?> all = open.getAll();
            if (all != null && !all.isEmpty()) {
                SharedPreferences.Editor encrypted = opened.edit();
                // Copies each entry by its runtime type; only String, Integer, Long, Boolean and
                // Float values are handled, so a string-set entry is not carried over.
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) encrypted.putString(key, (String) value);
                    else if (value instanceof Integer) encrypted.putInt(key, (Integer) value);
                    else if (value instanceof Long) encrypted.putLong(key, (Long) value);
                    else if (value instanceof Boolean) encrypted.putBoolean(key, (Boolean) value);
                    else if (value instanceof Float) encrypted.putFloat(key, (Float) value);
                }
                // Written in the same commit as the copied values, so the flag and the data become
                // durable together.
                encrypted.putBoolean("_migrated_from_plaintext", true);
                // commit() not apply() — durability before clear. If commit fails,
                // the legacy plaintext file remains intact and the next launch retries.
                if (encrypted.commit()) {
                    // Clear the legacy prefs, then delete the on-disk XML.
                    open.edit().clear().apply();
                    try {
                        String dir = context.getApplicationInfo().dataDir;
                        File legacy = new File(dir, "shared_prefs/mqtt_settings.xml");
                        // A missing file is fine; only a failed delete of an existing file is
                        // logged.
                        if (legacy.exists() && !legacy.delete()) {
                            Log.w("SecureMqttStorage", "Could not delete legacy " + legacy.getAbsolutePath());
                        }
                    } catch (Exception cleanupEx) {
                        // Cleanup is best-effort: the settings already live in encrypted storage.
                        Log.w("SecureMqttStorage", "Legacy prefs XML cleanup failed", cleanupEx);
                    }
                    Log.i("SecureMqttStorage", "Migrated " + all.size() + " MQTT pref entries to encrypted storage");
                } else {
                    // Do not wipe legacy prefs; the next launch attempts the migration again.
                    Log.w("SecureMqttStorage", "Encrypted migration commit failed; leaving legacy plaintext intact for next attempt");
                }
            } else {
                // No legacy entries to migrate; still set the flag so the check is not repeated.
                opened.edit().putBoolean("_migrated_from_plaintext", true).apply();
            }
        }
        // loadSettings reads prefs, so the field must be assigned before the call below.
        prefs = opened;
        loadSettings();
    }

    /**
     * Collects alarm names either from the Opus sensor data or, without it, from the PC word.
     * Returns null when there are no alarms.
     */
    public static JSONArray buildAlarms(int pc, OpusInfo opusInfo) {
        // Keeps first-seen order and drops repeats, so two flags with the same name give one array
        // entry.
        LinkedHashSet<String> alarms = new LinkedHashSet<>();
        // Sensor flags take precedence: when sensor info is present the PC word is not decoded at
        // all, even if it carries alarm bits.
        if (opusInfo != null) {
            ArrayList<AlarmType> types = new ArrayList<>();
            for (OpusAlarmFlag flag : opusInfo.measurement.alarms) {
                // Matches each flag to AlarmType by constant name; Enum.valueOf throws
                // IllegalArgumentException when a flag name has no AlarmType constant.
                types.add(AlarmType.valueOf(flag.name()));
            }
            for (AlarmType type : types) {
                alarms.add(type.name());
            }
        } else if (pc != 0) {
            PcDecoded decoded = PcDecoded.decode(pc);
            if (decoded.alarmTamper) {
                alarms.add("TAMPER");
            }
            if (decoded.alarmLowBattery) {
                alarms.add("LOW_BATTERY");
            }
            if (decoded.alarmTemperature) {
                alarms.add("TEMPERATURE");
            }
        }
        if (alarms.isEmpty()) {
            // Null instead of an empty array lets callers leave the alarms key out entirely.
            return null;
        }
        JSONArray array = new JSONArray();
        Iterator<String> iterator = alarms.iterator();
        while (iterator.hasNext()) {
            array.put(iterator.next());
        }
        return array;
    }

    /**
     * Synchronized so concurrent first calls create only one manager; the context of the first
     * call is used and contexts passed later are ignored.
     */
    public static synchronized MqttManager getInstance(Context context) {
        if (instance == null) {
            instance = new MqttManager(context);
        }
        return instance;
    }

    /**
     * Normalize broker URL to ensure it has a valid protocol scheme.
     * Paho MQTT requires URLs to start with tcp://, ssl://, ws://, or wss://
     */
    public static String normalizeBrokerUrl(String url) {
        if (url == null || url.isEmpty()) {
            return "tcp://localhost";
        }

        // Convert tls:// to ssl://
        if (url.toLowerCase().startsWith("tls://")) {
            url = "ssl://" + url.substring(6);
            Log.d("MqttManager", "Converted tls:// to ssl:// scheme");
        }

        // Check if URL already has a protocol
        if (!url.contains("://")) {
            url = "tcp://" + url;
            Log.d("MqttManager", "Added tcp:// scheme to URL");
            return url;
        }

        // Validate existing protocol
        String lowerUrl = url.toLowerCase();
        if (!lowerUrl.startsWith("tcp://") && !lowerUrl.startsWith("ssl://") &&
            !lowerUrl.startsWith("ws://") && !lowerUrl.startsWith("wss://")) {
            // Replace invalid protocol with tcp://
            int protocolEnd = url.indexOf("://");
            if (protocolEnd > 0) {
                String invalidProtocol = url.substring(0, protocolEnd);
                url = "tcp://" + url.substring(protocolEnd + 3);
                Log.w("MqttManager", "Invalid scheme '" + invalidProtocol + "://', defaulting to tcp://");
            }
        }

        return url;
    }

    /**
     * Sends immediately when the client is connected, otherwise stores the message for
     * flushPendingQueue; callback must be non-null because both the queue path and the error path
     * call it directly.
     */
    public final void publishOrQueue(String topic, String payload, PublishCallback callback) {
        LicenseEnforcement.getInstance(context);

        // Tests the client itself rather than isConnected, so the connected flag plays no part in
        // this choice.
        if (client != null && client.isConnected()) {
            try {
                MqttMessage message = new MqttMessage(payload.getBytes(StandardCharsets.UTF_8));
                message.setQos(1);  // QoS 1: at least once delivery
                message.setRetained(false);

                Log.d("MqttManager", "Publishing to " + topic + " (" + payload.length() + " bytes)");

                // The result arrives asynchronously at MqttActionListener, which is given the
                // topic, payload and callback.
                client.publish(topic, message, null, new MqttActionListener(this, topic, payload, callback, 10));
            } catch (Exception e) {
                Log.e("MqttManager", "Error publishing message", e);
                callback.onFailure(e.getMessage());
            }
        } else {
            // Queue for delivery once the connection is established; drop the oldest when full
            while (pendingQueue.size() >= MAX_PENDING_MESSAGES) {
                PendingMessage dropped = pendingQueue.poll();
                if (dropped != null) {
                    Log.w("MqttManager", "Pending queue full, dropped oldest message for topic: " + dropped.topic);
                }
            }
            pendingQueue.offer(new PendingMessage(topic, payload));
            int queueSize = pendingQueue.size();
            ErrorLogger.logCount(queueSize, "Message queued for later delivery. Pending queue size: ", "MqttManager");

            // Notify listener that pending queue status changed
            final StateListener listener = stateListener;
            if (listener != null) {
                // Delivered on the main thread with the queue size taken right after the offer.
                new Handler(Looper.getMainLooper()).post(new UiRunnable(listener, queueSize));
            }

            // Notify caller that message is queued (not published yet)
            callback.onFailure("Not connected to MQTT broker (message queued)");
        }
    }

    /**
     * Publish a scan tag to the MQTT broker. Tags are queued for batch publishing.
     */
    public final void publishScanData(
            String epc,
            String tid,
            double latitude,
            double longitude,
            double altitude,
            int rssi,
            int pc,
            OpusInfo opusInfo,
            PublishCallback callback) {

        // Checks run in a fixed order (entitlement, enabled, keyword filter, dedupe); only the
        // first two report failure to the callback.
        if (!DemoEntitlement.isAvailable()) {
            if (callback != null) callback.onFailure("MQTT feature not available in this flavor");
            return;
        }
        if (!enabled) {
            Log.d("MqttManager", "publishScanData: skipped (enabled=false)");
            if (callback != null) callback.onFailure("MQTT not enabled");
            return;
        }

        // Keyword filter: reject at source before batching or sending
        if (isFiltered(epc, tid)) {
            // A filtered tag reports success, so callers treat it as handled rather than as an
            // error.
            if (callback != null) callback.onSuccess();
            return;
        }

        // Dedupe: drop repeat EPCs within 5s to avoid noise
        long nowMs = System.currentTimeMillis();
        // epc must be non-null, because ConcurrentHashMap rejects null keys.
        Long lastSeen = lastScanTimes.get(epc);
        // The window counts from the last accepted scan: accepted at 10,000 ms, a repeat at 14,999
        // ms (4,999 ms later) is dropped, and one at 15,000 ms passes and resets the time.
        if (lastSeen != null && (nowMs - lastSeen) < 5000) {
            Log.d("MqttManager", "publishScanData: skipped duplicate epc=" + epc);
            if (callback != null) callback.onSuccess();
            return;
        }
        // Only accepted scans update the time, so dropped repeats never stretch the window.
        lastScanTimes.put(epc, nowMs);

        Log.d("MqttManager", "publishScanData: epc=" + epc + " batch=true connected=" + isConnected());

        // Record to the outbox as well
        try {
            // The outbox copy is a single-tag SCAN payload keyed by EPC on the data topic, built
            // separately from the batch entry queued below.
            JSONObject payload = buildScanPayload(latitude, longitude, altitude, rssi, pc, opusInfo, epc, tid);
            outbox().enqueue(epc, dataTopic(), payload.toString());
        } catch (Exception outboxEx) {
            // An outbox failure is logged and does not stop the scan from being batched.
            ErrorLogger.logError(outboxEx, new StringBuilder("outbox enqueue failed: "), "MqttManager");
        }

        // Batch publishing: queue the tag data by value
        batchQueue.offer(new BatchScanEntry(
                latitude,
                longitude,
                altitude,
                rssi,
                pc,
                opusInfo,
                epc,
                tid
        ));

        // Shares the manager lock with disconnect, which clears batchScheduled and removes
        // batchTask together.
        synchronized (this) {
            // Schedule batch publishing if not already scheduled
            if (!batchScheduled) {
                batchScheduled = true;
                // The first scan after an idle period starts the delay; later scans join the same
                // pending batch until the task runs.
                mainHandler.postDelayed(batchTask, batchIntervalMs);
                Log.d("MqttManager", "Batch scheduler started with interval: " + batchIntervalMs + "ms");
            }
        }

        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Decides whether a connection failure should be reported to the user:
     * authentication reason codes always, otherwise authentication messages in the cause chain
     * or a "lost" connection without exception, unless a network-layer error is involved.
     */
    public final void handleConnectionFailure(String brokerUrl, Throwable e) {
        // Starts false; an authentication reason code sets it, and otherwise the combined test
        // below decides.
        boolean notify = false;
        int reasonCode = 0;

        if (e instanceof MqttException) {
            MqttException mqttEx = (MqttException) e;
            // Stays 0 for throwables that are not MqttException and is passed on in the
            // ConnectionError.
            reasonCode = mqttEx.getReasonCode();

            // These reason codes notify even when a network error is also found in the chain,
            // because notify is already true before the combined test.
            if (reasonCode == MqttException.REASON_CODE_FAILED_AUTHENTICATION
                    || reasonCode == MqttException.REASON_CODE_NOT_AUTHORIZED
                    || reasonCode == 135) {
                notify = true;
            }
        }

        // Network-layer errors anywhere in the cause chain (depth ≤ 8)
        boolean isNetworkError = false;
        Throwable cause = e;
        // At most eight links are visited, which also stops a cyclic cause chain from looping
        // forever.
        for (int depth = 0; cause != null && depth < 8; depth++, cause = cause.getCause()) {
            if (cause instanceof UnknownHostException
                    || cause instanceof SocketTimeoutException
                    || cause instanceof ConnectException
                    || cause instanceof NoRouteToHostException
                    || cause instanceof SocketException) {
                isNetworkError = true;
                break;
            }
        }

        // Auth errors often surface in cause chain
        boolean isAuthError = false;
        cause = e;
        // Message matching is case-insensitive using Locale.ROOT, so "Not Authorized" matches "not
        // authorized".
        for (int depth = 0; cause != null && depth < 8; depth++, cause = cause.getCause()) {
            String m = cause.getMessage();
            if (m != null) {
                String lower = m.toLowerCase(Locale.ROOT);
                if (lower.contains("not authorized")
                        || lower.contains("bad user name")
                        || lower.contains("bad username")
                        || lower.contains("authentication")
                        || lower.contains("auth")) {
                    isAuthError = true;
                    break;
                }
            }
        }

        // A wrapped exception whose message says "authentication failed" notifies unless a
        // SocketException also sits in the chain; a null throwable notifies only when brokerUrl is
        // the literal "lost".
        if (notify || (!isNetworkError && (isAuthError || (e == null && "lost".equals(brokerUrl))))) {
            notify = true;
        }

        String message = e != null && e.getMessage() != null ? e.getMessage() : "(no message)";
        // Built in every case but delivered only when notify is true.
        ConnectionError result = new ConnectionError(notify, reasonCode, message);

        if (notify) {
            StateListener listener = connectionListener;
            if (listener != null) {
                // Posted to the main thread; without a connectionListener the result is not
                // reported anywhere.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable(listener, 24, result));
            }
        }
    }

    /**
     * Save MQTT settings. Called when user changes settings.
     */
    public final void saveSettings(
            boolean enabled,
            String serverUrl,
            int port,
            String username,
            String password,
            String topicScan,
            String topicLogger,
            String topicId,
            boolean commandEnabled,
            boolean batchEnabled,
            int batchIntervalMs) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mqtt_enabled", enabled);
        editor.putString("mqtt_server_url", serverUrl);
        editor.putInt("mqtt_port", port);
        editor.putString("mqtt_username", username);
        editor.putString("mqtt_password", password);
        editor.putString("mqtt_topic_scan", topicScan);
        editor.putString("mqtt_topic_logger", topicLogger);
        // A null topicId is stored as an empty string, which loadSettings later reads as legacy
        // mode.
        editor.putString("mqtt_topic_id", topicId != null ? topicId : "");
        editor.putBoolean("mqtt_command_enabled", commandEnabled);
        editor.putBoolean("mqtt_batch_enabled", batchEnabled);
        editor.putInt("mqtt_batch_interval_ms", batchIntervalMs);
        // apply updates the in-memory preferences at once, so loadSettings right after it already
        // sees the new values.
        editor.apply();

        // Reload settings
        loadSettings();

        // Reconnect if enabled
        if (this.enabled) {
            // disconnect clears connecting, so the connect that follows is not rejected as already
            // in progress, and it then replaces the old client with one built from the new
            // settings.
            disconnect();
            connect(null);
        } else {
            // With the feature disabled the manager only disconnects and stays idle until settings
            // enable it again.
            disconnect();
        }
    }

    public final void sendHeartbeat(String type) {
        ErrorLogger.appendAndLog(ErrorLogger.concatToBuilder("sendHeartbeat(", type, ") isConnected=")
                .append(isConnected()).append(" unifiedMode=").append(isUnifiedMode())
                .append(" topicId="), topicId, "MqttManager");
        LicenseEnforcement.getInstance(context);
        // Heartbeats are skipped rather than queued while offline, so none pile up in the pending
        // queue.
        if (!isConnected()) {
            Log.w("MqttManager", "sendHeartbeat: not connected, skipping");
            return;
        }
        try {
            String topic;
            if (isUnifiedMode()) {
                // Unified mode uses devices/<id>/pong and legacy mode <topicScan>/pong, e.g.
                // topicScan "qdat/scan" gives "qdat/scan/pong".
                topic = deviceTopicBase().concat("/pong");
            } else {
                topic = topicScan + "/pong";
            }
            JSONObject payload = new JSONObject();
            payload.put("type", type);
            // Whole seconds since the epoch.
            payload.put("timestamp", System.currentTimeMillis() / 1000L);
            payload.put("client_id", clientId);
            payload.put("app_version", "2.4.13");
            Log.i("MqttManager", "Publishing " + type + " to topic: " + topic);
            // Routed through publishOrQueue, so if the connection drops after the check above the
            // message still lands in the pending queue.
            publishOrQueue(topic, payload.toString(), new HeartbeatPublishCallback(1, type, topic));
        } catch (Exception e) {
            Log.e("MqttManager", "Error building " + type + " message", e);
        }
    }

    public final void subscribeCommands() {
        // The command topic is built from the device topic ID, so legacy mode has nothing to
        // subscribe to.
        if (!isUnifiedMode()) {
            Log.d("MqttManager", "Cannot subscribe to commands: topic ID not set");
            return;
        }
        if (!isConnected()) {
            Log.d("MqttManager", "Cannot subscribe to commands: not connected");
            return;
        }
        String topic = deviceTopicBase().concat("/command");
        try {
            // QoS 1 subscription; the outcome is reported to SubscribeListener together with the
            // topic.
            client.subscribe(topic, 1, null, new SubscribeListener(29, this, topic, false));
        } catch (Exception e) {
            Log.e("MqttManager", "Error subscribing to command topic", e);
        }
    }

    public final void wipeCredentials() {
        Log.i("MqttManager", "Wiping MQTT credentials (host, port, username, password, topicId, topic names)");
        // Passing enabled=false makes saveSettings disconnect; host, credentials, topic ID and
        // topic names go back to their defaults while command and batch settings keep their
        // current values.
        saveSettings(false, "", 1883, "", "", "qdat/scan", "qdat/logger", "", commandEnabled, batchEnabled,
                batchIntervalMs);
        // Removed after saveSettings so the stored provisioning source no longer refers to
        // credentials that are gone.
        prefs.edit().remove("mqtt_provisioning_source").apply();
    }

    public final void applyDemoProvisioning(DemoProvisioning provisioning) {
        String url = provisioning.brokerUrl;
        saveSettings(true, !url.startsWith("wss://") && !url.startsWith("ws://") ? "wss://".concat(url) : url,
                provisioning.port, provisioning.username, provisioning.password, topicScan,
                topicLogger, provisioning.topicId, true, batchEnabled, batchIntervalMs);
        // Written after saveSettings has already reconnected, as a separate preference write.
        prefs.edit().putString("mqtt_provisioning_source", "DEMO").apply();
    }

    public final void applyQrProvisioning(String serverUrl, int port, String username, String password,
            String topicId) {
        // Unlike the demo path, the server URL is saved exactly as given and only normalized when
        // connecting; commands are switched on.
        saveSettings(true, serverUrl, port, username, password, topicScan, topicLogger, topicId, true,
                batchEnabled, batchIntervalMs);
        prefs.edit().putString("mqtt_provisioning_source", "QR").apply();
    }

    public final void scheduleWatchdog() {
        // Removing first keeps at most one pending watchdog run, so repeated calls push the run
        // back instead of stacking runs.
        watchdogHandler.removeCallbacks(watchdogTask);
        watchdogHandler.postDelayed(watchdogTask, 5000L);
    }

    /**
     * Check if a tag should be dropped by the keyword filter.
     */
    public final boolean isFiltered(String tagEpc, String tagTid) {
        // Read once so a concurrent update cannot change the keyword between the two checks.
        String filterKw = this.filterKeyword;
        if (filterKw == null) return false;
        // Only the tag values are lower-cased, so the keyword must already be lower case: keyword
        // "abc" keeps EPC "XABCY", while a keyword containing capitals never matches.
        if (tagEpc != null && tagEpc.toLowerCase().contains(filterKw)) return false;
        if (tagTid != null && tagTid.toLowerCase().contains(filterKw)) return false;
        // Reached when neither identifier contains the keyword or both are null, so the tag is
        // dropped.
        return true;
    }

    /**
     * Builds a MULTIMODAL envelope with exactly one data entry; empty code, image and OCR lists
     * and a missing RFID or NFC part are left out of the entry rather than sent as null.
     */
    public final JSONObject buildMultimodalPayload(MultimodalScan scan) throws JSONException {
        long nowMs = System.currentTimeMillis();
        JSONObject root = new JSONObject();
        root.put("command", "MULTIMODAL");
        root.put("status", "SUCCESS");
        // A fresh random ID on every call, so building the same scan twice gives two different
        // command_id values.
        root.put("command_id", UUID.randomUUID().toString());
        JSONObject parameters = new JSONObject();
        parameters.put("parser", "multimodal");
        parameters.put("tags_found", 1);
        parameters.put("schema_version", 1);
        root.put("parameters", parameters);

        JSONObject entry = new JSONObject();
        entry.put("schema_version", 1);
        entry.put("scan_id", scan.scanId);
        String identity = scan.identity();

        JSONObject anchor = new JSONObject();
        MultimodalScan.AnchorMode anchorMode = scan.anchorMode;
        anchor.put("modality", anchorMode != null ? anchorMode.name() : JSONObject.NULL);
        String ref;
        if (anchorMode == null) {
            ref = "";
        } else {
            // Chosen by ordinal, not by name, so reordering the AnchorMode constants changes the
            // ref strings; ordinal 0 and any ordinal above 4 give "rfid".
            switch (anchorMode.ordinal()) {
                case 1:
                    ref = "nfc";
                    break;
                case 2:
                    ref = "codes";
                    break;
                case 3:
                    ref = "images";
                    break;
                case 4:
                    ref = "ocr";
                    break;
                default:
                    ref = "rfid";
                    break;
            }
        }
        anchor.put("ref", ref);
        anchor.put("identity", identity);
        entry.put("anchor", anchor);
        String outboxKey = scan.outboxKey;
        // Falls back to the anchor identity when outbox_key is null or empty.
        entry.put("outbox_key", outboxKey != null && !outboxKey.isEmpty() ? scan.outboxKey : identity);

        JSONObject spatiotemporal = new JSONObject();
        // Start and completion times are whole seconds; completion is the time this payload is
        // built, not a value stored on the scan.
        spatiotemporal.put("scan_started", scan.startedAtMs / 1000L);
        spatiotemporal.put("scan_completed", nowMs / 1000L);
        // Offset in whole minutes including daylight saving, e.g. an offset of 3,600,000 ms gives
        // 60.
        spatiotemporal.put("tz_offset_minutes", TimeZone.getDefault().getOffset(nowMs) / 60000);
        Object gps = null;
        if (isGpsEnabled()) {
            // A configured GPS override takes precedence over the scan's own fix
            double[] override = getGpsOverride();
            // The override replaces all three coordinates, and because its altitude is always 0.0,
            // overridden positions carry a null altitude.
            double latitude = override != null ? override[0] : scan.latitude;
            double longitude = override != null ? override[1] : scan.longitude;
            double altitude = override != null ? override[2] : scan.altitude;
            // A position of exactly 0,0 counts as no fix, and gps is then sent as null.
            if (latitude != 0.0 || longitude != 0.0) {
                JSONObject gpsObject = new JSONObject();
                gpsObject.put("latitude", latitude);
                gpsObject.put("longitude", longitude);
                gpsObject.put("altitude", altitude != 0.0 ? Double.valueOf(altitude) : JSONObject.NULL);
                if (override != null) {
                    gpsObject.put("accuracy_m", JSONObject.NULL);
                    gpsObject.put("gps_time", JSONObject.NULL);
                    gpsObject.put("override", true);
                } else {
                    float gpsAccuracy = scan.gpsAccuracy;
                    // Accuracy and time are null unless positive; gps_time is converted from
                    // milliseconds to seconds.
                    gpsObject.put("accuracy_m", gpsAccuracy > 0.0F ? Double.valueOf(gpsAccuracy) : JSONObject.NULL);
                    long gpsTimeMs = scan.gpsTimeMs;
                    gpsObject.put("gps_time", gpsTimeMs > 0L ? Long.valueOf(gpsTimeMs / 1000L) : JSONObject.NULL);
                    gpsObject.put("override", false);
                }
                gps = gpsObject;
            }
        }
        spatiotemporal.put("gps", gps == null ? JSONObject.NULL : gps);
        entry.put("spatiotemporal", spatiotemporal);

        TagInfo rfid = scan.rfid;
        if (rfid != null) {
            // A zero PC falls back to pcFromGetPC before the tag object is built.
            int pc = rfid.pc == 0 ? rfid.pcFromGetPC : rfid.pc;
            entry.put("rfid", buildTagObject(rfid.epc, rfid.tid, rfid.rssi, pc, rfid.opusInfo));
        }

        MultimodalScan.NfcEntry nfc = scan.nfc;
        if (nfc != null) {
            JSONObject nfcObject = new JSONObject();
            String uid = nfc.uid;
            nfcObject.put("uid", uid == null ? "" : uid);
            String tagTypeName = nfc.tagTypeName;
            if (tagTypeName == null) {
                // A missing tag type defaults to NFC_V, which also selects the NFC-V manufacturer
                // lookup below.
                tagTypeName = "NFC_V";
            }
            nfcObject.put("tag_type", tagTypeName);
            Object manufacturer;
            if ("NFC_A".equals(tagTypeName)) {
                manufacturer = NfcManufacturers.forNfcA(nfc.uid);
            } else {
                manufacturer = NfcManufacturers.forNfcV(nfc.uid);
            }
            nfcObject.put("nfc_ic_manufacturer", manufacturer == null ? JSONObject.NULL : manufacturer);
            Object url = nfc.url;
            nfcObject.put("url", url == null ? JSONObject.NULL : url);
            entry.put("nfc", nfcObject);
        }

        if (!scan.codes.isEmpty()) {
            JSONArray codes = new JSONArray();
            for (MultimodalScan.CodeCapture capture : scan.codes) {
                JSONObject code = new JSONObject();
                // Missing values become "" and a missing source becomes "camera"; each capture
                // time is in seconds.
                code.put("code_id", capture.codeId);
                String value = capture.value;
                code.put("value", value == null ? "" : value);
                Object dimension = capture.dimension;
                code.put("dimension", dimension == null ? JSONObject.NULL : dimension);
                Object symbology = capture.symbology;
                code.put("symbology", symbology == null ? JSONObject.NULL : symbology);
                String source = capture.source;
                code.put("source", source == null ? "camera" : source);
                code.put("captured_at", capture.capturedAtMs / 1000L);
                codes.put(code);
            }
            entry.put("codes", codes);
        }

        if (!scan.images.isEmpty()) {
            JSONArray images = new JSONArray();
            for (MultimodalScan.ImageRef imageRef : scan.images) {
                JSONObject image = new JSONObject();
                // Defaults are mime image/jpeg, source camera and upload_status pending; an absent
                // URL or hash is sent as null.
                image.put("image_id", imageRef.imageId);
                Object url = imageRef.url;
                image.put("url", url == null ? JSONObject.NULL : url);
                Object sha256 = imageRef.sha256;
                image.put("sha256", sha256 == null ? JSONObject.NULL : sha256);
                image.put("width", imageRef.width);
                image.put("height", imageRef.height);
                image.put("bytes", imageRef.bytes);
                String mime = imageRef.mime;
                image.put("mime", mime == null ? "image/jpeg" : mime);
                String source = imageRef.source;
                image.put("source", source == null ? "camera" : source);
                image.put("captured_at", imageRef.capturedAtMs / 1000L);
                String uploadStatus = imageRef.uploadStatus;
                image.put("upload_status", uploadStatus == null ? "pending" : uploadStatus);
                // encoding is "base64" only when inline data is present; otherwise both encoding
                // and data are null.
                image.put("encoding", imageRef.base64 != null ? "base64" : JSONObject.NULL);
                Object base64 = imageRef.base64;
                image.put("data", base64 == null ? JSONObject.NULL : base64);
                images.put(image);
            }
            entry.put("images", images);
        }

        if (!scan.ocr.isEmpty()) {
            JSONArray ocr = new JSONArray();
            for (MultimodalScan.OcrCapture capture : scan.ocr) {
                JSONObject ocrObject = new JSONObject();
                ocrObject.put("ocr_id", capture.ocrId);
                String text = capture.text;
                ocrObject.put("text", text == null ? "" : text);
                String source = capture.source;
                // OCR source defaults to "hardware", unlike the "camera" default used for codes
                // and images.
                ocrObject.put("source", source == null ? "hardware" : source);
                ocrObject.put("captured_at", capture.capturedAtMs / 1000L);
                ocr.put(ocrObject);
            }
            entry.put("ocr", ocr);
        }

        JSONArray data = new JSONArray();
        // The data array always holds this single entry.
        data.put(entry);
        root.put("data", data);
        return root;
    }

    /**
     * Builds the per-tag JSON shared by single scans, batches and multimodal entries; optional
     * readings are left out when zero or NaN, while lookups that find nothing are sent as null.
     */
    public final JSONObject buildTagObject(String epc, String tid, int rssi, int pc, OpusInfo opusInfo)
            throws JSONException {
        JSONObject tag = new JSONObject();
        // The EPC text comes from TagInfo.formatEpc together with the PC word.
        tag.put("epc", TagInfo.formatEpc(pc, epc));
        // The TID is cut to its first 24 characters
        String shortTid;
        if (tid == null) {
            shortTid = "";
        } else if (tid.length() > 24) {
            // For example a 32-character TID keeps only its first 24 characters.
            shortTid = tid.substring(0, 24);
        } else {
            shortTid = tid;
        }
        tag.put("tid", shortTid);
        // tag_type is judged on the shortened TID, while the chip manufacturer lookup below uses
        // the full TID.
        tag.put("tag_type", !shortTid.isEmpty() && TidUtil.isOpusTid(shortTid) ? "Opus" : "Generic");
        Object chipManufacturer = null;
        ChipManufacturers.Manufacturer chipInfo;
        if (tid != null && !tid.isEmpty() && (chipInfo = ChipManufacturers.lookup(tid)) != null) {
            chipManufacturer = chipInfo.value;
        }
        tag.put("chip_manufacturer", chipManufacturer == null ? JSONObject.NULL : chipManufacturer);
        CinDecoder.CompanyId cin = CinDecoder.decode(pc, epc);
        // When no company ID can be decoded only cin_brand is written, as null; cin_decimal and
        // cin_hex are left out.
        if (cin != null) {
            tag.put("cin_brand", cin.brand());
            tag.put("cin_decimal", cin.decimal);
            tag.put("cin_hex", cin.hex);
        } else {
            tag.put("cin_brand", JSONObject.NULL);
        }
        // Always null in the RFID tag object; only the multimodal NFC part fills an NFC
        // manufacturer.
        tag.put("nfc_ic_manufacturer", JSONObject.NULL);
        String url = null;
        if (epc != null) {
            // URL stored for this EPC in urlByEpc, sent as "" when none is known; that map is
            // cleared on every disconnect.
            url = urlByEpc.get(epc);
        }
        tag.put("url", url != null ? url : "");
        // A zero RSSI counts as no reading and the key is left out.
        if (rssi != 0) {
            tag.put("rssi", (double) rssi);
        }
        if (pc != 0) {
            // The state name comes from decoding the PC word; pc 0 means no state key at all.
            tag.put("state", StateFormatter.displayName(StateFormatter.fromPcState(PcDecoded.decode(pc).state)));
        }
        JSONArray alarms = buildAlarms(pc, opusInfo);
        if (alarms != null) {
            tag.put("alarms", alarms);
        }
        if (opusInfo != null) {
            OpusMeasurement measurement = opusInfo.measurement;
            double temperature = measurement.temperature;
            if (!Double.isNaN(temperature)) {
                // Rounded to two decimals, e.g. 21.456 becomes 21.46; NaN means no reading and no
                // key.
                tag.put("temperature", Math.round(temperature * 100.0) / 100.0);
            }
            double batteryVoltage = measurement.batteryVoltage;
            if (!Double.isNaN(batteryVoltage)) {
                // Voltage keeps three decimals, e.g. 3.04567 becomes 3.046.
                tag.put("battery_voltage", Math.round(batteryVoltage * 1000.0) / 1000.0);
            }
            int onChipRssi = measurement.onChipRssi;
            if (onChipRssi > 0) {
                tag.put("on_chip_rssi", onChipRssi);
            }
            int sampleCount = measurement.sampleCount;
            if (sampleCount > 0) {
                tag.put("samples", sampleCount);
            }
        }
        // Seconds since the epoch at build time, so tags built by flushBatch show the flush time
        // rather than the scan time.
        tag.put("time_last_seen", System.currentTimeMillis() / 1000L);
        return tag;
    }

    public final JSONObject buildScanPayload(double latitude, double longitude, double altitude, int rssi, int pc,
            OpusInfo opusInfo, String epc, String tid) throws JSONException {
        // Same SCAN envelope as flushBatch but with a single tag and without batch_interval_ms or
        // batch_timestamp.
        JSONObject root = new JSONObject();
        root.put("command", "SCAN");
        root.put("status", "SUCCESS");
        root.put("command_id", UUID.randomUUID().toString());
        JSONObject parameters = new JSONObject();
        parameters.put("parser", "opus");
        parameters.put("tags_found", 1);
        root.put("parameters", parameters);
        JSONArray data = new JSONArray();
        data.put(buildTagWithGps(latitude, longitude, altitude, rssi, pc, opusInfo, epc, tid));
        root.put("data", data);
        return root;
    }

    /**
     * Connect to the MQTT broker.
     */
    public final void connect(ConnectCallback callback) {
        // Guards run in order (disabled, already connected, attempt in progress, no network), and
        // each returns before any client is touched.
        if (!enabled) {
            Log.d("MqttManager", "MQTT is disabled, skipping connection");
            if (callback != null) {
                callback.onFailure("MQTT is disabled");
            }
            return;
        }

        // Already being connected is reported to the caller as success.
        if (isConnected()) {
            Log.d("MqttManager", "Already connected to MQTT broker");
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        if (connecting) {
            Log.d("MqttManager", "MQTT connection already in progress, skipping");
            if (callback != null) {
                callback.onFailure("Connection already in progress");
            }
            return;
        }

        // Defer to the watchdog when there's no network; if the check itself fails, try anyway.
        boolean hasNet = true;
        // Needs an active network with the internet capability; a null ConnectivityManager or
        // missing capabilities count as offline, but an exception during the check leaves hasNet
        // true.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                hasNet = false;
            } else {
                Network active = cm.getActiveNetwork();
                if (active == null) {
                    hasNet = false;
                } else {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(active);
                    if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        hasNet = false;
                    }
                }
            }
        } catch (Exception ignored) {}
        if (!hasNet) {
            Log.d("MqttManager", "connect(): no network \u2014 deferring to watchdog");
            // The watchdog is scheduled to try again later, and the caller gets a localized
            // no-network failure message.
            scheduleWatchdog();
            if (callback != null) callback.onFailure(context.getString(R.string.mqtt_error_no_network));
            return;
        }

        // Set before teardown and client creation, so a second call during this window is turned
        // away.
        connecting = true;

        try {
            // Clean up previous client
            if (client != null) {
                // Marks teardown and posts a runnable to the main looper 750 ms later, before the
                // old client is disconnected.
                disconnecting = true;
                new Handler(Looper.getMainLooper()).postDelayed(new UiRunnable(15, this), 750);
                MqttAndroidClient oldClient = client;
                // Nulled before the old client is closed, so isConnected reports false for the
                // whole teardown.
                client = null;
                try {
                    // A no-op callback is installed first, so events the old client raises while
                    // disconnecting or closing do not reach this manager.
                    oldClient.setCallback(new NoOpMqttCallback());
                    if (oldClient.isConnected()) {
                        oldClient.disconnect();
                    }
                    oldClient.close();
                } catch (Exception e) {
                    // Errors while closing are logged and do not stop the new connection attempt.
                    Log.w("MqttManager", "Error closing previous MQTT client", e);
                }
            }

            // Normalize and build broker URL
            String brokerUrl = normalizeBrokerUrl(brokerHost) + ":" + brokerPort;
            // Append timestamp to make the client ID unique per connection
            String uniqueClientId = clientId + "_" + System.currentTimeMillis();

            Log.d("MqttManager", "Connecting to MQTT broker: " + brokerUrl);

            // A new client for every attempt; any previous one was closed above.
            client = new MqttAndroidClient(context, brokerUrl, uniqueClientId);

            Log.d("MqttManager", "=== MQTT Connect ===");
            Log.d("MqttManager", "  brokerUrl=" + brokerUrl);
            Log.d("MqttManager", "  clientId=" + uniqueClientId);
            // Logs only whether a password exists, never its value.
            Log.d("MqttManager", "  username=" + (username.isEmpty() ? "(none)" : username));
            Log.d("MqttManager", "  hasPassword=" + (!password.isEmpty()));

            final MqttAndroidClient capturedClient = client;
            // The callback is bound to this exact client instance, which is also captured for the
            // connect listener.
            capturedClient.setCallback(new ClientCallback(this, capturedClient));

            // Connection options
            MqttConnectOptions connOpts = new MqttConnectOptions();
            // Clean session means the broker keeps no subscriptions between connections, and with
            // automatic reconnect off the library will not reconnect by itself; connect times out
            // after 10 s and keep-alive is 60 s.
            connOpts.setCleanSession(true);
            connOpts.setAutomaticReconnect(false);
            connOpts.setConnectionTimeout(10);  // Connection timeout in seconds
            connOpts.setKeepAliveInterval(60);

            // Set username/password if provided
            if (username != null && !username.isEmpty()) {
                // An empty username or password is not sent at all.
                connOpts.setUserName(username);
            }
            if (password != null && !password.isEmpty()) {
                connOpts.setPassword(password.toCharArray());
            }

            // Connect asynchronously
            client.connect(connOpts, null, new MqttActionListener(this, capturedClient, brokerUrl, callback, 9));
        } catch (Exception e) {
            // Only synchronous setup errors land here; the flag is cleared so a later call can try
            // again.
            connecting = false;
            Log.e("MqttManager", "Error connecting to MQTT", e);
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
        }
    }

    public final JSONObject buildTagWithGps(double latitude, double longitude, double altitude, int rssi, int pc,
            OpusInfo opusInfo, String epc, String tid) throws JSONException {
        // Adds a gps object to the shared tag JSON when GPS is on and a position is known; missing
        // parts are left out rather than sent as null, unlike the multimodal form.
        JSONObject tag = buildTagObject(epc, tid, rssi, pc, opusInfo);
        if (isGpsEnabled()) {
            double[] override = getGpsOverride();
            // The three checks replace latitude, longitude and altitude together; the override
            // altitude is 0.0, so the altitude key is then left out.
            if (override != null) {
                latitude = override[0];
            }
            if (override != null) {
                longitude = override[1];
            }
            if (override != null) {
                altitude = override[2];
            }
            // 0,0 counts as no fix, and no gps key is added.
            if (latitude != 0.0 || longitude != 0.0) {
                JSONObject gps = new JSONObject();
                gps.put("latitude", latitude);
                gps.put("longitude", longitude);
                if (altitude != 0.0) {
                    gps.put("altitude", altitude);
                }
                if (override != null) {
                    // The override key is written only when true; a position from the device has
                    // no override key.
                    gps.put("override", true);
                }
                tag.put("gps", gps);
            }
        }
        return tag;
    }

    /**
     * Disconnect from the MQTT broker.
     */
    public final void disconnect() {
        Log.d("MqttManager", "disconnect() called, isConnected=" + connected
                + " batchQueueSize=" + batchQueue.size());

        // Removed first so no pending watchdog run survives the teardown.
        watchdogHandler.removeCallbacks(watchdogTask);

        // The flag is set and its delayed runnable posted even when there is no client.
        disconnecting = true;
        new Handler(Looper.getMainLooper()).postDelayed(new UiRunnable(15, this), 750);

        // Stop the heartbeat loop
        heartbeatHandler.removeCallbacks(heartbeatTask);
        Log.d("MqttManager", "PONG heartbeat stopped");

        // Cancel scheduled batch, flush remaining
        synchronized (this) {
            // Cleared under the same lock publishScanData uses for scheduling, so the next scan
            // starts a fresh batch timer.
            batchScheduled = false;
            mainHandler.removeCallbacks(batchTask);
            Log.d("MqttManager", "Batch scheduler stopped");
        }
        // Leftover scans are flushed before the client disconnects, so they are published while
        // still connected or land in the pending queue.
        if (!batchQueue.isEmpty()) {
            Log.d("MqttManager", "Flushing " + batchQueue.size() + " queued tags");
            flushBatch();
        }

        // Clearing connecting lets an immediate connect, as in saveSettings, go ahead.
        connecting = false;
        batchPending = false;
        // Clear dedupe and urlByEpc so the next session starts clean.
        lastScanTimes.clear();
        urlByEpc.clear();
        // The client is disconnected but neither closed nor nulled; connected stays unchanged if
        // the client was not connected or disconnect throws.
        if (client != null && client.isConnected()) {
            try {
                client.disconnect();
                connected = false;
                // The state broadcast is sent only on this path, after connected has been cleared.
                broadcastConnectionState();
                Log.i("MqttManager", "Disconnected from MQTT broker");
            } catch (Exception e) {
                Log.e("MqttManager", "Error disconnecting from MQTT", e);
            }
        } else {
            Log.d("MqttManager", "disconnect(): client already null or not connected");
        }
    }

    public final void flushPendingQueue() {
        if (pendingQueue.isEmpty()) return;
        // While offline the messages stay queued and the method does nothing.
        if (!isConnected()) {
            Log.d("MqttManager", "Cannot flush pending queue: not connected. "
                  + pendingQueue.size() + " messages waiting.");
            return;
        }
        int count = 0;
        PendingMessage pending;
        // Drains in FIFO order; each publish is started asynchronously with its own
        // PendingPublishListener.
        while ((pending = pendingQueue.poll()) != null) {
            String topic = pending.topic;
            String payload = pending.payload;
            count++;
            try {
                MqttMessage message = new MqttMessage(payload.getBytes(StandardCharsets.UTF_8));
                message.setQos(1);
                message.setRetained(false);
                client.publish(topic, message, null, new PendingPublishListener(this, topic, payload, 29, false));
            } catch (Exception e) {
                // A synchronous publish error puts the message back at the tail and stops, so it
                // ends up behind any messages still waiting.
                Log.e("MqttManager", "Error publishing pending message, re-queuing", e);
                // Re-queue the failed message
                pendingQueue.offer(new PendingMessage(topic, payload));
                break;
            }
        }
        Log.i("MqttManager", "Flushed " + count + " pending messages. Remaining: " + pendingQueue.size());

        // Notify listener that pending queue status might have changed
        final int pendingCount = pendingQueue.size();
        // Listeners get the remaining count on the main thread, as they do when a message is
        // queued.
        final StateListener listener = stateListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new UiRunnable(listener, pendingCount));
        }
    }

    public final String dataTopic() {
        // Unified mode gives devices/<id>/data, e.g. topicId "dev42" gives "devices/dev42/data";
        // legacy mode uses the scan topic.
        if (isUnifiedMode()) {
            return deviceTopicBase().concat("/data");
        }
        return topicScan;
    }

    /** Returns {latitude, longitude, 0.0} when a GPS override is configured, else null. */
    public final double[] getGpsOverride() {
        // Reads the AppSettings file, separate from the MQTT preferences, on every call.
        SharedPreferences appSettings = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        if (!appSettings.getBoolean("gps_override_enabled", false)) {
            return null;
        }
        // Coordinates are kept as raw double bits in long entries; both keys must exist, otherwise
        // no override applies even when the switch is on.
        if (appSettings.contains("gps_override_lat") && appSettings.contains("gps_override_lon")) {
            return new double[]{Double.longBitsToDouble(appSettings.getLong("gps_override_lat", 0L)),
                    Double.longBitsToDouble(appSettings.getLong("gps_override_lon", 0L)), 0.0};
        }
        return null;
    }

    public final SettingsSnapshot snapshot() {
        // Copies the current field values, password included.
        return new SettingsSnapshot(
                enabled, brokerHost, brokerPort, username, password,
                topicScan, topicLogger, topicId, commandEnabled, clientId,
                batchEnabled, batchIntervalMs
        );
    }

    public final String deviceTopicBase() {
        // Callers append /data, /pong or /command to this base, e.g. "dev42" gives
        // "devices/dev42".
        return "devices/" + topicId;
    }

    public final boolean isConnected() {
        // All three must hold: the connected flag, a client object, and the client's own connected
        // report.
        return connected && client != null && client.isConnected();
    }

    public final boolean isGpsEnabled() {
        // GPS counts as on unless gps_enabled is explicitly false.
        return context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getBoolean("gps_enabled", true);
    }

    public final boolean isUnifiedMode() {
        // A whitespace-only ID counts as empty, so "  " means legacy mode.
        return topicId != null && !topicId.trim().isEmpty();
    }

    public final void loadSettings() {
        // Each setting falls back to its default when the key is absent.
        enabled = prefs.getBoolean("mqtt_enabled", false);
        brokerHost = prefs.getString("mqtt_server_url", "tcp://mqtt.broker.example");
        brokerPort = prefs.getInt("mqtt_port", 1883);
        username = prefs.getString("mqtt_username", "");
        password = prefs.getString("mqtt_password", "");
        topicScan = prefs.getString("mqtt_topic_scan", "qdat/scan");
        topicLogger = prefs.getString("mqtt_topic_logger", "qdat/logger");
        topicId = prefs.getString("mqtt_topic_id", "");
        commandEnabled = prefs.getBoolean("mqtt_command_enabled", true);
        // The default includes the current time and is not written back here, so without a stored
        // mqtt_client_id every load picks a new base ID.
        clientId = prefs.getString("mqtt_client_id", "qdat_" + System.currentTimeMillis());
        batchEnabled = prefs.getBoolean("mqtt_batch_enabled", false);
        batchIntervalMs = prefs.getInt("mqtt_batch_interval_ms", 1000);
        // Load the command ignore list; unknown names are skipped
        ignoredCommandTypes.clear();
        // Parsed as comma-separated names with spaces trimmed: "A, B" adds the CommandType
        // constants named A and B, and a name with no constant is skipped.
        String ignoredStr = prefs.getString("mqtt_ignored_command_types", "");
        if (ignoredStr != null && !ignoredStr.isEmpty()) {
            for (String name : ignoredStr.split(",")) {
                try { ignoredCommandTypes.add(CommandType.valueOf(name.trim())); } catch (IllegalArgumentException ignored) {}
            }
        }
        Log.d("MqttManager", "=== MQTT Settings Loaded ===");
        Log.d("MqttManager", "  enabled=" + enabled);
        Log.d("MqttManager", "  server=" + brokerHost + ":" + brokerPort);
        ErrorLogger.appendAndLog(new StringBuilder("  username="), username.isEmpty() ? "(none)" : username,
                "MqttManager");
        // The password is masked in the log.
        Log.d("MqttManager", "  password=" + (password.isEmpty() ? "(none)" : "****"));
        Log.d("MqttManager", "  clientId=" + clientId);
        Log.d("MqttManager", "  topicId=" + (topicId.isEmpty() ? "(none)" : topicId));
        Log.d("MqttManager", "  topicScan=" + topicScan);
        Log.d("MqttManager", "  topicLogger=" + topicLogger);
        Log.d("MqttManager", "  unifiedMode=" + isUnifiedMode());
        Log.d("MqttManager", "  commandEnabled=" + commandEnabled);
        Log.d("MqttManager", "  batchEnabled=" + batchEnabled + " interval=" + batchIntervalMs + "ms");
    }

    public final void broadcastConnectionState() {
        try {
            // The intent carries no extras, so it only signals that the state changed; any failure
            // to send is ignored.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.mitalor.qdat.MQTT_CONNECTION_STATE"));
        } catch (Exception ignored) {}
    }

    public final synchronized MqttOutbox outbox() {
        // Synchronized on this manager, and the shared instance is created under the MqttOutbox
        // class lock with a second null check, so only one outbox is ever created.
        if (outbox == null) {
            SharedPreferences appSettings = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
            Uri queueUri = null;
            // Optional queue location from AppSettings; a missing, empty or unparsable value
            // leaves it null.
            String uriString = appSettings.getString("mqtt_queue_uri", null);
            if (uriString != null && !uriString.isEmpty()) {
                try {
                    queueUri = Uri.parse(uriString);
                } catch (Exception ignored) {}
            }
            // The URI matters only when the shared instance is first created; later changes to the
            // setting do not affect an existing outbox.
            if (MqttOutbox.instance == null) {
                synchronized (MqttOutbox.class) {
                    if (MqttOutbox.instance == null) {
                        MqttOutbox.instance = new MqttOutbox(context, queueUri);
                    }
                }
            }
            outbox = MqttOutbox.instance;
        }
        return outbox;
    }

    /** Publishes all queued scan entries as one SCAN payload. */
    public final void flushBatch() {
        // Drains everything queued at this moment into one payload; scans added while it drains
        // may join it or wait for the next flush.
        if (batchQueue.isEmpty()) return;
        ArrayList<BatchScanEntry> entries = new ArrayList<>();
        BatchScanEntry queued;
        while ((queued = batchQueue.poll()) != null) {
            entries.add(queued);
        }
        if (entries.isEmpty()) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            root.put("command", "SCAN");
            root.put("status", "SUCCESS");
            root.put("command_id", UUID.randomUUID().toString());
            JSONObject parameters = new JSONObject();
            parameters.put("parser", "opus");
            // tags_found equals the number of drained entries, e.g. three scans in one interval
            // give 3.
            parameters.put("tags_found", entries.size());
            parameters.put("batch_interval_ms", batchIntervalMs);
            root.put("parameters", parameters);
            JSONArray data = new JSONArray();
            int size = entries.size();
            for (int index = 0; index < size; index++) {
                BatchScanEntry entry = entries.get(index);
                // GPS enablement and any override are read now, at flush time, for every entry.
                data.put(buildTagWithGps(entry.latitude, entry.longitude, entry.altitude, entry.rssi, entry.pc,
                        entry.opusInfo, entry.epc, entry.tid));
            }
            root.put("data", data);
            // Flush time in whole seconds.
            root.put("batch_timestamp", System.currentTimeMillis() / 1000L);
            // Published or queued like any other message; BatchPublishCallback receives the
            // drained entries.
            publishOrQueue(dataTopic(), root.toString(), new BatchPublishCallback(entries));
        } catch (JSONException e) {
            Log.e("MqttManager", "Error creating batch JSON payload", e);
        }
    }

    public final void publishLoggerData(String epc, int pc, OpusInfo opusInfo, String commandId, int batch,
            ArrayList<LoggerSample> samples, int remaining, JSONObject config, PublishCallback callback) {
        // Unlike publishScanData, callback must be non-null here; this path also skips the keyword
        // filter, the dedupe and the outbox.
        if (!DemoEntitlement.isAvailable()) {
            callback.onFailure("MQTT feature not available in this flavor");
            return;
        }
        if (!enabled) {
            callback.onFailure("MQTT not enabled");
            return;
        }
        try {
            JSONObject root = new JSONObject();
            root.put("command", "READ");
            root.put("status", "SUCCESS");
            root.put("command_id", commandId);
            root.put("epc", TagInfo.formatEpc(pc, epc));
            JSONObject data = new JSONObject();
            data.put("batch", batch);
            // complete becomes true once remaining is 0 or less.
            data.put("complete", remaining <= 0);
            // Config and alarms go with the first batch only
            if (batch == 1) {
                if (config != null) {
                    data.put("config", config);
                }
                JSONArray alarms = buildAlarms(pc, opusInfo);
                if (alarms != null) {
                    data.put("alarms", alarms);
                }
            }
            JSONArray sampleArray = new JSONArray();
            for (LoggerSample sample : samples) {
                JSONObject sampleObject = new JSONObject();
                sampleObject.put("index", sample.index);
                sampleObject.put("timestamp", sample.timestamp);
                // Sample temperature rounded to two decimals, e.g. 4.567 becomes 4.57.
                sampleObject.put("temp", Math.round(sample.temperature * 100.0) / 100.0);
                sampleArray.put(sampleObject);
            }
            data.put("samples", sampleArray);
            root.put("data", data);
            // Unified mode shares devices/<id>/data with scans; legacy mode uses the logger topic.
            publishOrQueue(isUnifiedMode() ? deviceTopicBase().concat("/data") : topicLogger, root.toString(),
                    callback);
        } catch (JSONException e) {
            Log.e("MqttManager", "Error creating logger JSON payload", e);
            callback.onFailure(e.getMessage());
        }
    }
}
