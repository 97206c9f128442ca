// Stand-in for emoji2's androidx.emoji2.text.DefaultGlyphChecker.
package androidx.emoji2.text;

public class q_2 implements g_2 {
    public static ThreadLocal b;

    public android.graphics.Paint a;
}
