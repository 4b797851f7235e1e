/* Plain stand-in for Kotlin's BaseContinuationImpl (library code ContinuationHelper, SuspendContinuationImpl and PoolingContainer use). */
package unnamed;

public abstract class AbstractCoroutine implements Continuation<Object> {
    public final Continuation completion;

    public AbstractCoroutine(Continuation completion) {
        this.completion = completion;
    }

    public Continuation create(Continuation value, Continuation completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    public abstract Object invokeSuspend(Object result);
}
