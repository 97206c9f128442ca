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
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs a zip into a directory named after its content hash and checks every extracted file
 * against the archive's own SHA256SUMS.
 */
public final class ZipInstaller {
    /**
     * Returns parent/<first 16 hex chars of the zip's SHA-256>. If an earlier run left .ok there,
     * it is reused as is. Otherwise parent is wiped and the zip is extracted into a .tmp sibling,
     * which is renamed at the end. Checked exceptions pass through unwrapped.
     */
    public static File install(File file, File file2, CallbackAdapter callback) throws IOException, NoSuchAlgorithmException {
        try {
            Intrinsics.checkNotNullParameter(file, "zip");
            Intrinsics.checkNotNullParameter(file2, "parent");
            String sha256Hex = sha256Hex(file);
            File file3 = new File(file2, StringsKt.take(sha256Hex, 16));
            // .ok is written only after every file has checked out, so its presence means a
            // complete install.
            if (new File(file3, ".ok").isFile()) {
                return file3;
            }
            // Everything under parent is deleted, including other installs and leftover .tmp
            // directories. Parent must hold nothing else worth keeping.
            file2.mkdirs();
            File[] listFiles = file2.listFiles();
            if (listFiles != null) {
                for (File file4 : listFiles) {
                    Intrinsics.checkNotNull(file4);
                    FilesKt.deleteRecursively(file4);
                }
            }
            // Three times the zip size must be free. For example, a 100 MB zip needs 300 MB, and
            // the message rounds down to whole MB.
            long length = file.length() * 3;
            if (file2.getUsableSpace() < length) {
                throw new YtDlpException("hacen falta " + (length / 1048576) + " MB libres");
            }
            File file5 = new File(file2, file3.getName() + ".tmp");
            ZipFile zipFile = new ZipFile(file);
            try {
                ZipEntry entry = zipFile.getEntry("SHA256SUMS");
                if (entry == null) {
                    throw new IOException("el runtime no trae SHA256SUMS");
                }
                InputStream inputStream = zipFile.getInputStream(entry);
                Intrinsics.checkNotNullExpressionValue(inputStream, "getInputStream(...)");
                Charset charset = Charsets.UTF_8;
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                ArrayList lines = new ArrayList();
                lines.addAll(TextStreamsKt.readLines(bufferedReader));
                ArrayList arrayList = new ArrayList();
                for (Object next : lines) {
                    if (!StringsKt.isBlank((String) next)) {
                        arrayList.add(next);
                    }
                }
                // The map is sized for the number of non-blank lines, never below 16.
                int i = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                if (i < 16) {
                    i = 16;
                }
                // Relative path -> expected lowercase hex digest
                LinkedHashMap linkedHashMap = new LinkedHashMap(i);
                // A line is "<hash> <path>" or "<hash> *<path>". The hash ends at the first space,
                // and spaces and '*' before the path are dropped, so "ab12  *lib/x.so" maps
                // lib/x.so to ab12. A repeated path keeps its last hash.
                for (Object next : arrayList) {
                    String str2 = (String) next;
                    String hash = StringsKt.substringBefore(str2, ' ', str2);
                    String rest = StringsKt.substringAfter(str2, ' ', str2);
                    int length2 = rest.length();
                    int i3 = 0;
                    while (i3 < length2 && (rest.charAt(i3) == ' ' || rest.charAt(i3) == '*')) {
                        i3++;
                    }
                    CharSequence subSequence = rest.subSequence(i3, rest.length());
                    String obj = subSequence.toString();
                    String lowerCase = hash.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                    linkedHashMap.put(obj, lowerCase);
                }
                // hashSet holds the entries extracted and verified. linkedHashSet holds the tmp
                // directory and every directory created below it.
                HashSet hashSet = new HashSet();
                LinkedHashSet<File> linkedHashSet = new LinkedHashSet();
                file5.mkdirs();
                linkedHashSet.add(file5);
                File canonicalFile = file5.getCanonicalFile();
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                Intrinsics.checkNotNullExpressionValue(entries, "entries(...)");
                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                    // SHA256SUMS itself and directory entries are not checked. Any other entry
                    // must be listed.
                    if (zipEntry.isDirectory() || Intrinsics.areEqual(zipEntry.getName(), "SHA256SUMS")) {
                        continue;
                    }
                    String name = zipEntry.getName();
                    String str3 = (String) linkedHashMap.get(name);
                    if (str3 == null) {
                        throw new IOException("archivo fuera de SHA256SUMS: " + name);
                    }
                    // The canonical form resolves ".." and links, so an entry that lands anywhere
                    // but strictly under the tmp directory is refused before any byte is written.
                    File file6 = new File(file5, name);
                    String path = file6.getCanonicalFile().getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                    if (!StringsKt.startsWith(path, canonicalFile.getPath() + File.separator, false)) {
                        throw new IOException("ruta inválida: " + name);
                    }
                    File parentFile = file6.getParentFile();
                    Intrinsics.checkNotNull(parentFile);
                    parentFile.mkdirs();
                    // Walks up only until it reaches the tmp directory or a directory already
                    // recorded, so each directory is recorded once.
                    while (parentFile != null && !parentFile.equals(file5) && linkedHashSet.add(parentFile)) {
                        parentFile = parentFile.getParentFile();
                    }
                    // Bytes are hashed as they are written, so the digest covers exactly what
                    // lands on disk without a second read.
                    MessageDigest instance = MessageDigest.getInstance("SHA-256");
                    InputStream inputStream2 = zipFile.getInputStream(zipEntry);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file6);
                        try {
                            byte[] bArr = new byte[65536];
                            while (true) {
                                int read = inputStream2.read(bArr);
                                if (read < 0) {
                                    break;
                                }
                                instance.update(bArr, 0, read);
                                fileOutputStream.write(bArr, 0, read);
                            }
                            // Synced so the later rename cannot expose a directory whose file
                            // contents are not yet on disk.
                            fileOutputStream.getFD().sync();
                        } catch (Throwable th) {
                            CloseUtil.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        fileOutputStream.close();
                    } catch (Throwable th) {
                        CloseUtil.closeFinally(inputStream2, th);
                        throw th;
                    }
                    inputStream2.close();
                    byte[] digest = instance.digest();
                    Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                    // Lowercase hex with no separators, so 32 bytes give 64 characters. For
                    // example, byte -1 becomes "ff" through b & 255. This matches the lowercased
                    // listed hash.
                    StringBuilder sb = new StringBuilder();
                    sb.append((CharSequence) "");
                    int i2 = 0;
                    for (byte b : digest) {
                        i2++;
                        if (i2 > 1) {
                            sb.append((CharSequence) "");
                        }
                        sb.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(b & 255)}, 1)));
                    }
                    sb.append((CharSequence) "");
                    // A mismatch aborts the whole install. Files already written stay in the tmp
                    // directory until the next run wipes parent.
                    if (!Intrinsics.areEqual(sb.toString(), str3)) {
                        throw new IOException("sha256 distinto: " + name);
                    }
                    hashSet.add(name);
                }
                // A listed path with no matching entry in the archive also fails the install.
                Set missing = SetsKt.minus(linkedHashMap.keySet(), hashSet);
                if (!missing.isEmpty()) {
                    throw new IOException("faltan " + missing.size() + " archivos, p. ej. " + CollectionsKt.first(missing));
                }
                // Directories go to the callback longest path first, so children come before their
                // parents.
                for (Object extracted : CollectionsKt.sortedWith(linkedHashSet, new SortComparator(0))) {
                    callback.invoke(extracted);
                }
            } catch (Throwable th) {
                CloseUtil.closeFinally(zipFile, th);
                throw th;
            }
            zipFile.close();
            // The marker is written and synced before the rename, so the final directory never
            // appears without it.
            File file7 = new File(file5, ".ok");
            FileOutputStream fileOutputStream2 = new FileOutputStream(file7);
            try {
                byte[] bytes = "ok\n".getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                fileOutputStream2.write(bytes);
                fileOutputStream2.getFD().sync();
            } catch (Throwable th) {
                CloseUtil.closeFinally(fileOutputStream2, th);
                throw th;
            }
            fileOutputStream2.close();
            callback.invoke(file5);
            // The hashed directory is returned only after a successful rename. The callback
            // receives the tmp directory before the rename and parent after it.
            if (!file5.renameTo(file3)) {
                throw new IOException("no se pudo mover " + file5);
            }
            callback.invoke(file2);
            return file3;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the file's SHA-256 as 64 lowercase hex characters, read in 64 KiB blocks.
     */
    public static String sha256Hex(File file) throws IOException, NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(file, "f");
        MessageDigest instance = MessageDigest.getInstance("SHA-256");
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            byte[] bArr = new byte[65536];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read < 0) {
                    break;
                }
                instance.update(bArr, 0, read);
            }
        } catch (Throwable th) {
            CloseUtil.closeFinally(fileInputStream, th);
            throw th;
        }
        fileInputStream.close();
        byte[] digest = instance.digest();
        Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) "");
        int i = 0;
        for (byte b : digest) {
            i++;
            if (i > 1) {
                sb.append((CharSequence) "");
            }
            sb.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(b & 255)}, 1)));
        }
        sb.append((CharSequence) "");
        return sb.toString();
    }

    /**
     * Creates TrailerManager.instance on first use and returns the same instance afterwards.
     */
    public TrailerManager obtainStore(MainActivity mainActivity) {
        TrailerManager trailerManager = TrailerManager.instance;
        if (trailerManager == null) {
            synchronized (this) {
                // Re-read under the lock so that threads that both saw null build only one
                // manager.
                trailerManager = TrailerManager.instance;
                if (trailerManager == null) {
                    // Uses the application context, so the shared manager does not keep the
                    // activity alive.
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
        throw (T) thrown;
    }
}
