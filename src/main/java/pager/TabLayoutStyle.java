package pager;

import androidx.core.content.ContextCompat;

import com.Evtezo.SquarePhotoMirror.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Looks of the category tab strips. Each style names the layout holding its SmartTabLayout
 * (inflated into the screen's tab container) and colours the strip in setup.
 */
public enum TabLayoutStyle {
    BASIC(R.layout.tab_basic),
    BASIC_PLUS_CIRCULAR_INDICATOR(R.layout.tab_circular_indicator),
    STICKER_TABS(R.layout.tab_sticker);

    public final int layoutResId;

    TabLayoutStyle(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * The selected tab is marked in the accent colour.
     */
    public void setup(SmartTabLayout layout) {
        layout.setSelectedIndicatorColors(ContextCompat.getColor(layout.getContext(), R.color.colorAccent));
    }

    /**
     * Called after setup, before the pages are added; these styles need no further step.
     */
    public void prepare() {
    }
}
