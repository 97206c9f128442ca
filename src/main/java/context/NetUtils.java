package context;

import app.network.NotPublished;
import app.network.Published;
import app.network.Reachable;
import app.network.Rejected;
import app.network.ServerStatus;
import app.network.Unreachable;
import app.network.WebVersion;
import java.util.Locale;

import kotlin.internal.ProgressionUtilKt;
import state.Outcome;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetUtils {
    /** The last value of the progression start, start + step, ... that does not pass end. */
    public static int progressionLast(int start, int end, int step) {
        return ProgressionUtilKt.getProgressionLastElement(start, end, step);
    }

    /** Lower case, trimmed, without a trailing dot (as SwitchConfig.normalizeHost). */
    public static String normalizeHost(String host) {
        String h = host.trim().toLowerCase(Locale.ROOT);
        return h.endsWith(".") ? h.substring(0, h.length() - 1) : h;
    }

    /** An IPv6 literal (it has a colon) or a dotted IPv4 literal, not a host name. */
    public static boolean isIpLiteral(String host) {
        return host.indexOf(':') >= 0 || host.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}");
    }

    /**
     * What the reply to the version document says of the server: no reply is Unreachable; a 2xx
     * reply with a published version is Reachable with its minShell; any other reply is
     * NotPublished, with the HTTP code and why.
     */
    public static ServerStatus parseStatus(Integer code, String body) {
        if (code == null) {
            return Unreachable.INSTANCE;
        }
        if (code < 200 || code >= 300) {
            return new NotPublished(code, "HTTP " + code);
        }
        Outcome outcome = parseVersion(body);
        if (outcome instanceof Published) {
            return new Reachable(((Published) outcome).version.minShell);
        }
        return new NotPublished(code, ((Rejected) outcome).reason);
    }

    /**
     * The version document: a JSON object with the web build (a number), its id (24 lowercase hex
     * digits) and the oldest shell it runs on (minShell, optional).
     */
    public static Outcome parseVersion(String body) {
        if (body == null) {
            return new Rejected("sin cuerpo");
        }
        try {
            JSONObject json = new JSONObject(body);
            String id = json.optString("id", "");
            if (!WebVersion.ID_PATTERN.matches(id)) {
                return new Rejected("id inválido");
            }
            Long build = json.has("build") ? json.getLong("build") : null;
            Integer minShell = json.has("minShell") ? json.getInt("minShell") : null;
            return new Published(new WebVersion(build, id, minShell));
        } catch (JSONException e) {
            return new Rejected("documento inválido");
        }
    }
}
