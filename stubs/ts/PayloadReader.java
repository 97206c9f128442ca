// Stand-in for Media3's androidx.media3.extractor.ts.TsPayloadReader.
package ts;

public interface PayloadReader {
}
