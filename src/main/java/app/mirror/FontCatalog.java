/*
 * Lists font file paths in a fixed order, as a constant on an interface.
 */
package app.mirror;

import java.util.ArrayList;

public interface FontCatalog {
    /**
     * Interface fields are implicitly public static final, so this reference cannot change, but
     * the double-brace anonymous ArrayList's contents can still be edited. It is a raw type, so
     * elements come out as Object and need a cast to String.
     */
    public static ArrayList fontPaths = new ArrayList<String>() {{

        add("fonts/Abel-Regular.ttf");
        add("fonts/AntiqueQuestSt.ttf");
        add("fonts/cubic.ttf");
        add("fonts/DIMIS___.TTF");
        add("fonts/DIMITRI_.TTF");
        add("fonts/DISCO1__.TTF");
        add("fonts/DISTRO__.ttf");
        add("fonts/GRAFFITICHEECKSSTYLE.otf");
        add("fonts/GreatArrows.ttf");
        add("fonts/Headshop.ttf");
        add("fonts/HelveticaNeueLTStd-Lt.otf");
        add("fonts/Lobster_1.3.otf");
        add("fonts/major_shift.ttf");
        add("fonts/mashydsh.ttf");
        add("fonts/megrim.ttf");
        add("fonts/Smoke On The Water-Bold.otf");
        add("fonts/STONB___.TTF");
        add("fonts/vaporizedbb_reg.ttf");
        add("fonts/printed_circuit_board-7.ttf");

    }};
}
