/* Plain stand-in for CameraX's RetryPolicy (library code TimeoutRetryPolicy implements). */
package unnamed;

public interface RetryPolicy {
    RetryDecision evaluate(RetryContext context);

    long getTimeoutMillis();
}
