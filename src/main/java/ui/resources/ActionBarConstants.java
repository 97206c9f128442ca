/*
 * Defines two int constants, both 0. On class initialization it reads ids from ActionBarIds and
 * ItemIds into locals that end with the static block, and neither constant depends on those reads.
 */
package ui.resources;

import actionbar.ActionBarIds;
import menuitems.ItemIds;

/**
 * Holds a single zero constant. The static block reads a set of
 * resource ids without using them.
 */
public abstract class ActionBarConstants {

    /**
     * A blank final assigned in the static block, so unlike BASE_ID it is not a compile-time
     * constant; other classes read it at run time, which initializes this class and runs the id
     * reads.
     */
    public static final int NONE;

    /** The base id the colour picker reads; like NONE, 0. */
    public static final int BASE_ID = 0;

    static {
        NONE = 0;
        int alt = ActionBarIds.ALT;
        int ctrl = ActionBarIds.CTRL;
        int functionKey = ActionBarIds.FUNCTION;
        int meta = ActionBarIds.META;
        int shift = ActionBarIds.SHIFT;
        int sym = ActionBarIds.SYM;
        int always = ActionBarIds.always;
        int beginning = ActionBarIds.beginning;
        int bottom = ActionBarIds.bottom;
        int centerVertical = ActionBarIds.center_vertical;
        int collapseActionView = ActionBarIds.collapseActionView;
        int disableHome = ActionBarIds.disableHome;
        int end = ActionBarIds.end;
        int homeAsUp = ActionBarIds.homeAsUp;
        int ifRoom = ActionBarIds.ifRoom;
        int item1 = ItemIds.item1;
        int item2 = ItemIds.item2;
        int item3 = ItemIds.item3;
        int item4 = ItemIds.item4;
        int middle = ActionBarIds.middle;
        int never = ActionBarIds.never;
        int showCustom = ActionBarIds.showCustom;
        int showHome = ActionBarIds.showHome;
        int showTitle = ActionBarIds.showTitle;
        int top = ActionBarIds.top;
        int useLogo = ActionBarIds.useLogo;
        int withText = ActionBarIds.withText;
    }
}
