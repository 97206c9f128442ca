// Stand-in for an AppCompat test R.id class (item ids).
package menuitems;

public class ItemIds {
    public static int item1;

    public static int item2;

    public static int item3;

    public static int item4;
}
