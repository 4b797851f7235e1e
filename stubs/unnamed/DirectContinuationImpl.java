/* Plain stand-in for the Kotlin stdlib's coroutine for a suspend block in an empty context (library code ContinuationHelper makes): once resumed, it runs the block on its receiver. */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class DirectContinuationImpl extends RestrictedContinuationImpl {
    private final Object receiver;
    private final Function2 block;
    private int label;

    public DirectContinuationImpl(Continuation completion, Object receiver, Function2 block) {
        super(completion);
        this.receiver = receiver;
        this.block = block;
    }

    @Override
    protected Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return label++ == 0 ? block.invoke(receiver, this) : result;
    }
}
