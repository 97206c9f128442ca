package app.playback;

import java.util.Locale;

import org.json.JSONObject;

/** The player's small helpers: page rects to pixels, and Media3 errors to page errors. */
public final class PlayerUtils {
    private PlayerUtils() {}

    /** No video layer: zero size, hidden. */
    public static final HoleLayout EMPTY = new HoleLayout(false, new PxRect(0, 0, 0, 0), new PxRect(0, 0, 0, 0), 1.0);

    /**
     * A page rect in CSS px to device px: each edge times scale, rounded, plus the anchor's
     * offset. Example: x 10, w 100 at scale 2 with offset 5 gives left 25, right 225.
     */
    public static PxRect compute(CssBox box, double scale, int offsetX, int offsetY) {
        return new PxRect(
                (int) Math.round(box.x * scale) + offsetX,
                (int) Math.round(box.y * scale) + offsetY,
                (int) Math.round((box.x + box.w) * scale) + offsetX,
                (int) Math.round((box.y + box.h) * scale) + offsetY);
    }

    /**
     * The page error for a Media3 error code. scope follows the load that failed (null counts as
     * "open"); err is the code's name under its group, e.g. ERROR_CODE_IO_BAD_HTTP_STATUS gives
     * "net.bad_http_status", as the load events name it; code is the group.
     */
    public static NativeError errorFor(int errorCode, String codeName, Integer httpStatus, LoadKind kind, String message) {
        String scope = kind == LoadKind.PLAYLIST ? "playlist" : kind == LoadKind.SEGMENT ? "segment" : "open";
        String name = codeName.startsWith("ERROR_CODE_") ? codeName.substring(11) : codeName;
        String code;
        switch (errorCode / 1000) {
            case 2: code = "network"; name = "net." + strip(name, "IO_"); break;
            case 3: code = "media"; name = "parse." + strip(name, "PARSING_"); break;
            case 4: code = "decode"; name = "decode." + strip(strip(name, "DECODER_"), "DECODING_"); break;
            case 5: code = "decode"; name = "audio." + strip(name, "AUDIO_TRACK_"); break;
            case 6: code = "drm"; name = "drm." + strip(name, "DRM_"); break;
            default: code = "other"; name = "player." + name; break;
        }
        String err = name.toLowerCase(Locale.ROOT);
        return new NativeError(code, httpStatus, scope, err.length() > 48 ? err.substring(0, 48) : err,
                message.length() > 200 ? message.substring(0, 200) : message);
    }

    private static String strip(String name, String prefix) {
        return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
    }

    /** {x, y, w, h} in CSS px; null unless all four are finite numbers and w and h are not negative. */
    public static CssBox parseRect(JSONObject json) {
        Double x = optDouble("x", json);
        Double y = optDouble("y", json);
        Double w = optDouble("w", json);
        Double h = optDouble("h", json);
        if (x == null || y == null || w == null || h == null || w < 0 || h < 0) return null;
        return new CssBox(x, y, w, h);
    }

    /** The key's value when it is a finite number, else null. */
    public static Double optDouble(String key, JSONObject json) {
        Object value = json.opt(key);
        if (!(value instanceof Number)) return null;
        double d = ((Number) value).doubleValue();
        return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
    }
}
