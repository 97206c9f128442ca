// Stand-in for Media3's androidx.media3.extractor.ExtractorOutput.
package startup.task;

public interface SourceOutput {
}
