package pager;

import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

/**
 * Pager adapter of the category tabs: one page per entry of the FragmentList, titled as the
 * entry. Pages are child fragments of the fragment whose manager is given.
 */
public class CategoryPagerAdapter extends FragmentPagerItemAdapter {

    public CategoryPagerAdapter(FragmentManager fragmentManager, FragmentList pages) {
        super(fragmentManager, pages);
    }
}
