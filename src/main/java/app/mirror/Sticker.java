/*
 * Defines a sticker as a drawable resource id with a face placement, a scale and an alignment. The
 * class also holds a fixed sticker catalog as a static array of nine BlendPresets categories. Each
 * category is built from a label, a drawable id taken from one of its own stickers, and a mutable
 * ArrayList of Sticker entries. All of these are created once, when the class is first loaded.
 * Every user of the class shares the same catalog, so adding to or removing from one of its lists
 * changes it for all of them.
 */
package app.mirror;

import com.Evtezo.SquarePhotoMirror.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serialization works because every instance field is an int, a float or an enum. The static
 * categories array belongs to the class, so it is never written into a serialized Sticker.
 */
public class Sticker implements Serializable {
    /**
     * Android drawable id from R.drawable, an int that the build generates for each resource.
     */
    public int resId;
    /**
     * The constructor does not set this, so every catalog entry keeps none; the field is public
     * and can be reassigned.
     */
    public Alignment alignment = Alignment.none;
    /**
     * The head default never survives construction, because the only constructor always overwrites
     * it, even with null.
     */
    public Sticker.FacePart placement = Sticker.FacePart.head;
    /**
     * Stored as given, with no range check. The catalog uses 50 for the first two Accessories
     * entries and 0 for every other entry.
     */
    public float scale;
    /**
     * The only constructor, so every Sticker needs a resource id, a placement and a scale up
     * front.
     */
    public Sticker(int resId, FacePart placement, float scale) {
        this.resId = resId;
        this.placement = placement;
        this.scale = scale;
    }

    public enum Alignment {center,bottom,mid,top,none}
    /**
     * Of these values, the catalog uses only head, onBothEyes, face, onNeck, mostache and none.
     */
    public enum FacePart{head,nose,tongue,onBothEyes,checks,face,overEyesAndNose,onNeck,mostache,doodle,none}

