/* Plain stand-in for the Kotlin stdlib's coroutine for a suspend block in its completion's context (library code ContinuationHelper makes): once resumed, it runs the block on its receiver. */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class ContextContinuationImpl extends ContinuationImpl {
    private final Function2 block;
    private final Object receiver;
    private int label;

    public ContextContinuationImpl(Continuation completion, CoroutineContext context, Function2 block, Object receiver) {
        super(completion, context);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    protected Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return label++ == 0 ? block.invoke(receiver, this) : result;
    }
}
