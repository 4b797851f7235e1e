package unnamed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

/** Shows the page of the selected tab of the arm dialog and hides the others. */
public final class TabChangeListener implements TabLayout.OnTabSelectedListener {
    private final View[] pages;

    public TabChangeListener(View status, View configure, View logging, View debug) {
        pages = new View[]{status, configure, logging, debug};
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == tab.getPosition() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
