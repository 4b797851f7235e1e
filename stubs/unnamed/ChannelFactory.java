/* Plain stand-in for kotlinx.coroutines' Channel() (library code ChannelBuffer calls). */
package unnamed;

public final class ChannelFactory {
    public static Channel createChannel(int capacity, Object onBufferOverflow, ActionSwitch onUndeliveredElement, int defaults) {
        return new Channel();
    }
}
