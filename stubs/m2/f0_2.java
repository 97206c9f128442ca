// Stand-in for Media3's androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator.
package m2;

public class f0_2 {
}
