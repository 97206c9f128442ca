package text;

import app.update.UpdateState;

import java.net.URI;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class Preconditions {
    /**
     * The origin of an http(s) URL: scheme, host and any non-default port, e.g.
     * "https://app.example/a?b" gives "https://app.example". Anything else gives null.
     */
    public static String originOf(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            return null;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return null;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!scheme.equals("https") && !scheme.equals("http")) {
            return null;
        }
        int port = uri.getPort();
        boolean defaultPort = port == -1 || (scheme.equals("https") ? port == 443 : port == 80);
        return scheme + "://" + host.toLowerCase(Locale.ROOT) + (defaultPort ? "" : ":" + port);
    }

    /** The update state as the page gets it in "update" events; a null error is left out. */
    public static JSONObject toJson(UpdateState state) {
        try {
            return new JSONObject().put("stage", state.stage.name()).put("versionCode", state.versionCode)
                    .put("versionName", state.versionName).put("notes", state.notes).put("progress", state.progress)
                    .put("required", state.required).put("blocking", state.blocking).put("prompt", state.prompt)
                    .put("error", state.error);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
