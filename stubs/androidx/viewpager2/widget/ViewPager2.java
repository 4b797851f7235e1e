/* Stand-in for AndroidX's ViewPager2 (not served by a reachable registry): shows one page of its adapter at a time, makes a page's view when it is first shown in the attached pager, and tells its callbacks which page is selected; its own callbacks (ViewPager2PageListener) keep the current item and clear the focus of the page left. */
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ViewPager2PageListener;

public class ViewPager2 extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;

    // The pager's own callbacks first (current item updater, focus clearer), then those registered.
    private final List<OnPageChangeCallback> pageChangeCallbacks =
            new ArrayList<>(Arrays.asList(new ViewPager2PageListener(this, 0), new ViewPager2PageListener(this, 1)));
    private final SparseArray<View> pages = new SparseArray<>();
    private FragmentStateAdapter adapter;
    public int mCurrentItem;
    public boolean mCurrentItemDirty;
    public final ScrollEventAdapter mScrollEventAdapter = new ScrollEventAdapter();
    public final AccessibilityProvider mAccessibilityProvider = new AccessibilityProvider();
    /** The view that holds the pages (the real pager's RecyclerView): the pager itself here. */
    public final ViewGroup mRecyclerView = this;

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
        mAccessibilityProvider.onSetNewCurrentItem();
        showCurrentItem();
        // The page is shown at once: selected, then the scroll is over.
        List<OnPageChangeCallback> callbacks = new ArrayList<>(pageChangeCallbacks);
        for (OnPageChangeCallback callback : callbacks) {
            callback.onPageSelected(item);
        }
        for (OnPageChangeCallback callback : callbacks) {
            callback.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    /** Once a scroll stops, the page on screen is the current item; here it always is, as pages are not scrolled. */
    public void updateCurrentItem() {
        mCurrentItemDirty = false;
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

        public void onPageScrollStateChanged(int state) {
        }
    }

    /** The real pager's scroll tracker; the stand-in keeps only the flag its data-set observer (AdapterChangeObserver) sets. */
    public static final class ScrollEventAdapter {
        public boolean mDataSetChangeHappened;
    }

    /** The real pager's accessibility provider updates the page-scroll actions for a new current item; the stand-in offers none. */
    public static final class AccessibilityProvider {
        public void onSetNewCurrentItem() {
        }
    }
}
