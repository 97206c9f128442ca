/*
 * Three fit strategies, CONTAIN, COVER and FILL, carried in HoleRect's fit field.
 */
package app.playback;

public enum FitMode {
    CONTAIN,
    COVER,
    FILL
}
