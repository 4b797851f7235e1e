package unnamed;

/** Takes the commands that arrive on the device's command topic. */
public interface CommandRouter {
    void route(MqttCommand command);
}
