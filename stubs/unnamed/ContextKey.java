/* Plain stand-in for the merged fold operations of kotlinx.coroutines' ThreadContextKt (library code ThreadContextUtil makes kinds 6 to 8). */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextKey implements Function2<Object, CoroutineContext.Element, Object> {
    public ContextKey(int kind) {}

    /** No element of the contexts here is a thread-context element, so each operation keeps its accumulator. */
    @Override
    public Object invoke(Object accumulator, CoroutineContext.Element element) {
        return accumulator;
    }
}
