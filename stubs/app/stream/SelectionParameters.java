// Stand-in for Media3's DefaultTrackSelector.Parameters.
package app.stream;

public class SelectionParameters {
}
