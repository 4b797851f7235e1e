/* Plain stand-in for CameraX's RetryPolicy.RetryConfig (library code TimeoutRetryPolicy uses). */
package unnamed;

public class RetryDecision {
    public static final RetryDecision STOP = new RetryDecision(0);
    public final long delayMillis;

    public RetryDecision(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
