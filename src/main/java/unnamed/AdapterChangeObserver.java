/*
 * Routes every adapter data change to one target chosen by kind. Kind 0 marks a ViewPager2 as
 * needing its current item recomputed, and any other kind refreshes a FragmentLifecycleEnforcer.
 * The four range callbacks ignore their positions and counts and all call notifyTarget.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

final class AdapterChangeObserver extends DataSetChangeObserver
{
    /**
     * Selects the branch in notifyTarget, and the target's type must match it, or the cast there
     * fails.
     */
    public final int kind;
    public final Object target;

    public AdapterChangeObserver(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void notifyTarget() {
        switch (this.kind) {
            default: {
                ((FragmentLifecycleEnforcer)this.target).refresh();
                return;
            }
            case 0: {
                final ViewPager2 viewPager2 = (ViewPager2)this.target;
                viewPager2.mCurrentItemDirty = true;
                viewPager2.mScrollEventAdapter.mDataSetChangeHappened = true;
                return;
            }
        }
    }

    @Override
    public final void onItemRangeInserted(final int n, final int n2) {
        this.notifyTarget();
    }

    @Override
    public final void onItemRangeMoved(final int n, final int n2) {
        this.notifyTarget();
    }

    @Override
    public final void onItemRangeRemoved(final int n, final int n2) {
        this.notifyTarget();
    }

    @Override
    public final void onItemRangeChanged(final int n, final int n2) {
        this.notifyTarget();
    }
}