    /**
     * Nine categories in a fixed order: Accessories, Birthday, Doodle, Emoji, Halloween, Horror,
     * Love, Media, Nature. An index into this array selects a category by that order. Each
     * category holds 20 stickers except Love, which holds 30. Accessories and Birthday place every
     * sticker on head, and Doodle, Emoji, Horror, Love and Nature use none throughout. Halloween
     * has none for its first entry and onNeck for the other 19, while Media mixes head,
     * onBothEyes, mostache, onNeck, face and none. Every category passes its first sticker's id as
     * the second argument, except Nature, which passes nature2.
     */
    public static BlendPresets categories[] = new BlendPresets[] {
            new BlendPresets("Accessories", R.drawable.accessories1,new ArrayList<>(Arrays.asList(
                    new Sticker(R.drawable.accessories1, FacePart.head, 50f),
                    new Sticker(R.drawable.accessories2, FacePart.head, 50f),
                    new Sticker(R.drawable.accessories3, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories4, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories5, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories6, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories7, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories8, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories9, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories10, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories11, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories12, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories13, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories14, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories15, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories16, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories17, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories18, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories19, FacePart.head, 0f),
                    new Sticker(R.drawable.accessories20, FacePart.head, 0f)))),
            new BlendPresets("Birthday", R.drawable.birthday1,new ArrayList<>(Arrays.asList(
                    new Sticker(R.drawable.birthday1, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday2, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday3, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday4, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday5, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday6, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday7, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday8, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday9, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday10, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday11, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday12, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday13, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday14, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday15, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday16, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday17, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday18, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday19, FacePart.head, 0f),
                    new Sticker(R.drawable.birthday20, FacePart.head, 0f)))),
            new BlendPresets("Doodle", R.drawable.doodle1,new ArrayList<>(Arrays.asList(
                    new Sticker(R.drawable.doodle1, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle2, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle3, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle4, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle5, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle6, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle7, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle8, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle9, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle10, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle11, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle12, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle13, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle14, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle15, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle16, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle17, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle18, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle19, FacePart.none, 0f),
                    new Sticker(R.drawable.doodle20, FacePart.none, 0f)))),
            new BlendPresets("Emoji", R.drawable.emoji1,new ArrayList<>(Arrays.asList(
                    new Sticker(R.drawable.emoji1, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji2, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji3, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji4, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji5, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji6, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji7, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji8, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji9, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji10, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji11, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji12, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji13, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji14, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji15, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji16, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji17, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji18, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji19, FacePart.none, 0f),
                    new Sticker(R.drawable.emoji20, FacePart.none, 0f)))),
            new BlendPresets("Halloween", R.drawable.halloween1,new ArrayList<>(Arrays.asList(
                    new Sticker(R.drawable.halloween1, FacePart.none, 0f),
                    new Sticker(R.drawable.halloween2, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween3, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween4, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween5, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween6, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween7, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween8, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween9, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween10, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween11, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween12, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween13, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween14, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween15, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween16, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween17, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween18, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween19, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.halloween20, FacePart.onNeck, 0f)))),
            new BlendPresets("Horror", R.drawable.horror1,new ArrayList<>(Arrays.asList(
                    new Sticker(R.drawable.horror1, FacePart.none, 0f),
                    new Sticker(R.drawable.horror2, FacePart.none, 0f),
                    new Sticker(R.drawable.horror3, FacePart.none, 0f),
                    new Sticker(R.drawable.horror4, FacePart.none, 0f),
                    new Sticker(R.drawable.horror5, FacePart.none, 0f),
                    new Sticker(R.drawable.horror6, FacePart.none, 0f),
                    new Sticker(R.drawable.horror7, FacePart.none, 0f),
                    new Sticker(R.drawable.horror8, FacePart.none, 0f),
                    new Sticker(R.drawable.horror9, FacePart.none, 0f),
                    new Sticker(R.drawable.horror10, FacePart.none, 0f),
                    new Sticker(R.drawable.horror11, FacePart.none, 0f),
                    new Sticker(R.drawable.horror12, FacePart.none, 0f),
                    new Sticker(R.drawable.horror13, FacePart.none, 0f),
                    new Sticker(R.drawable.horror14, FacePart.none, 0f),
                    new Sticker(R.drawable.horror15, FacePart.none, 0f),
                    new Sticker(R.drawable.horror16, FacePart.none, 0f),
                    new Sticker(R.drawable.horror17, FacePart.none, 0f),
                    new Sticker(R.drawable.horror18, FacePart.none, 0f),
                    new Sticker(R.drawable.horror19, FacePart.none, 0f),
                    new Sticker(R.drawable.horror20, FacePart.none, 0f)))),
            new BlendPresets("Love", R.drawable.love_sticker1,new ArrayList<>(Arrays.asList(
                    new Sticker(R.drawable.love_sticker1, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker2, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker3, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker4, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker5, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker6, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker7, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker8, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker9, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker10, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker11, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker13, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker14, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker15, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker16, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker17, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker18, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker19, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker20, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker21, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker22, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker23, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker24, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker25, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker26, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker27, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker28, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker29, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker30, FacePart.none, 0f),
                    new Sticker(R.drawable.love_sticker31, FacePart.none, 0f)))),

            new BlendPresets("Media", R.drawable.media1,new ArrayList<>(Arrays.asList(
                    new Sticker(R.drawable.media1, FacePart.head, 0f),
                    new Sticker(R.drawable.media2, FacePart.onBothEyes, 0f),
                    new Sticker(R.drawable.media3, FacePart.mostache, 0f),
                    new Sticker(R.drawable.media4, FacePart.head, 0f),
                    new Sticker(R.drawable.media5, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.media6, FacePart.head, 0f),
                    new Sticker(R.drawable.media7, FacePart.onBothEyes, 0f),
                    new Sticker(R.drawable.media8, FacePart.face, 0f),
                    new Sticker(R.drawable.media9, FacePart.mostache, 0f),
                    new Sticker(R.drawable.media10, FacePart.face, 0f),
                    new Sticker(R.drawable.media11, FacePart.onBothEyes, 0f),
                    new Sticker(R.drawable.media12, FacePart.onBothEyes, 0f),
                    new Sticker(R.drawable.media13, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.media14, FacePart.onNeck, 0f),
                    new Sticker(R.drawable.media15, FacePart.none, 0f),
                    new Sticker(R.drawable.media16, FacePart.none, 0f),
                    new Sticker(R.drawable.media17, FacePart.none, 0f),
                    new Sticker(R.drawable.media18, FacePart.none, 0f),
                    new Sticker(R.drawable.media19, FacePart.none, 0f),
                    new Sticker(R.drawable.media20, FacePart.none, 0f)))),
            new BlendPresets("Nature", R.drawable.nature2,new ArrayList<>(Arrays.asList(
                    new Sticker(R.drawable.nature1, FacePart.none, 0f),
                    new Sticker(R.drawable.nature2, FacePart.none, 0f),
                    new Sticker(R.drawable.nature3, FacePart.none, 0f),
                    new Sticker(R.drawable.nature4, FacePart.none, 0f),
                    new Sticker(R.drawable.nature5, FacePart.none, 0f),
                    new Sticker(R.drawable.nature6, FacePart.none, 0f),
                    new Sticker(R.drawable.nature7, FacePart.none, 0f),
                    new Sticker(R.drawable.nature8, FacePart.none, 0f),
                    new Sticker(R.drawable.nature9, FacePart.none, 0f),
                    new Sticker(R.drawable.nature10, FacePart.none, 0f),
                    new Sticker(R.drawable.nature11, FacePart.none, 0f),
                    new Sticker(R.drawable.nature12, FacePart.none, 0f),
                    new Sticker(R.drawable.nature13, FacePart.none, 0f),
                    new Sticker(R.drawable.nature14, FacePart.none, 0f),
                    new Sticker(R.drawable.nature15, FacePart.none, 0f),
                    new Sticker(R.drawable.nature16, FacePart.none, 0f),
                    new Sticker(R.drawable.nature17, FacePart.none, 0f),
                    new Sticker(R.drawable.nature18, FacePart.none, 0f),
                    new Sticker(R.drawable.nature19, FacePart.none, 0f),
                    new Sticker(R.drawable.nature20, FacePart.none, 0f))))
    };

}
