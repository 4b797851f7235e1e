/* Plain stand-in for kotlinx.coroutines' Flow (library code FlowCollectorAdapter implements). */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Flow {
    Object collect(FlowCollector collector, Continuation completion);
}
