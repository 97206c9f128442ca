// Stand-in for emoji2's DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28.
package androidx.emoji2.text;

/**
 * Inherits a getSignatures that gives null, unlike emoji2's API 28 helper.
 */
public class d_2 extends app.compat.SignatureResolver {
    public d_2(int kind) {
        super(kind);
    }
}
