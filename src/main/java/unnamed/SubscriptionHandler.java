/*
 * Contract for a handler that opens from a request, releases, and flushes.
 */
package unnamed;

public interface SubscriptionHandler {
    OpenResult open(OpenRequest request);

    void release();

    void flush() throws HandlerException;
}
