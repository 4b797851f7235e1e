/* Plain stand-in for FragmentStateAdapter's FragmentMaxLifecycleEnforcer, which AdapterChangeObserver refreshes when the pages change (the stand-in fragments have no lifecycle to enforce). */
package unnamed;

public interface FragmentLifecycleEnforcer {
    void refresh();
}
