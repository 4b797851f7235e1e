/* Plain stand-in for the shared flow that library code FlowCollectorAdapter (kotlinx.coroutines' ReadonlySharedFlow) delegates to. */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendCollector {
    Object collect(FlowCollector collector, Continuation completion);
}
