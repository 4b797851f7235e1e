package unnamed;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;

/** Kind 21: the reader information screen's tab titles. */
public final class IndexedCallback implements TabLayoutMediator.TabConfigurationStrategy {
    private final int kind;
    private final Activity activity;

    public IndexedCallback(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        if (kind == 21) {
            tab.setText(activity.getString(ReaderInfoPagerAdapter.PAGE_TITLES[position]));
        }
    }
}
