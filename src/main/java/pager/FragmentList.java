package pager;

import android.content.Context;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * The ordered tab pages of a category pager, filled with DeviceUtils.create.
 */
public class FragmentList extends FragmentPagerItems {

    public FragmentList(Context context) {
        super(context);
    }
}
