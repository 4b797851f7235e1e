/* Plain stand-in for the Kotlin stdlib's coroutine for a suspend block in an empty context (library code ContinuationHelper makes). */
package unnamed;

public final class DirectContinuationImpl implements Continuation<Object> {
    public DirectContinuationImpl(Continuation completion, Continuation receiver, SuspendBlock block) {}

    @Override
    public ChannelSpec getContext() {
        return EmptyContexts.instance;
    }
}
