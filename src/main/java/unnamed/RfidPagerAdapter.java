package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/** The RFID settings screen's pages, in the order given. */
public final class RfidPagerAdapter extends FragmentStateAdapter {
    public final List<? extends Fragment> fragments;

    public RfidPagerAdapter(FragmentActivity host, List<? extends Fragment> fragments) {
        super(host);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
