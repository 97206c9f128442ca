/*
 * Runs Python scripts using an interpreter and runtime archive shipped among the app's native
 * libraries. getPyrtDir extracts the archive once and caches the directory. runPython builds a PEM
 * file of the system CA certificates once, assembles the environment and a bootstrap command, and
 * passes them to NativeSetup.execute. runPythonChecked discards the extracted runtime and runs
 * again when stderr shows a broken standard library. killOrphanedProcesses SIGKILLs leftover
 * interpreter processes under this app's UID. The static LOCK and the two static caches are shared
 * by all instances.
 */
package app.media2;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Base64;
import android.util.Log;

import kotlin.collections.CollectionsKt;
import app.collections.FunctionAdapter;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import app.core2.CloseUtil;
import kotlin.Pair;
import app.playback.CallbackAdapter;
import kotlin.text.StringsKt;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ejecuta el CLI Python de yt-dlp con el intérprete empaquetado.
 */
public final class YtDlpRuntime {
    public final Context context;
    /**
     * The directory where the platform installed the app's native libraries; the interpreter
     * binary and runtime archive are resolved inside it.
     */
    public final File nativeDir;
    public final File pythonBin;
    public final File pyrtLib;
    public final File qjsLib;
    public final File pyrtDir;

    /**
     * Guards both static caches, so extraction and CA bundle writing happen once even with
     * concurrent callers.
     */
    public static final Object LOCK = new Object();

    /**
     * Set after extraction succeeds, and cleared by runPythonChecked to force a fresh extraction.
     */
    public static volatile File cachedPyrtDir;
    public static volatile File cachedCaBundle;

    /**
     * Scans /proc for processes owned by this app's UID, other than this process, whose executable
     * basename is in NATIVE_LIBS. It collects their pids first and kills them afterwards.
     */
    public static void killOrphanedProcesses() {
        Set<Object> nativeLibs = NativeLibs.NATIVE_LIBS;

        File procDir = new File("/proc");

        int myUid = android.os.Process.myUid();

        int myPid = android.os.Process.myPid();

        ArrayList<Integer> orphaned = new ArrayList<>();
        File[] pidDirs = procDir.listFiles();

        // listFiles returns null when /proc cannot be listed, and the scan then finds nothing.
        if(pidDirs == null) {
            pidDirs = new File[0];
        }

        File pidDir;
        Integer pidInt;

        for (int i = 0, len = pidDirs.length; i < len; i++) {

            pidDir = pidDirs[i];
            pidInt = StringsKt.toIntOrNull(pidDir.getName());

            // Entries with non-numeric names, such as "self", are skipped, as is this process's
            // own pid.
            if (pidInt == null || pidInt.intValue() == myPid) {
                continue;
            }

            // A failure while reading one pid's files skips that pid silently, for example when
            // the process exits mid-scan.
            try {
                File statusFile = new File(pidDir, "status");
                Charset charset = Charsets.UTF_8;
                ArrayList<String> lines = new ArrayList<>();
                lines.addAll(TextStreamsKt.readLines(new BufferedReader(new InputStreamReader(new FileInputStream(statusFile), charset))));

                String uidLine = null;
                for (String line : lines) {
                    if (StringsKt.startsWith(line, "Uid:", false)) {
                        uidLine = line;
                        break;
                    }
                }

                if (uidLine == null) {
                    continue;
                }

                // campos de la línea "Uid:" separados por espacios; el segundo es el UID real
                Pattern pattern = Pattern.compile("\\s+");
                Matcher matcher = pattern.matcher(uidLine);
                List uidFields;
                // For example, "Uid:\t10123\t10123\t10123\t10123" splits into ["Uid:", "10123",
                // ...], so index 1 holds 10123.
                if (!matcher.find()) {
                    uidFields = CollectionsKt.listOf(uidLine);
                } else {
                    ArrayList<String> parts = new ArrayList<>(10);
                    int start = 0;
                    do {
                        parts.add(uidLine.subSequence(start, matcher.start()).toString());
                        start = matcher.end();
                    } while (matcher.find());
                    parts.add(uidLine.subSequence(start, uidLine.length()).toString());
                    uidFields = parts;
                }
                Object uidField = null;
                if (1 < uidFields.size()) {
                    uidField = uidFields.get(1);
                }
                if (uidField == null) {
                    continue;
                }
                Integer uid = StringsKt.toIntOrNull((String) uidField);
                if (uid == null) {
                    continue;
                }
                // Only processes under the same UID as this app are candidates.
                if (uid.intValue() != myUid) {
                    continue;
                }

                // cmdline: el ejecutable termina en el primer byte nulo
                byte[] rawCmdline = FilesKt.readBytes(new File(pidDir, "cmdline"));
                ArrayList<Byte> execBytes = new ArrayList<>();
                for (byte value : rawCmdline) {
                    if (value == 0) {
                        break;
                    }
                    execBytes.add(Byte.valueOf(value));
                }
                byte[] cmdlineBytes = new byte[execBytes.size()];
                for (int j = 0, size = execBytes.size(); j < size; j++) {
                    cmdlineBytes[j] = execBytes.get(j).byteValue();
                }
                String cmdline = new String(cmdlineBytes, Charsets.UTF_8);
                // Keeps the basename of argv[0], so "/a/b/libxgopython.so" becomes
                // "libxgopython.so"; a name without a '/' is kept whole.
                String execName = StringsKt.substringAfterLast(cmdline, '/', cmdline);

                if (nativeLibs.contains(execName)) {
                    orphaned.add(pidInt);
                }
            } catch (Exception e) {
            }
        }

        int pid;

        for (int i = 0, len = orphaned.size(); i < len; i++) {
            pidInt = orphaned.get(i);
            pid = pidInt.intValue();
            try {
                // A process that has already exited makes kill throw ErrnoException, which is
                // ignored.
                Os.kill(pid, OsConstants.SIGKILL);
            } catch (ErrnoException e) {
            }
        }
        if (!orphaned.isEmpty()) {
            Log.w("XGoYtDlp", orphaned.size() + " procesos huérfanos de yt-dlp terminados");
        }
    }

