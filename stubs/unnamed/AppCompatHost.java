/* Stand-in for androidx.appcompat.app.AppCompatActivity (not served by a reachable registry): the fragment-hosting Activity with the support-toolbar calls the activities make. */
package unnamed;

import android.app.ActionBar;
import android.widget.Toolbar;

import androidx.fragment.app.FragmentActivity;

public class AppCompatHost extends FragmentActivity {

    public void setToolbar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public SupportActionBar getSupportActionBar() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new SupportActionBar(bar);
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

        public void hideTitle() {
            bar.setDisplayShowTitleEnabled(false);
        }
    }
}
