package unnamed;

/** State of the MQTT connection as last reported. */
public final class ConnectionState {
}
