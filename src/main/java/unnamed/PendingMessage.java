package unnamed;

/** A message published while offline, waiting for the connection. */
public final class PendingMessage {
    public final String topic;
    public final String payload;

    public PendingMessage(String topic, String payload) {
        this.topic = topic;
        this.payload = payload;
    }
}
