/* Plain stand-in for kotlinx.coroutines' fuseSharedFlow (library code FlowCollectorAdapter calls); with no channel flows here, the flow stays as it is. */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class FlowUtils {
    public static Flow fuseShared(Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return flow;
    }
}
