/* Plain stand-in for Google datatransport's SynchronizationGuard.CriticalSection (library code MasterKeyConfig's runDeferredUpdate uses). */
package unnamed;

public interface DeferredTask {
    Object runDeferredUpdate();
}
