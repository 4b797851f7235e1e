package unnamed;

/** What the read dialog does once a logger read has finished, read or given up. */
public interface CompletionAction {
    void run();
}
