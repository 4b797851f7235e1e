/* Plain stand-in for kotlinx.coroutines' FusibleFlow (library code FlowCollectorAdapter implements). */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface FusibleFlow {
    Flow fuse(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
}
