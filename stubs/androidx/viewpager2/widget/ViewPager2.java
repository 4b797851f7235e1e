/* Stand-in for AndroidX's ViewPager2 (not served by a reachable registry): shows one page of its adapter at a time, makes a page's view when it is first shown in the attached pager, and tells its callbacks which page is selected. */
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2 extends FrameLayout {
    private final List<OnPageChangeCallback> pageChangeCallbacks = new ArrayList<>();
    private final SparseArray<View> pages = new SparseArray<>();
    private FragmentStateAdapter adapter;
    int mCurrentItem;

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentStateAdapter adapter) {
        this.adapter = adapter;
        pages.clear();
        removeAllViews();
        mCurrentItem = 0;
        if (isAttachedToWindow()) {
            showCurrentItem();
        }
    }

    public FragmentStateAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == mCurrentItem) {
            return;
        }
        mCurrentItem = item;
        showCurrentItem();
        for (OnPageChangeCallback callback : new ArrayList<>(pageChangeCallbacks)) {
            callback.onPageSelected(item);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        pageChangeCallbacks.add(callback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showCurrentItem();
    }

    private void showCurrentItem() {
        if (adapter == null || mCurrentItem >= adapter.getItemCount()) {
            return;
        }
        if (pages.get(mCurrentItem) == null) {
            View page = adapter.createPageView(this, mCurrentItem);
            pages.put(mCurrentItem, page);
            addView(page);
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setVisibility(pages.keyAt(i) == mCurrentItem ? VISIBLE : GONE);
        }
    }

    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }
}
