package unnamed;

/** Work posted for later, by kind: 4 retries a failed logger read through its retry listener. */
public final class DelayedRetry implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public DelayedRetry(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((RetryListener) argument).retry((LoggerReadTask) target);
                return;
        }
    }
}
