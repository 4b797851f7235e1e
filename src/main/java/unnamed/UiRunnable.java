package unnamed;

/** Main-thread jobs: tell a listener the pending count, (kind 15) end MqttManager's teardown window, or (kind 21) stop
 *  the inventory before the arm dialog reads its tag. */
public final class UiRunnable implements Runnable {
    private final int kind;
    private final StateListener listener;
    private final int count;
    private final MqttManager manager;
    private final OpusArmDialog armDialog;

    public UiRunnable(StateListener listener, int count) {
        this.kind = -1;
        this.listener = listener;
        this.count = count;
        this.manager = null;
        this.armDialog = null;
    }

    public UiRunnable(int kind, MqttManager manager) {
        this.kind = kind;
        this.listener = null;
        this.count = 0;
        this.manager = manager;
        this.armDialog = null;
    }

    public UiRunnable(int kind, OpusArmDialog armDialog) {
        this.kind = kind;
        this.listener = null;
        this.count = 0;
        this.manager = null;
        this.armDialog = armDialog;
    }

    @Override
    public void run() {
        if (kind == 15) {
            manager.disconnecting = false;
        } else if (kind == 21) {
            armDialog.inventory.stopInventory();
        } else {
            listener.onPendingCountChanged(count);
        }
    }
}
