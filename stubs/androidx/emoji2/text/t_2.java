// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader.
package androidx.emoji2.text;

/**
 * Both constructor arguments are ignored, whereas emoji2's loader keeps the context and the
 * request.
 */
public class t_2 {
    public t_2(android.content.Context p0, androidx.core.provider.FontRequest p1) {
    }
}
