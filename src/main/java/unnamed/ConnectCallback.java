package unnamed;

public interface ConnectCallback {
    void onSuccess();

    void onFailure(String message);
}
