package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPager2PageListener extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final ViewPager2 viewPager;

    public ViewPager2PageListener(ViewPager2 viewPager2, int i) {
        super();
        this.kind = i;
        this.viewPager = viewPager2;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        switch (this.kind) {
            case 0:
                if (i == ViewPager2.SCROLL_STATE_IDLE) {
                    this.viewPager.updateCurrentItem();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        int i2 = this.kind;
        ViewPager2 viewPager2 = this.viewPager;
        switch (i2) {
            case 0:
                if (viewPager2.mCurrentItem != i) {
                    viewPager2.mCurrentItem = i;
                    viewPager2.mAccessibilityProvider.onSetNewCurrentItem();
                    return;
                }
                return;
            default:
                viewPager2.clearFocus();
                if (viewPager2.hasFocus()) {
                    viewPager2.mRecyclerView.requestFocus(View.FOCUS_FORWARD);
                    return;
                }
                return;
        }
    }
}
