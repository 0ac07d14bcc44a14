/*
 * Builds one set of fixed catalogs of drawable resource ids, labels and ratio values, and keeps
 * them in a single object that the whole process reads. A static initializer calls the private
 * constructor, so every catalog is filled the first time the class is used, and getInstance hands
 * out that one object. The constructor reads labels through MirrorApp.appContext resources and
 * static lists from OverlayOption and several format classes, so those must be usable before that
 * first access. Some collections are built from lists made earlier in the constructor, so the
 * order of assignments matters. All catalog fields are public and mutable, so a change one caller
 * makes to a list on the shared instance is seen by every other caller.
 */
package app.mirror;

import com.Evtezo.SquarePhotoMirror.MirrorApp;
import com.Evtezo.SquarePhotoMirror.R;
import com.isseiaoki.simplecropview.CropImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Eager singleton whose catalogs are public fields that callers read directly; getInstance and
 * isReady are its only methods.
 */
public class MirrorConfig {
  /**
   * Assigned once, in the static block below. Because it is static final, the JVM makes it visible
   * to every thread once class initialization completes, so getInstance needs no locking.
   */
  private final static MirrorConfig INSTANCE;
  /**
   * These fields use the raw ArrayList type, so the compiler does not check their elements.
   * mirrorModels and mirrorTypes hold EffectSettings, and the pattern and pre lists hold
   * OverlayOption. Readers must cast elements, and a wrong cast fails only at run time with
   * ClassCastException.
   */
  public ArrayList mirrorModels, mirrorTypes, patterns, thanksgivingPatterns, abstractPatterns, artisticPatterns,
          christmasPatterns, dotPatterns, emojiPatterns, halloweenPatterns,
          lovelyPatterns, memphisPatterns, genericPatterns,
          preDripPatterns, preColorBackgrounds, preCyImages;
  /**
   * Typed OverlayOption lists. Each one lines up index by index with a raw pre list, and cyImages
   * pairs with preCyImages in the same way the existing comment describes for the drip and color
   * lists.
   */
  public ArrayList<OverlayOption> squareDrip, colorBackgrounds, cyImages;
  /**
   * Thirty-seven SpyIconItem entries, starting with a placeholder whose two extra drawable slots
   * are 0.
   */
  public ArrayList<SpyIconItem> spiralModels;
  /**
   * The only BlendPresets field that holds a single object rather than an array.
   */
  public BlendPresets mirrorCategory;
  /**
   * Arrays whose length is fixed when they are built, so an entry can be replaced in place, but
   * adding one means building a new array.
   */
  public BlendPresets[] socialRatios, lightEffects, backgroundOptions, aspectRatios, backgroundTypes, presetBackgrounds;
  /**
   * Seventeen crop choices, built with two CropRequest constructor forms: one takes a
   * CropImageView.CropMode and the other takes an explicit pair of integers.
   */
  public CropRequest[] cropRatios;

  /**
   * Set to true only by the constructor's final statement, after every field above has been
   * assigned.
   */
  private boolean ready;

  static {
    // This runs during class initialization, so the whole constructor, including every resource
    // lookup, executes on the thread that first uses MirrorConfig. If it throws, for example
    // because MirrorApp.appContext is still null, initialization fails with
    // ExceptionInInitializerError. Every later use of the class then fails with
    // NoClassDefFoundError.
    INSTANCE = new MirrorConfig();
  }

