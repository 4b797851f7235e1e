/*
 * Swaps thread-local values carried in a coroutine context in and out around a run.
 * `updateThreadContext` installs the context's values and returns the previous state.
 * `restoreThreadContext` needs exactly that returned object to put the old values back. Only three
 * kinds of state pass between them: the NO_THREAD_ELEMENTS marker, a ThreadContextSnapshot, and
 * the previous value of a single thread local. `getThreadContext` folds the context from 0 with
 * `threadCountKey`, and an Integer result sizes the snapshot that `update` builds.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class ThreadContextUtil {
    public static final Symbol NO_THREAD_ELEMENTS = new Symbol("NO_THREAD_ELEMENTS", 5);
    public static final ContextKey threadCountKey = new ContextKey(6);
    public static final ContextKey threadLocalKey = new ContextKey(7);
    public static final ContextKey contextKey = new ContextKey(8);

    public static final void restoreThreadContext(CoroutineContext coroutineContext, Object oldState) {
        // The marker means `update` changed nothing, so there is nothing to restore.
        if (oldState == NO_THREAD_ELEMENTS) {
            return;
        }
        // Any state that is not a snapshot is the old value of a lone thread local. Its element is
        // found again by folding with `threadLocalKey`.
        if (!(oldState instanceof ThreadContextSnapshot)) {
            Object fold = coroutineContext.fold(null, threadLocalKey);
            fold.getClass();
            ((ThreadLocalElement) fold).threadLocal.set(oldState);
            return;
        }
        ThreadContextSnapshot threadContextSnapshot = (ThreadContextSnapshot) oldState;
        ThreadLocalElement[] threadLocalElementArr = threadContextSnapshot.elements;
        // Values are put back from the last element down to the first. Example: three elements
        // restore indices 2, 1 and 0. An empty array returns at once.
        int length = threadLocalElementArr.length - 1;
        if (length < 0) {
            return;
        }
        while (true) {
            int i = length - 1;
            ThreadLocalElement threadLocalElement = threadLocalElementArr[length];
            threadLocalElement.getClass();
            threadLocalElement.threadLocal.set(threadContextSnapshot.values[length]);
            if (i < 0) {
                return;
            } else {
                length = i;
            }
        }
    }

    public static final Object getThreadContext(CoroutineContext context) {
        Object fold = context.fold(0, threadCountKey);
        fold.getClass();
        return fold;
    }

    public static final Object updateThreadContext(CoroutineContext context, Object state) {
        if (state == null) {
            state = getThreadContext(context);
        }
        // The identity test holds for an autoboxed 0 because Integer.valueOf caches values from
        // -128 to 127.
        if (state == Integer.valueOf(0)) {
            return NO_THREAD_ELEMENTS;
        }
        if (state instanceof Integer) {
            // Folding with `contextKey` fills the new snapshot, and that snapshot is returned as
            // the state to restore.
            return context.fold(new ThreadContextSnapshot(((Number) state).intValue(), context), contextKey);
        }
        // A single element sets its saved value directly and returns the prior one for restore.
        ThreadLocalElement threadLocalElement = (ThreadLocalElement) state;
        ThreadLocal threadLocal = threadLocalElement.threadLocal;
        Object previous = threadLocal.get();
        threadLocal.set(threadLocalElement.savedValue);
        return previous;
    }
}
