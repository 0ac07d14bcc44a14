/*
 * Pairs a drawable icon id with a preview drawable id and a label. It also holds nine shared
 * static lists of these pairs, one per drawable series: halo, splash, film leak, leak, lens flare,
 * neon, rainbow, shape bokeh and bokeh. Each list opens with a None entry whose preview id is 0,
 * followed by that series' numbered drawables in ascending order, so a list position picks a
 * drawable. The lists are built once when the class initializes, and they are public and mutable,
 * so every reader shares any change made to them.
 */
package app.mirror;

import com.Evtezo.SquarePhotoMirror.R;

import java.util.ArrayList;
import java.util.Arrays;

public class OverlayOption {

    /**
     * Both ids hold R.drawable values, except the preview of a None entry, which is 0; each
     * constructor stores label as given.
     */
    int iconRes, previewRes;
    String label;

    /**
     * The three-argument form lets the preview differ from the icon; the halo entries pass the
     * same id twice, which gives the same result as the two-argument form.
     */
    public OverlayOption(int resId, int previewRes, String label) {
        this.iconRes = resId;
        this.previewRes = previewRes;
        this.label = label;
    }

    /**
     * Uses one drawable for both roles, so getIconRes() and getPreviewRes() return the same id;
     * for example, splash3 yields splash3 from both.
     */
    public OverlayOption(int resId, String label) {
        this.iconRes = resId;
        this.previewRes = resId;
        this.label = label;
    }

    /**
     * Ten entries: None plus halo1 to halo9, so index 5 is halo5. Every halo entry is labeled
     * "HA1", so labels do not tell these entries apart; only their position does.
     */
    public static ArrayList haloOptions = new ArrayList(Arrays.asList(
            new OverlayOption(R.drawable.ic_none,0,"None"),
            new OverlayOption(R.drawable.halo1,R.drawable.halo1,"HA1"),
            new OverlayOption(R.drawable.halo2,R.drawable.halo2,"HA1"),
            new OverlayOption(R.drawable.halo3,R.drawable.halo3,"HA1"),
            new OverlayOption(R.drawable.halo4,R.drawable.halo4,"HA1"),
            new OverlayOption(R.drawable.halo5,R.drawable.halo5,"HA1"),
            new OverlayOption(R.drawable.halo6,R.drawable.halo6,"HA1"),
            new OverlayOption(R.drawable.halo7,R.drawable.halo7,"HA1"),
            new OverlayOption(R.drawable.halo8,R.drawable.halo8,"HA1"),
            new OverlayOption(R.drawable.halo9,R.drawable.halo9,"HA1")

    ));

    /**
     * Eleven entries: None plus splash1 to splash10, so index k from 1 to 10 gives splashk. The
     * list is a raw ArrayList, so get(k) returns Object and needs a cast to OverlayOption.
     */
    public static ArrayList splashOptions = new ArrayList(Arrays.asList(
            new OverlayOption(R.drawable.ic_none,0,"None"),
            new OverlayOption(R.drawable.splash1,"HA1"),
            new OverlayOption(R.drawable.splash2,"HA1"),
            new OverlayOption(R.drawable.splash3,"HA1"),
            new OverlayOption(R.drawable.splash4,"HA1"),
            new OverlayOption(R.drawable.splash5,"HA1"),
            new OverlayOption(R.drawable.splash6,"HA1"),
            new OverlayOption(R.drawable.splash7,"HA1"),
            new OverlayOption(R.drawable.splash8,"HA1"),
            new OverlayOption(R.drawable.splash9,"HA1"),
            new OverlayOption(R.drawable.splash10,"HA1")
    ));

