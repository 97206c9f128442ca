// Stand-in for emoji2-views-helper's androidx.emoji2.viewsintegration.EmojiEditableFactory.
package b0;

/**
 * Keeps Editable.Factory's newEditable, which emoji2's factory overrides.
 */
public class a_2 extends android.text.Editable.Factory {
    public static Object a;

    public static a_2 b;

    public static Class c;
}
