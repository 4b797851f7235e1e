/* Plain stand-in for kotlinx.coroutines' ThreadState: the thread-local elements of a context and their saved values (library code ThreadContextUtil uses). */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ThreadContextSnapshot {
    public final ThreadLocalElement[] elements;
    public final Object[] values;

    public ThreadContextSnapshot(int count, CoroutineContext context) {
        elements = new ThreadLocalElement[count];
        values = new Object[count];
    }
}
