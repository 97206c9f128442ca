// Stand-in for the device's side of the app's embedded runtime: the APK's native libraries extracted to nativeLibraryDir, and the yt-dlp an earlier self-update left in noBackup.
package ytdlp;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A test or the start command calls install before the app's trailer service starts. The stand-in
 * files are read from the folder the system property ytdlp.standins names, else stubs/ytdlp.
 */
public final class YtDlpHost {
    /**
     * Copies libxgopython.so, libxgopyrt.so and libxgoqjs.so into a native library folder of the app
     * and points its ApplicationInfo.nativeLibraryDir there; writes yt-dlp-site.json (the site folder
     * and the base URL it is served at) beside them for the yt-dlp stand-in; installs that stand-in as
     * noBackup/xgo-ytdlp/yt-dlp with the version and sha256 an update stores in prefs xgo_ytdlp; and
     * registers the AndroidCAStore stand-in.
     */
    public static void install(Context context, File siteDir, String baseUrl) throws IOException {
        File standIns = new File(System.getProperty("ytdlp.standins", "stubs/ytdlp"));
        Context app = context.getApplicationContext();
        File libDir = new File(app.getFilesDir().getParentFile(), "lib");
        libDir.mkdirs();
        for (String name : new String[]{"libxgopython.so", "libxgopyrt.so", "libxgoqjs.so"}) {
            File target = new File(libDir, name);
            Files.copy(new File(standIns, name).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            target.setExecutable(true);
        }
        try {
            String site = new JSONObject().put("dir", siteDir.getAbsolutePath()).put("base", baseUrl).toString();
            Files.write(new File(libDir, "yt-dlp-site.json").toPath(), site.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        app.getApplicationInfo().nativeLibraryDir = libDir.getPath();
        File ytDlp = new File(app.getNoBackupFilesDir(), "xgo-ytdlp/yt-dlp");
        ytDlp.getParentFile().mkdirs();
        Files.copy(new File(standIns, "yt-dlp").toPath(), ytDlp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        app.getSharedPreferences("xgo_ytdlp", 0).edit().putString("version", "stand-in").putString("sha256", sha256(ytDlp)).commit();
        AndroidCAStore.register();
    }

    static String sha256(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 255));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
