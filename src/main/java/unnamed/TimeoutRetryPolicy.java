/*
 * Wraps another retry policy and turns its decision into STOP once waiting the proposed delay
 * would reach the timeout. A timeout of 0 passes every decision through unchanged.
 */
package unnamed;

public final class TimeoutRetryPolicy implements RetryPolicy {
    public final RetryPolicy delegate;
    public final long timeoutMillis;

    public TimeoutRetryPolicy(long timeoutMillis, RetryPolicy delegate) {
        ArgumentChecks.check("Timeout must be non-negative.", timeoutMillis >= 0);
        this.timeoutMillis = timeoutMillis;
        this.delegate = delegate;
    }

    @Override
    public RetryDecision evaluate(RetryContext retryState) {
        // The delegate is always asked first, so its state advances even when the timeout then
        // overrides its decision.
        RetryDecision decision = delegate.evaluate(retryState);
        if (timeoutMillis <= 0) {
            return decision;
        }

        // Example: with a timeout of 1000, a delay of 300 and 700 ms elapsed, 700 >= 700 gives
        // STOP. At 650 ms elapsed, the delegate's decision stands.
        if (retryState.elapsedMillis >= timeoutMillis - decision.delayMillis) {
            return RetryDecision.STOP;
        }
        return decision;
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}
