/* Plain stand-in for kotlinx.coroutines' Job (library code AwaitContinuation uses). */
package unnamed;

public interface CoroutineJob {
    Object getState();

    Throwable getCancellationCause();
}
