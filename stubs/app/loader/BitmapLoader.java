// Stand-in for Chromium's ResourceLoader bitmap source (ui/resources).
package app.loader;

public interface BitmapLoader {
    /** The bitmap resource of resId, or null. */
    Object load(int resId);
}
