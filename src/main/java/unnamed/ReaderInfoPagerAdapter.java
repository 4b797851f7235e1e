package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.mitalor.qdat.ReaderInfoActivity;
import com.mitalor.qdat.base.R;

/** The reader information screen's pages: the reader's identity, then its capabilities. */
public final class ReaderInfoPagerAdapter extends FragmentStateAdapter {
    public static final int[] PAGE_TITLES = {R.string.reader_info_tab_reader, R.string.reader_info_tab_capabilities};

    public ReaderInfoPagerAdapter(ReaderInfoActivity host) {
        super(host);
    }

    @Override
    public Fragment createFragment(int position) {
        return new ReaderInfoPage(position);
    }

    @Override
    public int getItemCount() {
        return PAGE_TITLES.length;
    }
}
