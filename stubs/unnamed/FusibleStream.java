/* Plain stand-in for kotlinx.coroutines' FusibleFlow (library code FlowCollectorAdapter implements). */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface FusibleStream {
    Stream fuse(CoroutineContext context, int capacity, CoroutineContextHolder onBufferOverflow);
}
