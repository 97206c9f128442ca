/*
 * Holds a fixed array of eight integer attribute identifiers as one shared static array.
 */
package net.telrodex.engine;

public abstract class AttributeIds {

    public static final int[] THEME_ATTRS = {
            2130968640,
            2130968645,
            2130968838,
            2130968839,
            2130968840,
            2130968841,
            2130968842,
            2130968922,
    };
}
