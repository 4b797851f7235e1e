package unnamed;

public final class SuspendContinuationImpl extends ContinuationImpl {
    @Override
    public final Object invokeSuspend(Object obj) {
        GraphMenuBuilder.throwOnFailure(obj);
        return obj;
    }

    public SuspendContinuationImpl(Continuation<Object> continuation, ChannelSpec channelSpec) {
        super(continuation, channelSpec);
    }
}
