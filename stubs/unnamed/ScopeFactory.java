/* Plain stand-in for kotlinx.coroutines' CoroutineScope(context) (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public final class ScopeFactory {
    public static TaskScope create(ContextElement context) {
        return new TaskScope(context);
    }
}
