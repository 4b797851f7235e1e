/* Plain stand-in for Kotlin's CoroutineContext (library code ContinuationHelper, FlowCollectorAdapter, SuspendContinuationImpl and ThreadContextUtil use). */
package unnamed;

public interface ChannelSpec {
    Object fold(Object initial, ContextKey operation);
}
