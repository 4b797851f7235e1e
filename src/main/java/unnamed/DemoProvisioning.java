package unnamed;

/** Broker settings handed out for a demo session. */
public final class DemoProvisioning {
    public final String brokerUrl;
    public final int port;
    public final String username;
    public final String password;
    public final String topicId;

    public DemoProvisioning(String brokerUrl, int port, String username, String password, String topicId) {
        this.brokerUrl = brokerUrl;
        this.port = port;
        this.username = username;
        this.password = password;
        this.topicId = topicId;
    }
}
