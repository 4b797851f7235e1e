/* Plain stand-in for the Kotlin stdlib's RestrictedContinuationImpl that wraps a suspend function's completion in an empty context (library code ContinuationHelper makes). */
package unnamed;

public final class DirectBaseContinuation extends AbstractCoroutine {
    public DirectBaseContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public ChannelSpec getContext() {
        return EmptyContexts.instance;
    }

    @Override
    public Object invokeSuspend(Object result) {
        GraphMenuBuilder.throwOnFailure(result);
        return result;
    }
}
