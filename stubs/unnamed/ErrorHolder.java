/* Plain stand-in for kotlinx.coroutines' CompletedExceptionally, a job's state once it failed (library code AwaitContinuation reads). */
package unnamed;

public class ErrorHolder {
    public Throwable cause;
}
