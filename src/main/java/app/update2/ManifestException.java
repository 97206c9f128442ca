/*
 * Checked exception with a tag; fetchManifest throws it for manifests over the size limit.
 */
package app.update2;

public final class ManifestException extends Exception {

    public final String tag;

    public ManifestException(String tag, String message) {
        super(message);
        this.tag = tag;
    }
}
