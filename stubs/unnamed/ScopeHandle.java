/* Plain stand-in for kotlinx.coroutines' CoroutineScope (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public interface ScopeHandle {
}
