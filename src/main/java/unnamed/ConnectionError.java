package unnamed;

/** An MQTT connection failure: whether to tell the user, the reason code and the message. */
public final class ConnectionError {
    public final boolean notify;
    public final int reasonCode;
    public final String message;

    public ConnectionError(boolean notify, int reasonCode, String message) {
        this.notify = notify;
        this.reasonCode = reasonCode;
        this.message = message;
    }
}
