package unnamed;

/** Starts a failed logger read again, from where it stopped. */
public interface RetryListener {
    void retry(LoggerReadTask failed);
}
