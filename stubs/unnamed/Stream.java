/* Plain stand-in for kotlinx.coroutines' Flow (library code FlowCollectorAdapter implements). */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Stream {
    Object collect(FlowValue collector, Continuation completion);
}
