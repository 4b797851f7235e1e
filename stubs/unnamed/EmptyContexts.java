/* Plain stand-in for Kotlin's EmptyCoroutineContext (library code ContinuationHelper compares with). */
package unnamed;

public final class EmptyContexts {
    public static final ChannelSpec instance = (initial, operation) -> initial;
}
