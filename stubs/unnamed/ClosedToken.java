/* Plain stand-in for kotlinx.coroutines' closed-channel result (library code ChannelBuffer stops at). */
package unnamed;

public final class ClosedToken {
    public static final ClosedToken INSTANCE = new ClosedToken();
}
