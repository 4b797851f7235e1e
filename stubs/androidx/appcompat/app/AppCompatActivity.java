/* Stand-in for androidx.appcompat.app.AppCompatActivity (not served by a reachable registry): the fragment-hosting Activity with the support-toolbar calls the activities make, and the delegate and saved-state registry AppCompat's initializer (AppCompatInitializer) reads, as plain stand-ins: this host installs no AppCompat delegate. */
package androidx.appcompat.app;

import android.app.ActionBar;
import android.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

import androidx.savedstate.SavedStateRegistry;

public class AppCompatActivity extends FragmentActivity {
    public final SavedStateRegistryController stateOwner = new SavedStateRegistryController();
    private final AppCompatDelegate delegate = new AppCompatDelegate();

    public AppCompatDelegate getDelegate() {
        return delegate;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public SupportActionBar getSupportActionBar() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new SupportActionBar(bar);
    }

    /** Plain stand-in for androidx.savedstate's SavedStateRegistryController. */
    public static final class SavedStateRegistryController {
        public final Object store = new SavedStateRegistry();
    }

    /** Stand-in for androidx.appcompat.app.ActionBar over the framework bar. */
    public static final class SupportActionBar {
        private final ActionBar bar;

        SupportActionBar(ActionBar bar) {
            this.bar = bar;
        }

        public void setTitle(CharSequence title) {
            bar.setTitle(title);
        }

        public void setDisplayHomeAsUpEnabled(boolean enabled) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }

        public void hide() {
            bar.hide();
        }

        public void setDisplayShowTitleEnabled(boolean enabled) {
            bar.setDisplayShowTitleEnabled(enabled);
        }
    }
}
