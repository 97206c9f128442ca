// Stand-in for Media3's androidx.media3.common.text.CueGroup.
package cues;

public class CueBundle {
}
