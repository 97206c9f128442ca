/*
 * Checked exception that holds a tag string alongside its message.
 */
package app.update2;

public final class DownloadException extends Exception {

    public final String tag;

    public DownloadException(String tag, String message) {
        super(message);
        this.tag = tag;
    }
}
