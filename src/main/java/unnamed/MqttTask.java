package unnamed;

import android.util.Log;

/** MqttManager's timed jobs: 0 batch flush, 1 connection watchdog, 2 PONG heartbeat. */
public final class MqttTask implements Runnable {
    /** Interval of the PONG heartbeat while connected. */
    static final long HEARTBEAT_INTERVAL_MS = 30_000L;

    private final MqttManager manager;
    private final int kind;

    public MqttTask(MqttManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                synchronized (manager) {
                    manager.batchScheduled = false;
                }
                manager.flushBatch();
                break;
            case 1:
                if (manager.enabled && !manager.isConnected()) {
                    Log.d("MqttManager", "Watchdog: reconnecting");
                    manager.connect(null);
                }
                break;
            case 2:
                manager.sendHeartbeat("PONG");
                manager.heartbeatHandler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
                break;
        }
    }
}
