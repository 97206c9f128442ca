// Stand-in for Media3's androidx.media3.common.Metadata.
package media.common;

public class EmojiMetadata {
}
