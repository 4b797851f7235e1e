/* Stand-in for AndroidX's FragmentStateAdapter (not served by a reachable registry): ViewPager2's pages as fragments, each attached to the activity and asked for its view when the pager first shows it. */
package androidx.viewpager2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentStateAdapter {
    private final FragmentActivity host;

    public FragmentStateAdapter(FragmentActivity fragmentActivity) {
        host = fragmentActivity;
    }

    public abstract Fragment createFragment(int position);

    public abstract int getItemCount();

    /** The view of the page at this position: what the real adapter's view holder gets from the fragment manager. */
    public View createPageView(ViewGroup pager, int position) {
        Fragment fragment = createFragment(position);
        fragment.onAttach(host);
        return fragment.onCreateView(LayoutInflater.from(host), pager, null);
    }
}