    /**
     * Stores the application context and resolves file paths only; nothing is extracted or checked
     * until getPyrtDir or runPython runs.
     */
    public YtDlpRuntime(Context context) {
        this.context = context.getApplicationContext();
        File pyrtDir = new File(this.context.getNoBackupFilesDir(), "pyrt");
        this.nativeDir = new File(this.context.getApplicationInfo().nativeLibraryDir);
        this.pyrtDir = pyrtDir;
        this.pythonBin = new File(this.nativeDir, "libxgopython.so");
        this.qjsLib = new File(this.nativeDir, "libxgoqjs.so");
        this.pyrtLib = new File(this.nativeDir, "libxgopyrt.so");
    }

    /**
     * On first use, extracts pyrtLib into pyrtDir through ZipInstaller. It holds LOCK for the
     * whole extraction, so concurrent callers wait and then reuse the cached directory.
     */
    public final File getPyrtDir() throws IOException, NoSuchAlgorithmException {
        synchronized(LOCK) {
            File pyrtHome = YtDlpRuntime.cachedPyrtDir;
            if(pyrtHome != null) {
                return pyrtHome;
            }

            pyrtHome = ZipInstaller.install(this.pyrtLib, this.pyrtDir,
                    new CallbackAdapter(1, this, YtDlpRuntime.class, "fsyncDir", "fsyncDir(Ljava/io/File;)V", 1));

            YtDlpRuntime.cachedPyrtDir = pyrtHome;
            return pyrtHome;
        }
    }

    public final ProcessSnapshot runPython(File script, List scriptArgs) throws IOException, InterruptedException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        File tempDir = new File(this.context.getCacheDir(), "yt-dlp-tmp");
        tempDir.mkdirs();
        File pidFile = new File(tempDir, "py.pid");
        // Deleting the old pid file means the file exists again only once this run's bootstrap
        // writes its own pid.
        pidFile.delete();

        File nativeDir = this.nativeDir;
        File pyrtHome = this.getPyrtDir();
        File filesDir = this.context.getFilesDir();

