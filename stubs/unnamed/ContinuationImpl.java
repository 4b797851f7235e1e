/* Plain stand-in for Kotlin's ContinuationImpl, a continuation with its own context and no interceptor here (library code ContinuationHelper and SuspendContinuationImpl use). */
package unnamed;

public abstract class ContinuationImpl extends AbstractCoroutine {
    private final ChannelSpec context;

    public ContinuationImpl(Continuation<Object> completion, ChannelSpec context) {
        super(completion);
        this.context = context;
    }

    @Override
    public ChannelSpec getContext() {
        return context;
    }

    public Continuation<Object> intercepted() {
        return this;
    }
}
