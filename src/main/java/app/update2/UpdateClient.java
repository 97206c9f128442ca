package app.update2;

import android.content.Context;

import app.core2.CloseUtil;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.http.HttpResponseBody;
import app.http.call.HttpCall;
import app.io.DataBuffer;
import app.io.DataSource;
import app.playback.RequestBuilder;
import app.request.HttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class UpdateClient {

    private static final int MAX_MANIFEST_BYTES = 65536;

    /**
     * Returns the text only for HTTP 200 with a body of at most 65536 bytes. Any other result
     * throws.
     */
    public static String fetchManifest(String url, HttpClient client) throws ManifestException, IOException {
        RequestBuilder builder = new RequestBuilder();
        builder.url(url);
        builder.header("Accept", "application/json");
        HttpRequest request = builder.build();
        HttpCall call = new HttpCall(client, request);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        call.callTimeout.setMillis(15000);
        HttpResponse response = call.execute();
        int code = response.code;
        String manifest;
        try {
            if (code != 200) {
                throw new IOException("HTTP " + code);
            }
            HttpResponseBody body = response.body;
            if (body == null) {
                throw new IOException("sin cuerpo");
            }
            DataSource source = body.source();
            long limit = MAX_MANIFEST_BYTES;
            // Pide un byte más del límite para detectar manifiestos demasiado grandes.
            source.request(1L + limit);
            DataBuffer buffer = source.getBuffer();
            if (buffer.size > limit) {
                throw new ManifestException("manifiesto", "m\u00e1s de " + MAX_MANIFEST_BYTES + " bytes");
            }
            manifest = buffer.readText();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseUtil.closeFinally(response, e);
            }
        }
        // The success path closes here because the catch runs only on failure.
        response.close();
        return manifest;
    }

    /**
     * Double-checked creation locks only while no instance exists. It stores the application
     * context, not the caller's.
     */
    public UpdateManager getInstance(Context context) {
        UpdateManager current = UpdateManager.instance;
        if (current == null) {
            UpdateManager created;
            synchronized (this) {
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
