/* Plain stand-in for CameraX's RetryPolicy.ExecutionState (library code TimeoutRetryPolicy reads). */
package unnamed;

public class RetryContext {
    public long elapsedMillis;
}
