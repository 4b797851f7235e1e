/* Plain stand-in for ViewPager2's DataSetChangeObserver, a RecyclerView adapter observer (library code AdapterChangeObserver extends). */
package unnamed;

public abstract class DataSetChangeObserver {
    public abstract void notifyTarget();

    public abstract void onItemRangeInserted(int positionStart, int itemCount);

    public abstract void onItemRangeRemoved(int positionStart, int itemCount);

    public abstract void onItemRangeChanged(int positionStart, int itemCount);

    public abstract void onItemRangeMoved(int fromPosition, int toPosition);
}
