// Stand-in for emoji2-views-helper's androidx.emoji2.viewsintegration.EmojiTextWatcher.
package b0;

public class i_2 implements android.text.TextWatcher {
    public i_2(g.m_2 p0) {
    }

    public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }

    /**
     * Empty here, whereas emoji2's watcher processes emojis in the changed text.
     */
    public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }

    public void afterTextChanged(android.text.Editable p0) {
    }
}
