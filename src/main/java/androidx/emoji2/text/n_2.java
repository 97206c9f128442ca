package androidx.emoji2.text;

import app.dns.Answer;
import app.dns.DeferredInputTask;
import app.dns.DnsFailure;
import app.dns.DnsLookupResult;
import app.dns.DnsNoData;
import app.dns.DnsTimeout;
import app.update2.DownloadException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A merged class; each caller uses one role. As the app's downloader (built with an OkHttpClient)
 * it fetches one file of known size and SHA-256, resuming a partial file with a Range request. As
 * Chromium's OnColorChangedListener it is told the colour the colour picker reports, through onColorChanged;
 * the engine's colour chooser overrides onColorChanged. Built with an executor it is the system resolver: the
 * platform lookup run on the executor so that the caller can stop waiting for it.
 */
public class n_2 {
    public final OkHttpClient client;

    public final ExecutorService executor;

    /** The d5 connection config, in the service-connection role (TaskDispatcher kind 5). */
    public Object connection;

    public n_2(OkHttpClient client) {
        this.client = client;
        this.executor = null;
    }

    public n_2() {
        this.client = null;
        this.executor = null;
    }

    public n_2(ExecutorService executor) {
        this.client = null;
        this.executor = executor;
    }

    public void onColorChanged(int color) {
    }

    /** download with progress left out when bit 32 of mask is set. */
    public static void download(n_2 downloader, String url, File file, long size, String sha256, Function0<?> freeSpace, Function2<? super Long, ? super Long, ?> progress, int mask) throws DownloadException {
        downloader.download(url, file, size, sha256, freeSpace, (mask & 32) != 0 ? null : progress);
    }

    /**
     * Downloads url into file until it holds size bytes whose SHA-256 is sha256 (hex). A partial
     * file is continued; freeSpace gives the bytes free where file lives, progress (may be null)
     * gets the bytes written and size. Failures throw DownloadException tagged "espacio" (no room),
     * "red" (HTTP or connection; the partial file stays for the next try) or "hash" (a size or
     * SHA-256 mismatch; the file is deleted).
     */
    public final void download(String url, File file, long size, String sha256, Function0<?> freeSpace, Function2<? super Long, ? super Long, ?> progress) throws DownloadException {
        file.getParentFile().mkdirs();
        long have = file.length();
        if (have > size) {
            file.delete();
            have = 0;
        }
        if (have < size) {
            long free = ((Number) freeSpace.invoke()).longValue();
            if (free < size - have) {
                throw new DownloadException("espacio", "faltan " + (size - have) + " bytes, hay " + free);
            }
            Request.Builder request = new Request.Builder().url(url);
            if (have > 0) {
                request.header("Range", "bytes=" + have + "-");
            }
            try (Response response = this.client.newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                // A server that ignores the range sends the whole file again.
                if (response.code() == 200) {
                    have = 0;
                } else if (response.code() != 206 || have == 0) {
                    throw new DownloadException("red", "HTTP " + response.code());
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
                    byte[] buffer = new byte[65536];
                    long lastPercent = -1;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (have + n > size) {
                            throw new DownloadException("hash", "m\u00e1s de " + size + " bytes");
                        }
                        out.write(buffer, 0, n);
                        have += n;
                        // Progress is told once per percent.
                        if (progress != null && have * 100 / size != lastPercent) {
                            lastPercent = have * 100 / size;
                            progress.invoke(have, size);
                        }
                    }
                }
            } catch (IOException e) {
                throw new DownloadException("red", e.toString());
            } catch (DownloadException e) {
                if (e.tag.equals("hash")) {
                    file.delete();
                }
                throw e;
            }
            if (have < size) {
                throw new DownloadException("red", "cortado en " + have + " de " + size + " bytes");
            }
        }
        if (!sha256Hex(file).equalsIgnoreCase(sha256)) {
            file.delete();
            throw new DownloadException("hash", "SHA-256 distinto");
        }
    }

    private static String sha256Hex(File file) throws DownloadException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new DownloadException("red", e.toString());
        }
    }

    /**
     * Looks host up through the system and waits at most timeoutMs for it. A name the system
     * does not know gives DnsNoData; a lookup still running at the deadline gives DnsTimeout (it is
     * cancelled); any other failure gives DnsFailure.
     */
    public final DnsLookupResult lookup(long timeoutMs, String host) {
        Future future = null;
        try {
            future = this.executor.submit(new DeferredInputTask(this, host, 0));
            return new Answer((List) future.get(timeoutMs, TimeUnit.MILLISECONDS));
        } catch (TimeoutException e) {
            future.cancel(true);
            return DnsTimeout.INSTANCE;
        } catch (ExecutionException e) {
            return e.getCause() instanceof UnknownHostException ? DnsNoData.INSTANCE : DnsFailure.INSTANCE;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return DnsFailure.INSTANCE;
        } catch (RuntimeException e) {
            return DnsFailure.INSTANCE;
        }
    }

    /** The platform lookup: every address of host, as the system resolver gives them. */
    public static List platformLookup(String host) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(host));
    }
}
