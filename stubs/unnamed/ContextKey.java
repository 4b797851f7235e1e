/* Plain stand-in for the merged fold operations of kotlinx.coroutines' ThreadContextKt (library code ThreadContextUtil makes kinds 6 to 8). */
package unnamed;

public final class ContextKey {
    public ContextKey(int kind) {}
}
