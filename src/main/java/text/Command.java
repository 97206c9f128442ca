package text;

import android.util.Base64;

import app.bridge.NodeResult;
import app.bridge.RequestTarget;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Base of the secure-store commands (set, get, remove), with the readers of a page call's
 * arguments and of a fetched body.
 */
public abstract class Command {
    /** The long clamped into the int range (Guava's Ints.saturatedCast, which ByteStreams uses). */
    public static int saturatedCast(long value) {
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) value;
    }

    /** The argument when it is a boolean, otherwise null. */
    public static Boolean optBoolean(String key, JSONObject args) {
        Object value = args.opt(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    /** The argument as an int when it is a number (2.9 gives 2), otherwise null. */
    public static Integer optInteger(String key, JSONObject args) {
        Object value = args.opt(key);
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
    }

    /** The argument when it is a number, otherwise null. */
    public static Number optNumber(String key, JSONObject args) {
        Object value = args.opt(key);
        return value instanceof Number ? (Number) value : null;
    }

    /**
     * A GET's answer for the page: a successful image (one of RequestTarget.imageMimeTypes) comes
     * back as a data: URL in data; any other answer keeps its status with a message and no data.
     */
    public static NodeResult toNodeResult(Response response) throws IOException {
        int status = response.code();
        if (!response.isSuccessful()) {
            return new NodeResult(status, null, 2, response.message());
        }
        ResponseBody body = response.body();
        MediaType type = body != null ? body.contentType() : null;
        String mime = type != null ? type.type() + "/" + type.subtype() : null;
        if (mime == null || !RequestTarget.imageMimeTypes.contains(mime)) {
            return new NodeResult(status, null, 2, "tipo no admitido");
        }
        String data = "data:" + mime + ";base64," + Base64.encodeToString(body.bytes(), Base64.NO_WRAP);
        return new NodeResult(status, data, 4, null);
    }
}
