// Stand-in for Chromium's ColorSuggestion (components/embedder_support).
package org.chromium.components.embedder_support.delegate;

public final class ColorSuggestion {
    /** The color. */
    public final int a;
    /** Its label. */
    public final String b;

    public ColorSuggestion(int color, String label) {
        a = color;
        b = label;
    }
}
