package unnamed;

/** The MQTT settings at one moment. */
public final class SettingsSnapshot {
    public final boolean enabled;
    public final String brokerHost;
    public final int brokerPort;
    public final String username;
    public final String password;
    public final String topicScan;
    public final String topicLogger;
    public final String topicId;
    public final boolean commandEnabled;
    public final String clientId;
    public final boolean batchEnabled;
    public final int batchIntervalMs;

    public SettingsSnapshot(boolean enabled, String brokerHost, int brokerPort, String username, String password,
            String topicScan, String topicLogger, String topicId, boolean commandEnabled, String clientId,
            boolean batchEnabled, int batchIntervalMs) {
        this.enabled = enabled;
        this.brokerHost = brokerHost;
        this.brokerPort = brokerPort;
        this.username = username;
        this.password = password;
        this.topicScan = topicScan;
        this.topicLogger = topicLogger;
        this.topicId = topicId;
        this.commandEnabled = commandEnabled;
        this.clientId = clientId;
        this.batchEnabled = batchEnabled;
        this.batchIntervalMs = batchIntervalMs;
    }
}
