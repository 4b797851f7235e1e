package unnamed;

/** Hands a connection failure to a listener on the main thread. */
public final class DispatchRunnable implements Runnable {
    private final StateListener listener;
    private final int kind;
    private final ConnectionError error;

    public DispatchRunnable(StateListener listener, int kind, ConnectionError error) {
        this.listener = listener;
        this.kind = kind;
        this.error = error;
    }

    @Override
    public void run() {
        if (kind == 24) {
            listener.onConnectionFailure(error);
        }
    }
}
