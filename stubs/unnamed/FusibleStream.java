/* Plain stand-in for kotlinx.coroutines' FusibleFlow (library code FlowCollectorAdapter implements). */
package unnamed;

public interface FusibleStream {
    Stream fuse(ChannelSpec context, int capacity, CoroutineContextHolder onBufferOverflow);
}
