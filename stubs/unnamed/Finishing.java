/* Plain stand-in for kotlinx.coroutines' JobSupport.Finishing, a job's state while it completes (library code AwaitContinuation reads). */
package unnamed;

public interface Finishing {
    Throwable getRootCause();
}
