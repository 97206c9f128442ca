// Stand-in for emoji2's androidx.emoji2.text.TypefaceEmojiRasterizer.
package androidx.emoji2.text;

public class p {
    public int c;

    public a0.c_2 b() {
        return null;
    }
}
