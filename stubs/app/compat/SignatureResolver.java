// Stand-in for emoji2's DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper.
package app.compat;

public class SignatureResolver {
    public SignatureResolver(int p0) {
    }

    public android.content.pm.Signature[] getSignatures(android.content.pm.PackageManager p0, String p1) throws android.content.pm.PackageManager.NameNotFoundException {
        // Gives null here, whereas emoji2 returns the package's signatures.
        return null;
    }
}
