package unnamed;

/** Main-thread jobs: tell a listener the pending count, or (kind 15) end MqttManager's teardown window. */
public final class UiRunnable implements Runnable {
    private final int kind;
    private final StateListener listener;
    private final int count;
    private final MqttManager manager;

    public UiRunnable(StateListener listener, int count) {
        this.kind = -1;
        this.listener = listener;
        this.count = count;
        this.manager = null;
    }

    public UiRunnable(int kind, MqttManager manager) {
        this.kind = kind;
        this.listener = null;
        this.count = 0;
        this.manager = manager;
    }

    @Override
    public void run() {
        if (kind == 15) {
            manager.disconnecting = false;
        } else {
            listener.onPendingCountChanged(count);
        }
    }
}
