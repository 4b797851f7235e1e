/* Plain stand-in for kotlinx.coroutines' Channel (library code ChannelBuffer closes and drains); nothing sends to it, so once closed it gives only its closed token. */
package unnamed;

public class Channel {
    private boolean closed;

    /** Closes the channel; false if it was closed already. */
    public boolean closeWith(Throwable cause, boolean cancel) {
        if (closed) {
            return false;
        }
        closed = true;
        return true;
    }

    public Object poll() {
        return closed ? ClosedToken.INSTANCE : null;
    }
}
