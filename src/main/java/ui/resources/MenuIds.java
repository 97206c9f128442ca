package ui.resources;

import androidx.core.R;

/**
 * Holds a single zero constant. The static block reads the menu ids
 * without using them.
 */
public abstract class MenuIds {

    /**
     * Set in the static block, so it is not a compile-time constant.
     */
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        int exampleMenu = R.menu.example_menu;
        int exampleMenu2 = R.menu.example_menu2;
    }
}
