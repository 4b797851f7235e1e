/*
 * Page-change callback for a ViewPager2 that does one of two jobs, chosen by kind. With kind 0, it
 * refreshes the pager's current item when scrolling settles. It also syncs mCurrentItem and
 * notifies the accessibility provider when the selected position changes. With any other kind,
 * scroll states are ignored, and each selection clears focus and moves it forward inside the
 * recycler view if the pager still holds it.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPager2PageListener extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final ViewPager2 viewPager;

    public ViewPager2PageListener(ViewPager2 viewPager2, int kind) {
        super();
        this.kind = kind;
        this.viewPager = viewPager2;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 0:
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    this.viewPager.updateCurrentItem();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        ViewPager2 viewPager2 = this.viewPager;
        switch (this.kind) {
            case 0:
                // Selecting the same position again skips the accessibility notification, so it
                // fires only on a real change.
                if (viewPager2.mCurrentItem != position) {
                    viewPager2.mCurrentItem = position;
                    viewPager2.mAccessibilityProvider.onSetNewCurrentItem();
                    return;
                }
                return;
            default:
                viewPager2.clearFocus();
                // hasFocus is still true when focus remains inside the pager after clearFocus, so
                // focus is moved forward within its recycler view.
                if (viewPager2.hasFocus()) {
                    viewPager2.mRecyclerView.requestFocus(View.FOCUS_FORWARD);
                    return;
                }
                return;
        }
    }
}
