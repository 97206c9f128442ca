// Stand-in for one obfuscated name several records share (emoji2's EmojiCompat.Config, an OkHttp data source, an Ed25519 point, the tracks snapshot, the activity's view holder): four plain fields.
package androidx.emoji2.text;

public class w_2 {
    public Object i;

    public Object j;

    public Object k;

    public Object l;

    public w_2(Object p0) {
    }

    public w_2(Object p0, Object p1, Object p2, Object p3, int p4) {
        i = p0;
        j = p1;
        k = p2;
        l = p3;
    }
}
