/*
 * Installs a zip runtime only after checking it against its own SHA256SUMS manifest, and also
 * provides the shared TrailerManager. install names the target directory after the zip's digest
 * and reuses it when a .ok marker is present. Otherwise it clears parent, extracts into a .tmp
 * sibling, verifies every file, writes the marker and renames the directory into place. The
 * CallbackAdapter receives each created directory deepest first, then the tmp directory, then
 * parent. obtainStore builds the TrailerManager at most once under this instance's lock.
 */
package app.media2;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import app.core2.CloseUtil;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import app.playback.CallbackAdapter;
import kotlin.text.StringsKt;
import kotlin.text.Charsets;
import net.telrodex.go.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipInstaller {
    /**
     * Requires that parent hold nothing else worth keeping, since a fresh install deletes all of
     * its children; returns the directory that holds the verified files.
     */
    public static File install(File zip, File parent, CallbackAdapter callback) throws IOException, NoSuchAlgorithmException {
        try {
            Intrinsics.checkNotNullParameter(zip, "zip");
            Intrinsics.checkNotNullParameter(parent, "parent");
            String zipHash = sha256Hex(zip);
            // The first 16 hex characters, which are 64 bits of the digest, name the install, so a
            // changed zip gets a new directory.
            File installDir = new File(parent, StringsKt.take(zipHash, 16));
            // .ok is written only after every file is verified and before the rename, so its
            // presence marks a complete install of this exact zip.
            if (new File(installDir, ".ok").isFile()) {
                return installDir;
            }
            parent.mkdirs();
            // Every child is deleted, including earlier installs and .tmp leftovers from failed
            // runs; listFiles returns null if parent is not a directory.
            File[] oldEntries = parent.listFiles();
            if (oldEntries != null) {
                for (File oldEntry : oldEntries) {
                    Intrinsics.checkNotNull(oldEntry);
                    FilesKt.deleteRecursively(oldEntry);
                }
            }
            // Free space must reach three times the zip size; for example a 50 MB zip needs 150
            // MB, and the message divides by 1048576, rounding down.
            long needed = zip.length() * 3;
            if (parent.getUsableSpace() < needed) {
                throw new YtDlpException("hacen falta " + (needed / 1048576) + " MB libres");
            }
            // Extraction goes to a sibling named after the install plus a .tmp suffix, so a crash
            // does not leave a directory that looks installed.
            File tmpDir = new File(parent, installDir.getName() + ".tmp");
            ZipFile zipFile = new ZipFile(zip);
            try {
                ZipEntry sumsEntry = zipFile.getEntry("SHA256SUMS");
                if (sumsEntry == null) {
                    throw new IOException("el runtime no trae SHA256SUMS");
                }
                InputStream sumsStream = zipFile.getInputStream(sumsEntry);
                Intrinsics.checkNotNullExpressionValue(sumsStream, "getInputStream(...)");
                Charset charset = Charsets.UTF_8;
                InputStreamReader inputStreamReader = new InputStreamReader(sumsStream, charset);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                ArrayList lines = new ArrayList();
                lines.addAll(TextStreamsKt.readLines(bufferedReader));
                ArrayList nonBlankLines = new ArrayList();
                for (Object line : lines) {
                    if (!StringsKt.isBlank((String) line)) {
                        nonBlankLines.add(line);
                    }
                }
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(nonBlankLines, 10));
                if (capacity < 16) {
                    capacity = 16;
                }
                // Relative path -> expected lowercase hex digest
                LinkedHashMap expectedHashes = new LinkedHashMap(capacity);
                for (Object item : nonBlankLines) {
                    String line = (String) item;
                    // Parses sha256sum-style lines: the digest comes before the first space, and
                    // the path comes after it with leading spaces and '*' skipped. For example,
                    // "ab12  *bin/run" maps bin/run to ab12. A line without a space yields the
                    // whole line as both digest and path.
                    String hash = StringsKt.substringBefore(line, ' ', line);
                    String rest = StringsKt.substringAfter(line, ' ', line);
                    int restLength = rest.length();
                    int pathStart = 0;
                    while (pathStart < restLength && (rest.charAt(pathStart) == ' ' || rest.charAt(pathStart) == '*')) {
                        pathStart++;
                    }
                    String relPath = rest.subSequence(pathStart, rest.length()).toString();
                    // Lowercased to match the %02x output compared below; if a path repeats, the
                    // last line's digest wins.
                    String lowerHash = hash.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerHash, "toLowerCase(...)");
                    expectedHashes.put(relPath, lowerHash);
                }
                // verified holds the entries extracted and verified. createdDirs holds the tmp
                // directory and every directory created below it.
                HashSet verified = new HashSet();
                LinkedHashSet<File> createdDirs = new LinkedHashSet();
                tmpDir.mkdirs();
                createdDirs.add(tmpDir);
                File canonicalTmp = tmpDir.getCanonicalFile();
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                Intrinsics.checkNotNullExpressionValue(entries, "entries(...)");
                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();
                    // Directory entries are not hashed, and the manifest is left out because it
                    // cannot list itself.
                    if (zipEntry.isDirectory() || Intrinsics.areEqual(zipEntry.getName(), "SHA256SUMS")) {
                        continue;
                    }
                    String name = zipEntry.getName();
                    String expectedHash = (String) expectedHashes.get(name);
                    // Any file missing from the manifest aborts the whole install.
                    if (expectedHash == null) {
                        throw new IOException("archivo fuera de SHA256SUMS: " + name);
                    }
                    File outFile = new File(tmpDir, name);
                    String path = outFile.getCanonicalFile().getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                    // The canonical target must lie strictly inside the canonical tmp directory,
                    // so a name such as ../x resolves outside it and is rejected before anything
                    // is written.
                    if (!StringsKt.startsWith(path, canonicalTmp.getPath() + File.separator, false)) {
                        throw new IOException("ruta inválida: " + name);
                    }
                    File parentFile = outFile.getParentFile();
                    Intrinsics.checkNotNull(parentFile);
                    parentFile.mkdirs();
                    // Walks up from the entry's parent, recording each directory until it reaches
                    // tmpDir or one already recorded. The ancestors of a recorded directory are
                    // already recorded, so the walk can stop there.
                    while (parentFile != null && !parentFile.equals(tmpDir) && createdDirs.add(parentFile)) {
                        parentFile = parentFile.getParentFile();
                    }
                    // The digest is updated from the same buffer that is written, so each entry is
                    // read from the zip only once, and sync() flushes the file to storage before
                    // close.
                    MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                    InputStream entryStream = zipFile.getInputStream(zipEntry);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                        try {
                            byte[] buffer = new byte[65536];
                            while (true) {
                                int read = entryStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                sha256.update(buffer, 0, read);
                                fileOutputStream.write(buffer, 0, read);
                            }
                            fileOutputStream.getFD().sync();
                        } catch (Throwable th) {
                            CloseUtil.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        fileOutputStream.close();
                    } catch (Throwable th) {
                        CloseUtil.closeFinally(entryStream, th);
                        throw th;
                    }
                    entryStream.close();
                    byte[] digest = sha256.digest();
                    Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest) {
                        // b & 255 turns the signed byte into 0..255, so -1 prints as ff rather
                        // than as a negative number.
                        sb.append(String.format("%02x", b & 255));
                    }
                    // A mismatch aborts and leaves the partial tmp tree behind; the next install
                    // attempt deletes it along with the rest of parent.
                    if (!Intrinsics.areEqual(sb.toString(), expectedHash)) {
                        throw new IOException("sha256 distinto: " + name);
                    }
                    verified.add(name);
                }
                // Manifest paths with no matching zip entry are reported by count, with one
                // example.
                Set missing = SetsKt.minus(expectedHashes.keySet(), verified);
                if (!missing.isEmpty()) {
                    throw new IOException("faltan " + missing.size() + " archivos, p. ej. " + CollectionsKt.first(missing));
                }
                // SortComparator(0) puts longer paths first, so each child directory reaches
                // callback before its parent does.
                for (Object dir : CollectionsKt.sortedWith(createdDirs, new SortComparator(0))) {
                    callback.invoke(dir);
                }
            } catch (Throwable th) {
                CloseUtil.closeFinally(zipFile, th);
                throw th;
            }
            zipFile.close();
            // The marker is synced inside tmpDir, so the rename carries it into installDir
            // together with the files.
            File okMarker = new File(tmpDir, ".ok");
            FileOutputStream markerStream = new FileOutputStream(okMarker);
            try {
                byte[] bytes = "ok\n".getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                markerStream.write(bytes);
                markerStream.getFD().sync();
            } catch (Throwable th) {
                CloseUtil.closeFinally(markerStream, th);
                throw th;
            }
            markerStream.close();
            // callback sees tmpDir once its contents and marker are complete, and sees parent
            // after the rename changes its listing.
            callback.invoke(tmpDir);
            // renameTo reports failure by returning false rather than by throwing, so the result
            // is checked; tmpDir then stays until the next attempt clears parent.
            if (!tmpDir.renameTo(installDir)) {
                throw new IOException("no se pudo mover " + tmpDir);
            }
            callback.invoke(parent);
            return installDir;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reads the file in 64 KiB chunks and returns the digest as 64 lowercase hex characters.
     */
    public static String sha256Hex(File file) throws IOException, NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(file, "f");
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            byte[] buffer = new byte[65536];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                sha256.update(buffer, 0, read);
            }
        } catch (Throwable th) {
            CloseUtil.closeFinally(fileInputStream, th);
            throw th;
        }
        fileInputStream.close();
        byte[] digest = sha256.digest();
        Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 255));
        }
        return sb.toString();
    }

    /**
     * Double-checked creation: the unlocked read covers the common case, and the second read under
     * the lock stops two callers from both building a TrailerManager. Only the application context
     * is handed over, so the shared instance does not hold on to the activity.
     */
    public TrailerManager obtainStore(MainActivity mainActivity) {
        TrailerManager trailerManager = TrailerManager.instance;
        if (trailerManager == null) {
            synchronized (this) {
                trailerManager = TrailerManager.instance;
                if (trailerManager == null) {
                    Context applicationContext = mainActivity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    trailerManager = new TrailerManager(applicationContext);
                    TrailerManager.instance = trailerManager;
                }
            }
        }
        return trailerManager;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable passes through as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
