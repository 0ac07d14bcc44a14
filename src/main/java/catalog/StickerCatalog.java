package catalog;

import app.mirror.BlendPresets;
import app.mirror.Sticker;

/**
 * The sticker categories shown as tabs, one page each. It is the same array that the pages
 * (StickerItemFragment) read their stickers from by page index, so tab and page always agree.
 */
public class StickerCatalog {

    public static BlendPresets[] categories = Sticker.categories;
}
