// Stand-in for emoji2's androidx.emoji2.text.EmojiCompat.GlyphChecker.
package androidx.emoji2.text;

public interface g_2 {
}
