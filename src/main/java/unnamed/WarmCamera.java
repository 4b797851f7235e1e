package unnamed;

/** RfidService's camera hand-off: the camera screen that is open listens to it, and lets go when it closes. */
public final class WarmCamera {
    private volatile Object listener;

    public void setListener(Object listener) {
        this.listener = listener;
    }
}
