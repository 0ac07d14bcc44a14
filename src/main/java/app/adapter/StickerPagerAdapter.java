/*
 * Pages through one StickerItemFragment per BlendPresets entry, creating every fragment up front
 * in the constructor with its index. As a result, getItem returns the same instance for a position
 * each time. The page count equals the array length.
 */
package app.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.mirror.BlendPresets;

import com.Evtezo.SquarePhotoMirror.permissionHandling.fragments.StickerItemFragment;

import java.util.ArrayList;

public class StickerPagerAdapter  extends FragmentPagerAdapter {
    private Context context;
    private int count;
    private ArrayList fragments;

    public StickerPagerAdapter(FragmentManager fm, Context ctx, BlendPresets[] blendAssets) {
        super(fm);
        context = ctx;
        if (fragments == null) {
            fragments = new ArrayList();
            for (int i = 0; i < blendAssets.length; i++) {
                fragments.add(StickerItemFragment.newInstance(i));
            }
        }
        count = blendAssets.length;
    }
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Returning null leaves every page untitled.
        return null;
    }


    @Override
    public Fragment getItem(int i) {
        return (Fragment) fragments.get(i);
    }
}
