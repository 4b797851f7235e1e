package unnamed;

/** Told by MqttManager whether a publish reached the broker. */
public interface PublishCallback {
    void onSuccess();

    void onFailure(String message);
}
