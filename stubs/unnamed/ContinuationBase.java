/* Plain stand-in for kotlinx.coroutines' CancellableContinuationImpl (library code AwaitContinuation extends). */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ContinuationBase {
    public ContinuationBase(int resumeMode, Continuation delegate) {}

    public abstract String name();

    public abstract Throwable getFailure(CoroutineJob parent);
}
