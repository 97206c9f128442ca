// Stand-in for Kotlin's kotlin.io.FilesKt.
package app.files;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;

public final class FileUtils {
    /** The whole file. */
    public static byte[] readBytes(File file) throws IOException {
        return FilesKt.readBytes(file);
    }

    /** Writes text to the stream in the charset; the stream is left open. */
    public static void writeText(OutputStream stream, String text, Charset charset) throws IOException {
        stream.write(text.getBytes(charset));
    }

    /** Deletes the file or the directory with everything under it; false if anything stayed. */
    public static boolean deleteRecursively(File file) {
        return FilesKt.deleteRecursively(file);
    }
}
