/* Plain stand-in for kotlinx.coroutines' Channel() (library code ChannelBuffer calls). */
package unnamed;

public final class ChannelFactory {
    public static BufferChannel createChannel(int capacity, Object onBufferOverflow, ActionSwitch onUndeliveredElement, int defaults) {
        return new BufferChannel();
    }
}
