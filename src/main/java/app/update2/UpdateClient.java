/*
 * Downloads the update manifest with OkHttp and creates the shared UpdateManager lazily.
 * fetchManifest runs the call synchronously on the calling thread. It blocks until the response
 * arrives or the 15-second call timeout, which covers the whole exchange including the body read,
 * expires. It returns UTF-8 text only for status 200 with a body of at most 65536 bytes.
 */
package app.update2;

import android.content.Context;

import app.core2.CloseUtil;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class UpdateClient {

    private static final int MAX_MANIFEST_BYTES = 65536;

    public static String fetchManifest(String url, OkHttpClient client) throws ManifestException, IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("Accept", "application/json");
        Request request = builder.build();
        Call call = client.newCall(request);
        call.timeout().timeout(15000, TimeUnit.MILLISECONDS);
        Response response = call.execute();
        int code = response.code();
        String manifest;
        try {
            // Any status other than 200 throws IOException with the code in its message, for
            // example "HTTP 404".
            if (code != 200) {
                throw new IOException("HTTP " + code);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("sin cuerpo");
            }
            BufferedSource source = body.source();
            long limit = MAX_MANIFEST_BYTES;
            // Pide un byte más del límite para detectar manifiestos demasiado grandes.
            source.request(1L + limit);
            Buffer buffer = source.getBuffer();
            // A 65536-byte body passes. A longer one fills the buffer to 65537 bytes, exceeds the
            // limit and throws. Because the request asked for more than the limit, an accepted
            // body is already fully buffered when readUtf8 runs.
            if (buffer.size() > limit) {
                throw new ManifestException("manifiesto", "m\u00e1s de " + MAX_MANIFEST_BYTES + " bytes");
            }
            manifest = buffer.readUtf8();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseUtil.closeFinally(response, e);
            }
        }
        response.close();
        return manifest;
    }

    /**
     * Double-checked creation locks only while no instance exists, on the class lock that
     * UpdateManager.getInstance holds too. It stores the application context, not the caller's.
     */
    public UpdateManager getInstance(Context context) {
        UpdateManager current = UpdateManager.instance;
        if (current == null) {
            UpdateManager created;
            synchronized (UpdateManager.class) {
                // Re-reading inside the lock means two threads that both passed the first null
                // check still create only one manager.
                created = UpdateManager.instance;
                if (created == null) {
                    Context applicationContext = context.getApplicationContext();
                    created = new UpdateManager(applicationContext);
                    UpdateManager.instance = created;
                }
            }
            return created;
        }
        return current;
    }
}