    /**
     * Eleven entries: None, then film_leak1 to film_leak10, each labeled "FL".
     */
    public static ArrayList filmLeakOptions = new ArrayList(Arrays.asList(
            new OverlayOption(R.drawable.ic_none,0,"None"),
            new OverlayOption(R.drawable.film_leak1,"FL"),
            new OverlayOption(R.drawable.film_leak2,"FL"),
            new OverlayOption(R.drawable.film_leak3,"FL"),
            new OverlayOption(R.drawable.film_leak4,"FL"),
            new OverlayOption(R.drawable.film_leak5,"FL"),
            new OverlayOption(R.drawable.film_leak6,"FL"),
            new OverlayOption(R.drawable.film_leak7,"FL"),
            new OverlayOption(R.drawable.film_leak8,"FL"),
            new OverlayOption(R.drawable.film_leak9,"FL"),
            new OverlayOption(R.drawable.film_leak10,"FL")
    ));
    /**
     * Eleven entries: None, then leaks1 to leaks10. They share the "FL" label with
     * filmLeakOptions, so the label does not show which list an entry came from.
     */
    public static ArrayList leakOptions = new ArrayList(Arrays.asList(

            new OverlayOption(R.drawable.ic_none,0,"None"),
            new OverlayOption(R.drawable.leaks1,"FL"),
            new OverlayOption(R.drawable.leaks2,"FL"),
            new OverlayOption(R.drawable.leaks3,"FL"),
            new OverlayOption(R.drawable.leaks4,"FL"),
            new OverlayOption(R.drawable.leaks5,"FL"),
            new OverlayOption(R.drawable.leaks6,"FL"),
            new OverlayOption(R.drawable.leaks7,"FL"),
            new OverlayOption(R.drawable.leaks8,"FL"),
            new OverlayOption(R.drawable.leaks9,"FL"),
            new OverlayOption(R.drawable.leaks10,"FL")
    ));
    /**
     * Eleven entries: None, then lens_flare1 to lens_flare10, each labeled "Lense".
     */
    public static ArrayList lensFlareOptions = new ArrayList(Arrays.asList(
            new OverlayOption(R.drawable.ic_none,0,"None"),
            new OverlayOption(R.drawable.lens_flare1,"Lense"),
            new OverlayOption(R.drawable.lens_flare2,"Lense"),
            new OverlayOption(R.drawable.lens_flare3,"Lense"),
            new OverlayOption(R.drawable.lens_flare4,"Lense"),
            new OverlayOption(R.drawable.lens_flare5,"Lense"),
            new OverlayOption(R.drawable.lens_flare6,"Lense"),
            new OverlayOption(R.drawable.lens_flare7,"Lense"),
            new OverlayOption(R.drawable.lens_flare8,"Lense"),
            new OverlayOption(R.drawable.lens_flare9,"Lense"),
            new OverlayOption(R.drawable.lens_flare10,"Lense")
    ));
    /**
     * Eleven entries: None, then neon1 to neon10. The diamond does not change anything for
     * readers, because the field's declared type is still the raw ArrayList.
     */
    public static ArrayList neonOptions = new ArrayList<>(Arrays.asList(
            new OverlayOption(R.drawable.ic_none,0,"None"),
            new OverlayOption(R.drawable.neon1,"neon"),
            new OverlayOption(R.drawable.neon2,"neon"),
            new OverlayOption(R.drawable.neon3,"neon"),
            new OverlayOption(R.drawable.neon4,"neon"),
            new OverlayOption(R.drawable.neon5,"neon"),
            new OverlayOption(R.drawable.neon6,"neon"),
            new OverlayOption(R.drawable.neon7,"neon"),
            new OverlayOption(R.drawable.neon8,"neon"),
            new OverlayOption(R.drawable.neon9,"neon"),
            new OverlayOption(R.drawable.neon10,"neon")

    ));
    /**
     * Eleven entries: None, then rainbow1 to rainbow10, labeled "neon" like the neon list.
     */
    public static ArrayList rainbowOptions = new ArrayList<>(Arrays.asList(

            new OverlayOption(R.drawable.ic_none,0,"None"),
            new OverlayOption(R.drawable.rainbow1,"neon"),
            new OverlayOption(R.drawable.rainbow2,"neon"),
            new OverlayOption(R.drawable.rainbow3,"neon"),
            new OverlayOption(R.drawable.rainbow4,"neon"),
            new OverlayOption(R.drawable.rainbow5,"neon"),
            new OverlayOption(R.drawable.rainbow6,"neon"),
            new OverlayOption(R.drawable.rainbow7,"neon"),
            new OverlayOption(R.drawable.rainbow8,"neon"),
            new OverlayOption(R.drawable.rainbow9,"neon"),
            new OverlayOption(R.drawable.rainbow10,"neon")

    ));
    /**
     * Eleven entries: None, then shape_bokeh1 to shape_bokeh10, each labeled "shape".
     */
    public static ArrayList shapeBokehOptions = new ArrayList(Arrays.asList(


            new OverlayOption(R.drawable.ic_none,0,"None"),
            new OverlayOption(R.drawable.shape_bokeh1,"shape"),
            new OverlayOption(R.drawable.shape_bokeh2,"shape"),
            new OverlayOption(R.drawable.shape_bokeh3,"shape"),
            new OverlayOption(R.drawable.shape_bokeh4,"shape"),
            new OverlayOption(R.drawable.shape_bokeh5,"shape"),
            new OverlayOption(R.drawable.shape_bokeh6,"shape"),
            new OverlayOption(R.drawable.shape_bokeh7,"shape"),
            new OverlayOption(R.drawable.shape_bokeh8,"shape"),
            new OverlayOption(R.drawable.shape_bokeh9,"shape"),
            new OverlayOption(R.drawable.shape_bokeh10,"shape")
    ));
    /**
     * Eleven entries: None, then bokeh1 to bokeh10, sharing the "shape" label with
     * shapeBokehOptions.
     */
    public static ArrayList bokehOptions = new ArrayList(Arrays.asList(
            new OverlayOption(R.drawable.ic_none,0,"None"),
            new OverlayOption(R.drawable.bokeh1,"shape"),
            new OverlayOption(R.drawable.bokeh2,"shape"),
            new OverlayOption(R.drawable.bokeh3,"shape"),
            new OverlayOption(R.drawable.bokeh4,"shape"),
            new OverlayOption(R.drawable.bokeh5,"shape"),
            new OverlayOption(R.drawable.bokeh6,"shape"),
            new OverlayOption(R.drawable.bokeh7,"shape"),
            new OverlayOption(R.drawable.bokeh8,"shape"),
            new OverlayOption(R.drawable.bokeh9,"shape"),
            new OverlayOption(R.drawable.bokeh10,"shape")

    ));


    /**
     * Returns the id passed first to either constructor; for each None entry this is ic_none.
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns 0 for each None entry. Android never assigns 0 as a resource id, so that value marks
     * an entry with no preview drawable.
     */
    public int getPreviewRes() {
        return previewRes;
    }
}
