/*
 * Prepares an AppCompatActivity's delegate in a fixed order: it installs the view factory,
 * consumes any saved state under the appcompat key, then runs the delegate's onCreate.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.savedstate.SavedStateRegistry;

public final class AppCompatInitializer implements Initializer {
    public final AppCompatActivity host;

    public AppCompatInitializer(AppCompatActivity host) {
        this.host = host;
    }

    @Override
    public final void initialize() {
        AppCompatActivity appCompatHost = this.host;
        AppCompatDelegate delegate = appCompatHost.getDelegate();
        delegate.installViewFactory();
        SavedStateRegistry registry = (SavedStateRegistry) appCompatHost.stateOwner.store;
        // The returned bundle is discarded, and consuming it removes the entry from the registry.
        registry.consumeRestoredStateForKey("androidx:appcompat");
        delegate.onCreate();
    }
}
