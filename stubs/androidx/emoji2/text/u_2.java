// Stand-in for emoji2's androidx.emoji2.text.FontRequestEmojiCompatConfig.
package androidx.emoji2.text;

public class u_2 {
    public u_2(t_2 p0) {
    }
}
