/* Plain stand-in for Kotlin's Continuation (library code AwaitContinuation, ContinuationHelper, FlowCollectorAdapter, SuspendContinuationImpl and PoolingContainer use). */
package unnamed;

public interface Continuation<T> {
    ChannelSpec getContext();
}
