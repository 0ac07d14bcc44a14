package pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

/**
 * Helpers for the category tab pages: builds the entry of one page and, inside the page, reads
 * back which tab it stands for.
 */
public class DeviceUtils {

    /**
     * One tab: its title and the fragment class the pager creates for it.
     */
    public static FragmentPagerItem create(CharSequence title, Class<? extends Fragment> fragmentClass) {
        return FragmentPagerItem.of(title, fragmentClass);
    }

    /**
     * The tab position that the pager wrote into the page's arguments, from 0.
     */
    public static int getSectionIndex(Bundle arguments) {
        return FragmentPagerItem.getPosition(arguments);
    }
}
