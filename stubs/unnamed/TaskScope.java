/* Plain stand-in for kotlinx.coroutines' CoroutineScope over a context (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public class TaskScope implements ScopeHandle {
    public final ContextElement context;

    public TaskScope(ContextElement context) {
        this.context = context;
    }
}
