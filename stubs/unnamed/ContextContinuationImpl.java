/* Plain stand-in for the Kotlin stdlib's coroutine for a suspend block in its completion's context (library code ContinuationHelper makes). */
package unnamed;

public final class ContextContinuationImpl implements Continuation<Object> {
    private final ChannelSpec context;

    public ContextContinuationImpl(Continuation completion, ChannelSpec context, SuspendBlock block, Continuation receiver) {
        this.context = context;
    }

    @Override
    public ChannelSpec getContext() {
        return context;
    }
}