        File caBundle;
        // The CA bundle is built at most once while it stays cached; LOCK keeps two runs from
        // writing it at the same time.
        synchronized(LOCK) {
            caBundle = cachedCaBundle;

            if(caBundle == null) {
                KeyStore ks = KeyStore.getInstance("AndroidCAStore");
                ks.load(null);
                StringBuilder pemBuilder = new StringBuilder();
                Enumeration<String> aliases = ks.aliases();
                String alias;

                while(aliases.hasMoreElements()) {
                    alias = aliases.nextElement();
                    // Only aliases with the "system:" prefix are exported, so certificates added
                    // by the user are left out.
                    if(StringsKt.startsWith(alias, "system:", false)) {
                        Certificate cert = ks.getCertificate(alias);
                        if (!(cert instanceof X509Certificate)) {
                            continue;
                        }
                        pemBuilder.append("-----BEGIN CERTIFICATE-----\n");
                        // Base64.DEFAULT wraps lines and ends with a newline, so the END marker
                        // always starts on its own line.
                        pemBuilder.append(Base64.encodeToString(cert.getEncoded(), Base64.DEFAULT));
                        pemBuilder.append("-----END CERTIFICATE-----\n");
                    }
                }

                caBundle = new File(this.context.getNoBackupFilesDir(), "pyrt-ca.pem");
                // The PEM is written to a .tmp file and then renamed, so a failed write never
                // leaves a partial file under the final name.
                File tmpFile = new File(caBundle.getPath() + ".tmp");
                String pem = pemBuilder.toString();
                Charset charset = Charsets.UTF_8;
                FileOutputStream stream = new FileOutputStream(tmpFile);
                // On a write error, closeFinally closes the stream and the error propagates; on
                // success the stream is closed just below.
                try {
                    stream.write(pem.getBytes(charset));
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseUtil.closeFinally(stream, e);
                    }
                }
                stream.close();
                tmpFile.renameTo(caBundle);
                cachedCaBundle = caBundle;
            }
        }

        // PYTHONHOME points at the extracted runtime and SSL_CERT_FILE points at the exported
        // bundle, so the interpreter's TLS trusts the device's system CAs.
        Map envVars = MapsKt.mapOf(
                new Pair("PATH", "/system/bin:/system/xbin"),
                new Pair("LD_LIBRARY_PATH", nativeDir.getPath()),
                new Pair("PYTHONHOME", pyrtHome.getPath()),
                new Pair("PYTHONNOUSERSITE", "1"),
                new Pair("PYTHONDONTWRITEBYTECODE", "1"),
                new Pair("PYTHONUTF8", "1"),
                new Pair("PYTHONIOENCODING", "utf-8"),
                new Pair("HOME", filesDir.getPath()),
                new Pair("TMPDIR", tempDir.getPath()),
                new Pair("SSL_CERT_FILE", caBundle.getPath()),
                new Pair("LANG", "C.UTF-8"));
        String pidPath = pidFile.getPath();
        Pair pidEntry = new Pair("XGO_PIDFILE", pidPath);
        Map fullEnv;
        // The literal map always has entries, so the pid file path is added to a LinkedHashMap
        // copy of it.
        if (envVars.isEmpty()) {
            fullEnv = MapsKt.mapOf(pidEntry);
        } else {
            AbstractMap merged = new LinkedHashMap<>(envVars);
            merged.put("XGO_PIDFILE", pidPath);
            fullEnv = merged;
        }

        String[] args = new String[6];
        args[0] = this.pythonBin.getPath();
        // -s leaves the user site directory off sys.path, and -B stops .pyc files from being
        // written.
        args[1] = "-s";
        args[2] = "-B";
        args[3] = "-c";
        // The bootstrap starts a new session and writes its pid to XGO_PIDFILE. It exits with 70
        // if the parent is already gone (ppid 1). It sets a 60 s CPU limit and caps address space
        // at the current VmSize plus 400 MiB (400 << 20 = 419430400 bytes). It raises
        // oom_score_adj to at least 500, then runs script as __main__ with its path first on
        // sys.path.
        args[4] = "import os, sys\nos.setsid()\np = os.environ.pop('XGO_PIDFILE', None)\nif p:\n    with open(p, 'w') as f:\n        f.write(str(os.getpid()))\ntry:\n    import ctypes\n    ctypes.CDLL('libc.so').prctl(1, 9, 0, 0, 0)\nexcept Exception:\n    pass\nif os.getppid() == 1:\n    os._exit(70)\nimport resource\nresource.setrlimit(resource.RLIMIT_CPU, (60, 60))\ntry:\n    vm = int([l for l in open('/proc/self/status') if l.startswith('VmSize:')][0].split()[1]) * 1024\n    lim = vm + (400 << 20)\n    resource.setrlimit(resource.RLIMIT_AS, (lim, lim))\nexcept Exception:\n    pass\ntry:\n    with open('/proc/self/oom_score_adj', 'r+') as f:\n        if int(f.read()) < 500:\n            f.seek(0)\n            f.write('500')\nexcept (OSError, ValueError):\n    pass\nimport runpy\nz = sys.argv[1]\nsys.argv = sys.argv[1:]\nsys.path.insert(0, z)\nrunpy.run_path(z, run_name='__main__')";
        args[5] = script.getPath();
        // Caller arguments follow script, so the script sees them from sys.argv[1] onward.
        ArrayList command = (ArrayList) CollectionsKt.plus(CollectionsKt.listOf(args), scriptArgs);
        File cacheDir = this.context.getCacheDir();

        return NativeSetup.execute(command, fullEnv, cacheDir, new FunctionAdapter(pidFile, this));
    }

    /**
     * Runs once, and if stderr contains "Fatal Python error" or "ModuleNotFoundError", deletes the
     * extracted runtime and runs again. The second result is returned as it is, so at most two
     * runs happen.
     */
    public final ProcessSnapshot runPythonChecked(File script, List scriptArgs) throws IOException, InterruptedException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        ProcessSnapshot snapshot = this.runPython(script, scriptArgs);
        String stderr = snapshot.stderr;

        if(!StringsKt.contains(stderr, "Fatal Python error", false) && !StringsKt.contains(stderr, "ModuleNotFoundError", false)) {
            return snapshot;
        }

        Log.w("XGoYtDlp", "biblioteca estándar dañada: se vuelve a extraer");
        synchronized(LOCK) {
            File pyrt = YtDlpRuntime.cachedPyrtDir;
            if(pyrt != null) {
                new File(pyrt, ".ok").delete();
                FilesKt.deleteRecursively(pyrt);
            }

            // Clearing the cache makes the next getPyrtDir call extract the archive again.
            YtDlpRuntime.cachedPyrtDir = null;
        }

        return this.runPython(script, scriptArgs);
    }
}
