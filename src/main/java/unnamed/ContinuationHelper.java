package unnamed;

public abstract class ContinuationHelper {
    public static Continuation createCoroutine(Continuation continuation, Continuation continuation2, SuspendBlock suspendBlock) {
        if (suspendBlock instanceof AbstractCoroutine) {
            return ((AbstractCoroutine) suspendBlock).create(continuation, continuation2);
        }
        ChannelSpec context = continuation2.getContext();
        if (context == EmptyContexts.instance) {
            return new DirectContinuationImpl(continuation2, continuation, suspendBlock);
        }
        return new ContextContinuationImpl(continuation2, context, suspendBlock, continuation);
    }

    public static Continuation intercepted(Continuation continuation) {
        ContinuationImpl continuationImpl;
        if (continuation instanceof ContinuationImpl) {
            continuationImpl = (ContinuationImpl) continuation;
        } else {
            continuationImpl = null;
        }
        if (continuationImpl != null) {
            Continuation<Object> intercepted = continuationImpl.intercepted();
            if (intercepted != null) {
                return intercepted;
            }
            return continuation;
        }
        return continuation;
    }

    public static Object startCoroutine(SuspendBlock suspendBlock, Object obj, Continuation continuation) {
        ChannelSpec context = continuation.getContext();
        AbstractCoroutine coroutine = context == EmptyContexts.instance ? new DirectBaseContinuation(continuation) : new SuspendContinuationImpl(continuation, context);
        // Ensures the block takes two arguments before it is invoked
        FunctionArityCheck.check(2, suspendBlock);
        return suspendBlock.invoke(obj, coroutine);
    }
}
