package unnamed;

/** Told about the MQTT link: queued messages waiting, and failures the user should see. */
public interface StateListener {
    default void onPendingCountChanged(int pendingCount) {
    }

    default void onConnectionFailure(ConnectionError error) {
    }
}
