package pager;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import catalog.StickerCatalog;

import com.Evtezo.SquarePhotoMirror.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Looks of the category tab strips. Each style names the layout holding its SmartTabLayout
 * (inflated into the screen's tab container) and colours the strip in setup.
 */
public enum TabLayoutStyle {
    BASIC(R.layout.tab_basic),
    BASIC_PLUS_CIRCULAR_INDICATOR(R.layout.tab_circular_indicator),
    STICKER_TABS(R.layout.tab_sticker) {
        /**
         * The sticker pages have no titles: each tab shows its category's icon.
         */
        @Override
        public void setup(SmartTabLayout layout) {
            super.setup(layout);
            layout.setCustomTabView((container, position, adapter) -> {
                ImageView icon = new ImageView(container.getContext());
                icon.setImageResource(StickerCatalog.categories[position].getIconRes());
                // Square tabs as high as the strip.
                int size = layout.getLayoutParams().height;
                icon.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                icon.setPadding(size / 8, size / 8, size / 8, size / 8);
                return icon;
            });
        }
    };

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
