// Stand-in for AppCompat's androidx.appcompat.R.id (action bar and menu item ids).
package actionbar;

public class ActionBarIds {
    /**
     * Each id stays 0 here, unlike AppCompat's generated resource ids, which are distinct.
     */
    public static int ALT;

    public static int CTRL;

    public static int FUNCTION;

    public static int META;

    public static int SHIFT;

    public static int SYM;

    public static int always;

    public static int beginning;

    public static int bottom;

    public static int center_vertical;

    public static int collapseActionView;

    public static int disableHome;

    public static int end;

    public static int homeAsUp;

    public static int ifRoom;

    public static int middle;

    public static int never;

    public static int showCustom;

    public static int showHome;

    public static int showTitle;

    public static int top;

    public static int useLogo;

    public static int withText;
}
