// Stand-in for emoji2's androidx.emoji2.text.EmojiSpan.
package androidx.emoji2.text;

public class z_2 {
}
