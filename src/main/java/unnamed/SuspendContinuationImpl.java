/*
 * Wraps a completion with a non-empty context for startCoroutine; resuming rethrows a failed
 * result and otherwise passes the value through unchanged.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuationImpl extends ContinuationImpl {
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }

    public SuspendContinuationImpl(Continuation<Object> continuation, CoroutineContext context) {
        super(continuation, context);
    }
}