  /**
   * The constructor is private, so the static block is the only creator. Steps run top to bottom,
   * and later fields read earlier ones: mirrorCategory reads mirrorModels, and presetBackgrounds
   * reads the themed pattern lists. Moving a block above a list it reads would pass null in that
   * list's place.
   */
  private MirrorConfig() {

    // Twenty-one EffectSettings: a "None" entry, then M1 to M20, all with 1 as the second
    // argument. The boolean is true for M4 to M6, M10 to M12 and M16 to M18, and false for the
    // rest, so the flags come in runs of three.
    mirrorModels = new ArrayList<>(Arrays.asList(
            new EffectSettings(R.drawable.none, 1, "None",false),
            new EffectSettings(R.drawable.model1, 1, "M1",false),
            new EffectSettings(R.drawable.model2, 1, "M2",false),
            new EffectSettings(R.drawable.model3, 1, "M3",false),
            new EffectSettings(R.drawable.model4, 1, "M4",true),
            new EffectSettings(R.drawable.model5, 1, "M5",true),
            new EffectSettings(R.drawable.model6, 1, "M6",true),
            new EffectSettings(R.drawable.model7, 1, "M7",false),
            new EffectSettings(R.drawable.model8, 1, "M8",false),
            new EffectSettings(R.drawable.model9, 1, "M9",false),
            new EffectSettings(R.drawable.model10, 1, "M10",true),
            new EffectSettings(R.drawable.model11, 1, "M11",true),
            new EffectSettings(R.drawable.model12, 1, "M12",true),
            new EffectSettings(R.drawable.model13, 1, "M13",false),
            new EffectSettings(R.drawable.model14, 1, "M14",false),
            new EffectSettings(R.drawable.model15, 1, "M15",false),
            new EffectSettings(R.drawable.model16, 1, "M16",true),
            new EffectSettings(R.drawable.model17, 1, "M17",true),
            new EffectSettings(R.drawable.model18, 1, "M18",true),
            new EffectSettings(R.drawable.model19, 1, "M19",false),
            new EffectSettings(R.drawable.model20, 1, "M20",false)

    ));
    // Twelve EffectSettings built with the seven-argument constructor. The second argument counts
    // from 1 to 12, one more than the entry's list index, so index 0 carries 1 and index 11
    // carries 12. Labels are read once from string resources, so they keep the locale in effect
    // when the class was initialized. Every entry from index 6 on reuses R.drawable.model6.
    mirrorTypes = new ArrayList<>(Arrays.asList(
            new EffectSettings(R.drawable.none, 1, MirrorApp.appContext.getResources().getString(R.string.none),false,true,false,false),
            new EffectSettings(R.drawable.model1, 2, MirrorApp.appContext.getResources().getString(R.string.mirror4),false,false,false,false),
            new EffectSettings(R.drawable.model2, 3, MirrorApp.appContext.getResources().getString(R.string.triangle),false,true,true,false),
            new EffectSettings(R.drawable.model3, 4, MirrorApp.appContext.getResources().getString(R.string.quadraple),false,true,true,false),
            new EffectSettings(R.drawable.model4, 5, MirrorApp.appContext.getResources().getString(R.string.blurry),false,true,true,false),
            new EffectSettings(R.drawable.model5, 6, MirrorApp.appContext.getResources().getString(R.string.circle),false,true,false,false),
            new EffectSettings(R.drawable.model6, 7, MirrorApp.appContext.getResources().getString(R.string.kaleidoscope),false,true,true,false),
            new EffectSettings(R.drawable.model6, 8, MirrorApp.appContext.getResources().getString(R.string.prism),false,true,true,false),
            new EffectSettings(R.drawable.model6, 9, MirrorApp.appContext.getResources().getString(R.string.mandala),false,true,false,false),
            new EffectSettings(R.drawable.model6, 10, MirrorApp.appContext.getResources().getString(R.string.mandala2),false,true,false,false),
            new EffectSettings(R.drawable.model6, 11, MirrorApp.appContext.getResources().getString(R.string.fringe),false,true,true,false),
            new EffectSettings(R.drawable.model6, 12, MirrorApp.appContext.getResources().getString(R.string.umlimited),false,true,true,false)

    ));
    // Wraps mirrorModels under the fixed, non-localized label "Mirror" with 0 as the third
    // argument. Because it reads mirrorModels, this line must stay below that list's assignment,
    // or null would be passed.
    mirrorCategory = new BlendPresets("Mirror", mirrorModels, 0);

    // Ten OverlayOption entries, pattern1 to pattern10, all labelled "HA1". presetBackgrounds
    // attaches this list to its Pattern entry at index 4, and backgroundTypes uses pattern1 as
    // that category's image.
    patterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.pattern1,"HA1"),
            new OverlayOption(R.drawable.pattern2,"HA1"),
            new OverlayOption(R.drawable.pattern3,"HA1"),
            new OverlayOption(R.drawable.pattern4,"HA1"),
            new OverlayOption(R.drawable.pattern5,"HA1"),
            new OverlayOption(R.drawable.pattern6,"HA1"),
            new OverlayOption(R.drawable.pattern7,"HA1"),
            new OverlayOption(R.drawable.pattern8,"HA1"),
            new OverlayOption(R.drawable.pattern9,"HA1"),
            new OverlayOption(R.drawable.pattern10,"HA1")

    ));

    // Same shape as patterns: ten images under one label. presetBackgrounds index 5 carries this
    // list, and thanksgiving1 is the image for the matching backgroundTypes entry.
    thanksgivingPatterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.thanksgiving1,"HA1"),
            new OverlayOption(R.drawable.thanksgiving2,"HA1"),
            new OverlayOption(R.drawable.thanksgiving3,"HA1"),
            new OverlayOption(R.drawable.thanksgiving4,"HA1"),
            new OverlayOption(R.drawable.thanksgiving5,"HA1"),
            new OverlayOption(R.drawable.thanksgiving6,"HA1"),
            new OverlayOption(R.drawable.thanksgiving7,"HA1"),
            new OverlayOption(R.drawable.thanksgiving8,"HA1"),
            new OverlayOption(R.drawable.thanksgiving9,"HA1"),
            new OverlayOption(R.drawable.thanksgiving10,"HA1")

    ));
    // Ten abstract images under the shared "HA1" label, carried by presetBackgrounds index 6.
    abstractPatterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.abstract1,"HA1"),
            new OverlayOption(R.drawable.abstract2,"HA1"),
            new OverlayOption(R.drawable.abstract3,"HA1"),
            new OverlayOption(R.drawable.abstract4,"HA1"),
            new OverlayOption(R.drawable.abstract5,"HA1"),
            new OverlayOption(R.drawable.abstract6,"HA1"),
            new OverlayOption(R.drawable.abstract7,"HA1"),
            new OverlayOption(R.drawable.abstract8,"HA1"),
            new OverlayOption(R.drawable.abstract9,"HA1"),
            new OverlayOption(R.drawable.abstract10,"HA1")

    ));

    // Ten artistic images, carried by presetBackgrounds index 7. artistic1 doubles as that
    // category's image in backgroundTypes.
    artisticPatterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.artistic1,"HA1"),
            new OverlayOption(R.drawable.artistic2,"HA1"),
            new OverlayOption(R.drawable.artistic3,"HA1"),
            new OverlayOption(R.drawable.artistic4,"HA1"),
            new OverlayOption(R.drawable.artistic5,"HA1"),
            new OverlayOption(R.drawable.artistic6,"HA1"),
            new OverlayOption(R.drawable.artistic7,"HA1"),
            new OverlayOption(R.drawable.artistic8,"HA1"),
            new OverlayOption(R.drawable.artistic9,"HA1"),
            new OverlayOption(R.drawable.artistic10,"HA1")

    ));

    // Ten christmas images, carried by presetBackgrounds index 8.
    christmasPatterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.christmas1,"HA1"),
            new OverlayOption(R.drawable.christmas2,"HA1"),
            new OverlayOption(R.drawable.christmas3,"HA1"),
            new OverlayOption(R.drawable.christmas4,"HA1"),
            new OverlayOption(R.drawable.christmas5,"HA1"),
            new OverlayOption(R.drawable.christmas6,"HA1"),
            new OverlayOption(R.drawable.christmas7,"HA1"),
            new OverlayOption(R.drawable.christmas8,"HA1"),
            new OverlayOption(R.drawable.christmas9,"HA1"),
            new OverlayOption(R.drawable.christmas10,"HA1")

    ));

    // Ten dot images, carried by presetBackgrounds index 9. dot1 is that category's image in
    // backgroundTypes.
    dotPatterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.dot1,"HA1"),
            new OverlayOption(R.drawable.dot2,"HA1"),
            new OverlayOption(R.drawable.dot3,"HA1"),
            new OverlayOption(R.drawable.dot4,"HA1"),
            new OverlayOption(R.drawable.dot5,"HA1"),
            new OverlayOption(R.drawable.dot6,"HA1"),
            new OverlayOption(R.drawable.dot7,"HA1"),
            new OverlayOption(R.drawable.dot8,"HA1"),
            new OverlayOption(R.drawable.dot9,"HA1"),
            new OverlayOption(R.drawable.dot10,"HA1")

    ));

    // Ten emojiz images, carried by presetBackgrounds index 10.
    emojiPatterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.emojiz1,"HA1"),
            new OverlayOption(R.drawable.emojiz2,"HA1"),
            new OverlayOption(R.drawable.emojiz3,"HA1"),
            new OverlayOption(R.drawable.emojiz4,"HA1"),
            new OverlayOption(R.drawable.emojiz5,"HA1"),
            new OverlayOption(R.drawable.emojiz6,"HA1"),
            new OverlayOption(R.drawable.emojiz7,"HA1"),
            new OverlayOption(R.drawable.emojiz8,"HA1"),
            new OverlayOption(R.drawable.emojiz9,"HA1"),
            new OverlayOption(R.drawable.emojiz10,"HA1")

    ));

    // Ten halloweenn images, carried by presetBackgrounds index 11.
    halloweenPatterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.halloweenn1,"HA1"),
            new OverlayOption(R.drawable.halloweenn2,"HA1"),
            new OverlayOption(R.drawable.halloweenn3,"HA1"),
            new OverlayOption(R.drawable.halloweenn4,"HA1"),
            new OverlayOption(R.drawable.halloweenn5,"HA1"),
            new OverlayOption(R.drawable.halloweenn6,"HA1"),
            new OverlayOption(R.drawable.halloweenn7,"HA1"),
            new OverlayOption(R.drawable.halloweenn8,"HA1"),
            new OverlayOption(R.drawable.halloweenn9,"HA1"),
            new OverlayOption(R.drawable.halloweenn10,"HA1")

    ));

    // Ten lovely images, carried by presetBackgrounds index 12.
    lovelyPatterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.lovely1,"HA1"),
            new OverlayOption(R.drawable.lovely2,"HA1"),
            new OverlayOption(R.drawable.lovely3,"HA1"),
            new OverlayOption(R.drawable.lovely4,"HA1"),
            new OverlayOption(R.drawable.lovely5,"HA1"),
            new OverlayOption(R.drawable.lovely6,"HA1"),
            new OverlayOption(R.drawable.lovely7,"HA1"),
            new OverlayOption(R.drawable.lovely8,"HA1"),
            new OverlayOption(R.drawable.lovely9,"HA1"),
            new OverlayOption(R.drawable.lovely10,"HA1")

    ));

    // Ten memphis images, carried by presetBackgrounds index 13, the last position in both
    // presetBackgrounds and backgroundTypes.
    memphisPatterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.memphis1,"HA1"),
            new OverlayOption(R.drawable.memphis2,"HA1"),
            new OverlayOption(R.drawable.memphis3,"HA1"),
            new OverlayOption(R.drawable.memphis4,"HA1"),
            new OverlayOption(R.drawable.memphis5,"HA1"),
            new OverlayOption(R.drawable.memphis6,"HA1"),
            new OverlayOption(R.drawable.memphis7,"HA1"),
            new OverlayOption(R.drawable.memphis8,"HA1"),
            new OverlayOption(R.drawable.memphis9,"HA1"),
            new OverlayOption(R.drawable.memphis10,"HA1")

    ));

    // Ten images, g1 to g10, built the same way as the themed pattern lists and with the same
    // "HA1" label.
    genericPatterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.g1,"HA1"),
            new OverlayOption(R.drawable.g2,"HA1"),
            new OverlayOption(R.drawable.g3,"HA1"),
            new OverlayOption(R.drawable.g4,"HA1"),
            new OverlayOption(R.drawable.g5,"HA1"),
            new OverlayOption(R.drawable.g6,"HA1"),
            new OverlayOption(R.drawable.g7,"HA1"),
            new OverlayOption(R.drawable.g8,"HA1"),
            new OverlayOption(R.drawable.g9,"HA1"),
            new OverlayOption(R.drawable.g10,"HA1")

    ));

    // Sixteen drip overlays. Index 0 and index 1 both use hordrip1, so the slot that pairs with
    // the ic_none_white preview at index 0 of preDripPatterns still holds a real drawable. Indices
    // 2 to 15 hold hordrip2 to hordrip15. Because the drawable at index 0 matches index 1, only
    // the index can mark the "none" choice.
    squareDrip = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.hordrip1,"HA1"),
            new OverlayOption(R.drawable.hordrip1,"HA1"),
            new OverlayOption(R.drawable.hordrip2,"HA1"),
            new OverlayOption(R.drawable.hordrip3,"HA1"),
            new OverlayOption(R.drawable.hordrip4,"HA1"),
            new OverlayOption(R.drawable.hordrip5,"HA1"),
            new OverlayOption(R.drawable.hordrip6,"HA1"),
            new OverlayOption(R.drawable.hordrip7,"HA1"),
            new OverlayOption(R.drawable.hordrip8,"HA1"),
            new OverlayOption(R.drawable.hordrip9,"HA1"),
            new OverlayOption(R.drawable.hordrip10,"HA1"),
            new OverlayOption(R.drawable.hordrip11,"HA1"),
            new OverlayOption(R.drawable.hordrip12,"HA1"),
            new OverlayOption(R.drawable.hordrip13,"HA1"),
            new OverlayOption(R.drawable.hordrip14,"HA1"),
            new OverlayOption(R.drawable.hordrip15,"HA1")

    ));
    // Sixteen previews: ic_none_white at index 0, then pre_drip1 to pre_drip15. pre_dripN
    // therefore sits at index N, beside hordripN in squareDrip; for example, index 7 pairs
    // pre_drip7 with hordrip7.
    preDripPatterns = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.ic_none_white,"HA1"),
            new OverlayOption(R.drawable.pre_drip1,"HA1"),
            new OverlayOption(R.drawable.pre_drip2,"HA1"),
            new OverlayOption(R.drawable.pre_drip3,"HA1"),
            new OverlayOption(R.drawable.pre_drip4,"HA1"),
            new OverlayOption(R.drawable.pre_drip5,"HA1"),
            new OverlayOption(R.drawable.pre_drip6,"HA1"),
            new OverlayOption(R.drawable.pre_drip7,"HA1"),
            new OverlayOption(R.drawable.pre_drip8,"HA1"),
            new OverlayOption(R.drawable.pre_drip9,"HA1"),
            new OverlayOption(R.drawable.pre_drip10,"HA1"),
            new OverlayOption(R.drawable.pre_drip11,"HA1"),
            new OverlayOption(R.drawable.pre_drip12,"HA1"),
            new OverlayOption(R.drawable.pre_drip13,"HA1"),
            new OverlayOption(R.drawable.pre_drip14,"HA1"),
            new OverlayOption(R.drawable.pre_drip15,"HA1")

    ));

    // preColorBackgrounds and colorBackgrounds both hold 16 entries, and preDripPatterns and
    // squareDrip also both hold 16. An entry at index i in one list lines up with index i in
    // its partner. Adding, removing or moving a row in one list without doing the same in the
    // other shifts every later pairing.
    preColorBackgrounds = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.ic_none_white,"None"),
            new OverlayOption(R.drawable.pre_colorbg1,"Color1"),
            new OverlayOption(R.drawable.pre_colorbg2,"Color2"),
            new OverlayOption(R.drawable.pre_colorbg3,"Color"),
            new OverlayOption(R.drawable.pre_colorbg4,"Color"),
            new OverlayOption(R.drawable.pre_colorbg5,"Color"),
            new OverlayOption(R.drawable.pre_colorbg6,"Color"),
            new OverlayOption(R.drawable.pre_colorbg7,"Color"),
            new OverlayOption(R.drawable.pre_colorbg8,"Color"),
            new OverlayOption(R.drawable.pre_colorbg9,"Color"),
            new OverlayOption(R.drawable.pre_colorbg10,"Color"),
            new OverlayOption(R.drawable.pre_colorbg11,"Color"),
            new OverlayOption(R.drawable.pre_colorbg12,"Color"),
            new OverlayOption(R.drawable.pre_colorbg13,"Color"),
            new OverlayOption(R.drawable.pre_colorbg14,"Color"),
            new OverlayOption(R.drawable.pre_colorbg15,"Color")

    ));
    // Index 0 ("None") and index 1 ("Color1") both use colorbg1, so the label or the index, not
    // the drawable, tells the "none" choice apart. From index 1 on, colorbgN sits at index N, next
    // to pre_colorbgN in preColorBackgrounds, and the labels match those of preColorBackgrounds
    // entry by entry.
    colorBackgrounds = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.colorbg1,"None"),
            new OverlayOption(R.drawable.colorbg1,"Color1"),
            new OverlayOption(R.drawable.colorbg2,"Color2"),
            new OverlayOption(R.drawable.colorbg3,"Color"),
            new OverlayOption(R.drawable.colorbg4,"Color"),
            new OverlayOption(R.drawable.colorbg5,"Color"),
            new OverlayOption(R.drawable.colorbg6,"Color"),
            new OverlayOption(R.drawable.colorbg7,"Color"),
            new OverlayOption(R.drawable.colorbg8,"Color"),
            new OverlayOption(R.drawable.colorbg9,"Color"),
            new OverlayOption(R.drawable.colorbg10,"Color"),
            new OverlayOption(R.drawable.colorbg11,"Color"),
            new OverlayOption(R.drawable.colorbg12,"Color"),
            new OverlayOption(R.drawable.colorbg13,"Color"),
            new OverlayOption(R.drawable.colorbg14,"Color"),
            new OverlayOption(R.drawable.colorbg15,"Color")

    ));
    // Twenty-four previews: ic_none_white labelled "None", then pre_cyimage0 labelled
    // "Transparent", then pre_cyimage1 to pre_cyimage21 and pre_cyimage23. Image number and list
    // index differ by one, so pre_cyimage5 is at index 6.
    preCyImages = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.ic_none_white,"None"),
            new OverlayOption(R.drawable.pre_cyimage0,"Transparent"),
            new OverlayOption(R.drawable.pre_cyimage1,"Color1"),
            new OverlayOption(R.drawable.pre_cyimage2,"Color2"),
            new OverlayOption(R.drawable.pre_cyimage3,"Color"),
            new OverlayOption(R.drawable.pre_cyimage4,"Color"),
            new OverlayOption(R.drawable.pre_cyimage5,"Color"),
            new OverlayOption(R.drawable.pre_cyimage6,"Color"),
            new OverlayOption(R.drawable.pre_cyimage7,"Color"),
            new OverlayOption(R.drawable.pre_cyimage8,"Color"),
            new OverlayOption(R.drawable.pre_cyimage9,"Color"),
            new OverlayOption(R.drawable.pre_cyimage10,"Color"),
            new OverlayOption(R.drawable.pre_cyimage11,"Color"),
            new OverlayOption(R.drawable.pre_cyimage12,"Color"),
            new OverlayOption(R.drawable.pre_cyimage13,"Color"),
            new OverlayOption(R.drawable.pre_cyimage14,"Color"),
            new OverlayOption(R.drawable.pre_cyimage15,"Color"),
            new OverlayOption(R.drawable.pre_cyimage16,"Color"),
            new OverlayOption(R.drawable.pre_cyimage17,"Color"),
            new OverlayOption(R.drawable.pre_cyimage18,"Color"),
            new OverlayOption(R.drawable.pre_cyimage19,"Color"),
            new OverlayOption(R.drawable.pre_cyimage20,"Color"),
            new OverlayOption(R.drawable.pre_cyimage21,"Color"),
            new OverlayOption(R.drawable.pre_cyimage23,"Color")

    ));

    // Same 24 entries and the same labels, in the same order, as preCyImages, so the two
    // correspond index by index. Index 0 ("None") reuses cyimage1, which also sits at index 2 as
    // "Color1". Index 1 is cyimage0, labelled "Transparent".
    cyImages = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.cyimage1,"None"),
            new OverlayOption(R.drawable.cyimage0,"Transparent"),
            new OverlayOption(R.drawable.cyimage1,"Color1"),
            new OverlayOption(R.drawable.cyimage2,"Color2"),
            new OverlayOption(R.drawable.cyimage3,"Color"),
            new OverlayOption(R.drawable.cyimage4,"Color"),
            new OverlayOption(R.drawable.cyimage5,"Color"),
            new OverlayOption(R.drawable.cyimage6,"Color"),
            new OverlayOption(R.drawable.cyimage7,"Color"),
            new OverlayOption(R.drawable.cyimage8,"Color"),
            new OverlayOption(R.drawable.cyimage9,"Color"),
            new OverlayOption(R.drawable.cyimage10,"Color"),
            new OverlayOption(R.drawable.cyimage11,"Color"),
            new OverlayOption(R.drawable.cyimage12,"Color"),
            new OverlayOption(R.drawable.cyimage13,"Color"),
            new OverlayOption(R.drawable.cyimage14,"Color"),
            new OverlayOption(R.drawable.cyimage15,"Color"),
            new OverlayOption(R.drawable.cyimage16,"Color"),
            new OverlayOption(R.drawable.cyimage17,"Color"),
            new OverlayOption(R.drawable.cyimage18,"Color"),
            new OverlayOption(R.drawable.cyimage19,"Color"),
            new OverlayOption(R.drawable.cyimage20,"Color"),
            new OverlayOption(R.drawable.cyimage21,"Color"),
            new OverlayOption(R.drawable.cyimage23,"Color")

    ));
    // Each SpyIconItem takes an icon, two more drawable ids, a label and a boolean. A 0 in a
    // drawable slot means no drawable is given, and since 0 is never a valid Android resource id,
    // readers must check for it before loading. The first entry has 0 in both slots and shares the
    // "SpyShine" label with the next entry. The eight wing entries and "Background" have 0 only in
    // the second slot.
    spiralModels = new ArrayList<>(Arrays.asList(
            new SpyIconItem(R.drawable.ic_none_white,0,0,"SpyShine",false),
            new SpyIconItem(R.drawable.icon_spyshine,R.drawable.spyshine_f,R.drawable.spyshine_b,"SpyShine",false),
            new SpyIconItem(R.drawable.icon_spygreen,R.drawable.spygreen_f,R.drawable.spygreen_b,"SpyGreen",false),
            new SpyIconItem(R.drawable.icon_spygold,R.drawable.spygold_f,R.drawable.spygold_b,"Gold",false),
            new SpyIconItem(R.drawable.icon_spycobra,R.drawable.spycobra_f,R.drawable.spycobra_b,"Cobra",true),
            new SpyIconItem(R.drawable.icon_sprialredish,R.drawable.sprialredish_f,R.drawable.sprialredish_b,"SpiralRedish",true),
            new SpyIconItem(R.drawable.icon_sprialoval,R.drawable.sprialoval_f,R.drawable.sprialoval_b,"SpiralOval",true),
            new SpyIconItem(R.drawable.icon_sprialgreen,R.drawable.sprialgreen_f,R.drawable.sprialgreen_b,"SpiralGreen",false),
            new SpyIconItem(R.drawable.icon_sprialcyan,R.drawable.sprialcyan_f,R.drawable.sprialcyan_b,"SpiralCyan",false),
            new SpyIconItem(R.drawable.icon_spiralyellow,R.drawable.spiralyellow_f,R.drawable.spiralyellow_b,"SpiralYellow",false),
            new SpyIconItem(R.drawable.icon_spheart,R.drawable.spheart_f,R.drawable.spheart_b,"Heart",true),
            new SpyIconItem(R.drawable.icon_snake,R.drawable.snake_f,R.drawable.snake_b,"Snake",true),
            new SpyIconItem(R.drawable.icon_rainshade,R.drawable.rainshade_f,R.drawable.rainshade_b,"RainShade",true),
            new SpyIconItem(R.drawable.icon_rainbowspiral,R.drawable.rainbowspiral_f,R.drawable.rainbowspiral_b,"Rainbow",false),
            new SpyIconItem(R.drawable.icon_circlegreen,R.drawable.circlegreen_f,R.drawable.circlegreen_b,"Green",false),
            new SpyIconItem(R.drawable.icon_tri,R.drawable.tri_f,R.drawable.tri_b,"Tri",false),
            new SpyIconItem(R.drawable.icon_spshape,R.drawable.spshape_f,R.drawable.spshape_b,"Shape",true),
            new SpyIconItem(R.drawable.icon_ribbon,R.drawable.ribbon_f,R.drawable.ribbon_b,"Ribbon",true),
            new SpyIconItem(R.drawable.icon_ractangle,R.drawable.ractangle_f,R.drawable.ractangle_b,"Rectangle",true),
            new SpyIconItem(R.drawable.icon_multitringle,R.drawable.multitringle_f,R.drawable.multitringle_b,"Multi",false),
            new SpyIconItem(R.drawable.icon_glitch,R.drawable.glitch_f,R.drawable.glitch_b,"Glitch",false),
            new SpyIconItem(R.drawable.icon_cirspiral,R.drawable.cirspiral_f,R.drawable.cirspiral_b,"Circle",false),
            new SpyIconItem(R.drawable.icon_raibowwing,0,R.drawable.raibowwing_b,"RainbowWing",true),
            new SpyIconItem(R.drawable.icon_wingart,0,R.drawable.wingart_b,"WingArt",true),
            new SpyIconItem(R.drawable.icon_wingdarkblue,0,R.drawable.wingdarkblue_b,"WingDarkBlue",true),
            new SpyIconItem(R.drawable.icon_wingred,0,R.drawable.wingred_b,"WingRed",false),
            new SpyIconItem(R.drawable.icon_wingsblue,0,R.drawable.wingsblue_b,"WingsBlue",false),
            new SpyIconItem(R.drawable.icon_wingsgold,0,R.drawable.wingsgold_b,"WingsGold",false),
            new SpyIconItem(R.drawable.icon_wingswater,0,R.drawable.wingswater_b,"WingsWater",true),
            new SpyIconItem(R.drawable.icon_wingsyellow,0,R.drawable.wingsyellow_b,"WingsYellow",true),
            new SpyIconItem(R.drawable.icon_abstract,R.drawable.abstract_f,R.drawable.abstract_b,"Abstract",true),
            new SpyIconItem(R.drawable.icon_background,0,R.drawable.background1a_b,"Background",false),
            new SpyIconItem(R.drawable.icon_absflower,R.drawable.absflower_f,R.drawable.absflower_b,"Flower",false),
            new SpyIconItem(R.drawable.icon_frame,R.drawable.frame_f,R.drawable.frame_b,"Frame",false),
            new SpyIconItem(R.drawable.icon_instafollow,R.drawable.instafollow_f,R.drawable.instafollow_b,"Insta",true),
            new SpyIconItem(R.drawable.icon_loveframe,R.drawable.loveframe_f,R.drawable.loveframe_b,"Love",true),
            new SpyIconItem(R.drawable.icon_loveyellow,R.drawable.loveyellow_f,R.drawable.loveyellow_b,"Yellow",true)

    ));


    // Six presets, each pairing a label with a static option list from SquareFormat, SocialFormat,
    // RatioFormat or YouTubeFormat. Reading those static fields here initializes those classes
    // first if needed, so their setup runs inside MirrorConfig's own initialization. The "4:3" and
    // "3:4" labels are literal strings, and the other four come from string resources.
    socialRatios = new BlendPresets[]{
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.insta_square), SquareFormat.squareOptions),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.story), SocialFormat.storyOptions),
            new BlendPresets("4:3", RatioFormat.landscapeOptions),
            new BlendPresets("3:4", SquareFormat.portraitOptions),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.fb_post), SocialFormat.postOptions),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.youTube), YouTubeFormat.coverOptions)
    };

    // Nine groups, each with a fixed English label and one of OverlayOption's static lists. The
    // (List) casts turn each list into a raw List to fit the constructor, which removes the
    // compiler's check on element type.
    lightEffects = new BlendPresets[]{
            new BlendPresets(
                    "Neon",
                    (List) OverlayOption.neonOptions
            ),
            new BlendPresets(
                    "Lense flare",
                    (List) OverlayOption.lensFlareOptions
            ),
            new BlendPresets(
                    "Leaks",
                    (List) OverlayOption.leakOptions
            ),
            new BlendPresets(
                    "Rainbow",
                    (List) OverlayOption.rainbowOptions
            ),
            new BlendPresets(
                    "Halo",
                    (List) OverlayOption.haloOptions
            ),
            new BlendPresets(
                    "Splash",
                    (List) OverlayOption.splashOptions
            ),
            new BlendPresets(
                    "Bokeh",
                    (List) OverlayOption.bokehOptions
            ),
            new BlendPresets(
                    "Shape bokeh",
                    (List) OverlayOption.shapeBokehOptions
            ),
            new BlendPresets(
                    "Film leak",
                    (List) OverlayOption.filmLeakOptions
            )
    };


    // Two presets whose labels come from resources. They are given splashOptions and haloOptions,
    // the same static lists passed to the "Splash" and "Halo" groups in lightEffects.
    backgroundOptions = new BlendPresets[]{
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.background), (List) OverlayOption.splashOptions),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.ratio), (List) OverlayOption.haloOptions)
    };


    // Seven presets, all using R.drawable.birthday1, whose float is width divided by height. For
    // example, 4:3 gives 1.3333, 3:4 gives 0.75, 16:9 gives about 1.7778, 160/84 about 1.9048 and
    // 1200/676 about 1.7751. Values below 1, such as 0.75 and the story value 0.56333, describe
    // frames taller than they are wide.
    aspectRatios = new BlendPresets[]{
            new BlendPresets("1:1", R.drawable.birthday1, 1f),
            new BlendPresets("4:3", R.drawable.birthday1, 1.3333f),
            new BlendPresets("3:4", R.drawable.birthday1, 3f / 4f),
            new BlendPresets("16:9", R.drawable.birthday1, 16f / 9f),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.story), R.drawable.birthday1, 0.56333f),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.fb_post), R.drawable.birthday1, 160f / (float) 84f),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.youTube), R.drawable.birthday1, 1200f / 676f)
    };

    // Fourteen label and drawable pairs. The first four are plain kinds, and three of them share
    // splash3. The last ten are themed categories, each shown with the first image of its pattern
    // list. Positions 4 to 13 follow the same category order as presetBackgrounds.
    backgroundTypes = new BlendPresets[]{
            new BlendPresets("Blur bg", R.drawable.splash3),
            new BlendPresets("Black", R.drawable.splash3),
            new BlendPresets("Color", R.drawable.splash3),
            new BlendPresets("Gradient", R.drawable.splash4),
            new BlendPresets("Pattern", R.drawable.pattern1),
            new BlendPresets("Thanksgiving", R.drawable.thanksgiving1),
            new BlendPresets("Abstract", R.drawable.abstract1),
            new BlendPresets("Artistic", R.drawable.artistic1),
            new BlendPresets("Christmas", R.drawable.christmas1),
            new BlendPresets("Dot", R.drawable.dot1),
            new BlendPresets("Emoji", R.drawable.emojiz1),
            new BlendPresets("Halloween", R.drawable.halloweenn1),
            new BlendPresets("Lovely", R.drawable.lovely1),
            new BlendPresets("Memphis", R.drawable.memphis1)

    };

    // Fourteen presets with resource labels. The first four carry only a label and a preview
    // drawable. The other ten also carry one of the pattern lists built above, plus 0. Each of
    // those lists must already be assigned when this array is created, or null would be passed in
    // its place.
    presetBackgrounds = new BlendPresets[]{
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.white), R.drawable.pre_black),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.blur_bg), R.drawable.pre_blur),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.color), R.drawable.pre_color),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.gradient), R.drawable.pre_gradient),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.pattern), R.drawable.pre_pattern, patterns, 0),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.thanksgiving), R.drawable.pre_thanks, thanksgivingPatterns, 0),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string._abstract), R.drawable.pre_abstract, abstractPatterns, 0),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.artistic), R.drawable.pre_artistic, artisticPatterns, 0),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.christmas), R.drawable.pre_christmas, christmasPatterns, 0),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.dot), R.drawable.pre_dot, dotPatterns, 0),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.emoji), R.drawable.pre_emoji, emojiPatterns, 0),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.halloween), R.drawable.pre_halloween, halloweenPatterns, 0),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.lovely), R.drawable.pre_lovely, lovelyPatterns, 0),
            new BlendPresets(MirrorApp.appContext.getResources().getString(R.string.memphis), R.drawable.pre_memphis, memphisPatterns, 0)
    };


    // Each entry has two drawables, a label, a crop setting and a float equal to width over
    // height, truncated to two decimals. For example, 16:9 is 1.7777, stored as 1.77; 7:9 is
    // 0.7777, stored as 0.77; and 9:16 is 0.5625, stored as 0.56. Entries use either a CropMode or
    // two integers, as with 4 and 5 alongside 0.8. The FREE entry stores 1.0 even though that mode
    // fixes no ratio. 16:9 appears four times: twice as RATIO_16_9 and twice as the integers 16
    // and 9.
    cropRatios = new CropRequest[]{
            new CropRequest(R.drawable.crop_free, R.drawable.crop_free_click, MirrorApp.appContext.getResources().getString(R.string.free_Size), CropImageView.CropMode.FREE, 1.0f),
            new CropRequest(R.drawable.crop_1_1, R.drawable.crop_1_1_click, MirrorApp.appContext.getResources().getString(R.string.instagram), CropImageView.CropMode.SQUARE, 1.0f),
            new CropRequest(R.drawable.crop_3_4, R.drawable.crop_3_4_click, MirrorApp.appContext.getResources().getString(R.string.portrait), CropImageView.CropMode.RATIO_3_4, 0.75f),
            new CropRequest(R.drawable.crop_4_5, R.drawable.crop_4_5_click, MirrorApp.appContext.getResources().getString(R.string.insta_4), 4, 5, 0.8f),
            new CropRequest(R.drawable.crop_5_4, R.drawable.crop_5_4_click, "5:4", 5, 4, 1.25f), //5:4
            new CropRequest(R.drawable.crop_16_9, R.drawable.crop_16_9_click, MirrorApp.appContext.getResources().getString(R.string.landscape), CropImageView.CropMode.RATIO_16_9, 1.77f),  //16:9
            new CropRequest(R.drawable.crop_fb_cover, R.drawable.crop_fb_cover_click, MirrorApp.appContext.getResources().getString(R.string.fB_Cover), CropImageView.CropMode.RATIO_16_9, 1.77f),
            new CropRequest(R.drawable.crop_fb_land, R.drawable.crop_fb_land_click, MirrorApp.appContext.getResources().getString(R.string.fB_Land), 10, 2, 5.0f),
            new CropRequest(R.drawable.crop_fb_post, R.drawable.crop_fb_post_click, MirrorApp.appContext.getResources().getString(R.string.fb_post), 7, 9, 0.77f),
            new CropRequest(R.drawable.crop_insta_story, R.drawable.crop_insta_stroy_click, MirrorApp.appContext.getResources().getString(R.string.insta_Story), 9, 16, 0.56f),
            new CropRequest(R.drawable.crop_twitter_header, R.drawable.crop_twitter_header_click, MirrorApp.appContext.getResources().getString(R.string.header), 3, 1, 3.0f),
            new CropRequest(R.drawable.crop_twitter_post, R.drawable.crop_twitter_post_click, MirrorApp.appContext.getResources().getString(R.string.post), 16, 9, 1.77f),
            new CropRequest(R.drawable.crop_youtube_cover, R.drawable.crop_youtube_cover_click, MirrorApp.appContext.getResources().getString(R.string.youTube), 16, 9, 1.77f),
            new CropRequest(R.drawable.crop_3_2, R.drawable.crop_3_2_click, "3:2", 3, 2, 1.5f),  //3:2
            new CropRequest(R.drawable.crop_4_3, R.drawable.crop_4_3_click, "4:3", CropImageView.CropMode.RATIO_4_3, 1.33f),  //4:3
            new CropRequest(R.drawable.crop_9_16, R.drawable.crop_9_16_click, "9:16", CropImageView.CropMode.RATIO_9_16, 0.56f),  //9:16
            new CropRequest(R.drawable.crop_1_2, R.drawable.crop_1_2_click, "1:2", 1, 2, 0.50f)   //1:2

    };

    // This is the final step, so the flag turns true only once every catalog exists. If any
    // earlier step throws, this line is never reached and no instance is published.
    ready = true;


  }

  /**
   * Returns the one instance made in the static block. The first call triggers class
   * initialization, and any other thread arriving during it waits until the constructor finishes,
   * so every caller receives the same fully built object.
   */
  public static MirrorConfig getInstance() {
    return INSTANCE;
  }

  /**
   * Returns the flag set at the end of the constructor. getInstance cannot return before the
   * constructor completes, so the instance it hands out reports true.
   */
  public boolean isReady() {
    return ready;
  }

}
