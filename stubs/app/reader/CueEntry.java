// Stand-in for Media3's androidx.media3.extractor.text.webvtt.WebvttCueInfo.
package app.reader;

public class CueEntry {
    public text.Cue cue;
}
