package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.mitalor.qdat.base.R;

/** Tab titles of the RFID settings screen (kind 1). */
public final class TabTextStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    private final int kind;

    public TabTextStrategy(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        if (kind == 1) {
            tab.setText(position == 0 ? R.string.rfid_settings_tab_antenna : R.string.rfid_settings_tab_general);
        }
    }
}
