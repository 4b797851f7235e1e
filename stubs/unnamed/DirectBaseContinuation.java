/* Plain stand-in for the Kotlin stdlib's RestrictedContinuationImpl that wraps a suspend function's completion in an empty context (library code ContinuationHelper makes). */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class DirectBaseContinuation extends RestrictedContinuationImpl {
    public DirectBaseContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
