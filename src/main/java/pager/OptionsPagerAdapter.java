package pager;

import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

/**
 * Pager adapter of the collage layout tabs: one page per FragmentList entry, titled as the entry.
 * getPage(position) gives the page fragment once the pager has made it, else null.
 */
public class OptionsPagerAdapter extends FragmentPagerItemAdapter {

    public OptionsPagerAdapter(FragmentManager fragmentManager, FragmentList pages) {
        super(fragmentManager, pages);
    }
}
