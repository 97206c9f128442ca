package app.playback;

import android.util.Log;

import d0.c1_2;

import java.io.IOException;
import java.net.SocketTimeoutException;

/** Logs player events with redacted URLs and compact timings. */
public final class PlayerLogger implements m0.b {
    /**
     * Printed as "p<id>" at the start of each line to tell players apart.
     */
    public final int playerId;

    public PlayerLogger(int playerId) {
        this.playerId = playerId;
    }

    /**
     * Logs a player error with its code. The cause's class and message are appended only when a
     * cause exists.
     */
    @Override
    public void i(m0.a_2 eventTime, d0.i0_2 error) {
        String cause = "";
        Throwable thrown = error.getCause();
        if (thrown != null) {
            String name = thrown.getClass().getSimpleName();
            // Exception messages pass through sanitize, which masks URLs and key=value secrets
            // before logging.
            String message = LogFormatter.sanitize(thrown.getMessage());
            cause = " causa " + name + ": " + message;
        }
        String message = LogFormatter.sanitize(error.getMessage());
        String s = "error ";
        log(eventTime, s + error.a() + ": " + message + cause);
    }

    /**
     * Logs a format change. The label falls back from n to m to "-", and a missing format logs
     * only the track type.
     */
    @Override
    public void j(m0.a_2 eventTime, x0.s_2 mediaLoadData) {
        int type = mediaLoadData.b;
        d0.p format = mediaLoadData.c;
        if (format == null) {
            String compactSummary = LogFormatter.trackTypeName(type);
            log(eventTime, "formato " + compactSummary + " -");
            return;
        }
        String compactSummary2 = LogFormatter.trackTypeName(type);
        String label = format.n;
        if (label == null) label = format.m;
        if (label == null) label = "-";
        String s = "formato ";
        String s2 = " ";
        log(eventTime,
                s + compactSummary2
                + s2 + label
                + s2 + format.u + "x" + format.v
                + s2 + format.y + "fps "
                + format.j + "bps "
                + format.F + "ch "
                + format.G + "Hz");
    }

    @Override
    public void o(
            m0.a_2 eventTime,
            x0.n_2 loadInfo,
            x0.s_2 mediaLoadData) {
        String compactSummary = describeLoad(mediaLoadData);
        long bytes = loadInfo.e;
        long elapsedMs = loadInfo.d;
        long segmentStart = mediaLoadData.f;
        long segmentEnd = mediaLoadData.g;
        // The range is shown only when both times are non-negative, which also excludes unset
        // times. Times are in milliseconds, so 4_000 and 10_000 print as "4.0s-10.0s".
        String range = segmentStart >= 0 && segmentEnd >= 0
                ? " tramo " + LogFormatter.formatSeconds(segmentStart) + "-" + LogFormatter.formatSeconds(segmentEnd)
                : "";
        String s = "cargado ";
        String s2 = " B en ";
        log(eventTime, s + compactSummary
                + " " + bytes + s2 + elapsedMs
                + " ms" + range);
    }

    @Override
    public void b(m0.a_2 eventTime, Exception ex) {
        String message = LogFormatter.sanitize(ex.getMessage());
        String message2 = "error del audio " + ex.getClass().getSimpleName() + ": " + message;
        log(eventTime, message2);
    }

    @Override
    public void c(
            d0.e_2 counters,
            a2.j_2 mediaHandler) {
    }

    /**
     * States 1 to 4 get names; any other value prints as STATE_ plus the number.
     */
    @Override
    public void p(m0.a_2 eventTime, int state) {
        String label = state != 1
                ? (state != 2
                        ? (state != 3
                                ? (state != 4
                                        ? "STATE_".concat(String.valueOf(state))
                                        : "ENDED")
                                : "READY")
                        : "BUFFERING")
                : "IDLE";
        String s = "estado ";
        log(eventTime, s + label);
    }

    @Override
    public void q(
            int reason,
            d0.m0_2 oldPositionInfo,
            d0.m0_2 newPositionInfo,
            m0.a_2 eventTime) {
        String s = "salto de posición ";
        log(eventTime, s
                + oldPositionInfo.f
                + " → " + newPositionInfo.f
                + " ms motivo=" + reason);
    }

    @Override
    public void f(l0.e_2 metadata) {
    }

    @Override
    public void s(
            m0.a_2 eventTime,
            x0.n_2 loadInfo,
            x0.s_2 mediaLoadData,
            IOException ex,
            boolean canceled) {
        String compactSummary = describeLoad(mediaLoadData);
        // Find the HTTP status code anywhere in the cause chain.
        Throwable err = ex;
        Object code = null;
        // Walks the cause chain from ex. The first i0.n_2 found supplies the code; if there is
        // none, "-" is logged.
        while (true) {
            if (err == null) {
                code = null;
                break;
            }
            if (err instanceof i0.n_2) {
                code = ((i0.n_2) err).k;
                break;
            }
            err = err.getCause();
        }
        String code2 = code != null ? String.valueOf(code) : "-";
        Throwable err2 = ex;
        boolean timeout = false;
        // Any SocketTimeoutException in the chain, or an i0.l_2 whose h is 2002, marks the load as
        // timed out.
        while (true) {
            if (err2 == null) {
                break;
            } else if (err2 instanceof SocketTimeoutException
                    || (err2 instanceof i0.l_2
                    && ((i0.l_2) err2).h == 2002)) {
                timeout = true;
                break;
            } else {
                err2 = err2.getCause();
            }
        }
        String name = ex.getClass().getSimpleName();
        String message = LogFormatter.sanitize(ex.getMessage());
        String message2 = "error de carga " + compactSummary;
        String message3 = " http=" + code2;
        String message4 = " timeout=" + timeout;
        String message5 = " cancelada=" + canceled;
        message2 += message3 + message4 + message5 + " " + name + ": " + message;
        log(eventTime, message2);
    }

    /**
     * Logs a load start with a shortened URL. The retry count is added only when errorCount is
     * above zero.
     */
    @Override
    public void r(
            m0.a_2 eventTime,
            x0.n_2 loadInfo,
            x0.s_2 mediaLoadData,
            int errorCount) {
        String compactSummary = describeLoad(mediaLoadData);
        String shortenedUrl = LogFormatter.shortenUrl(loadInfo.c.toString());
        String message = "carga " + compactSummary + " " + shortenedUrl;
        String retryText = errorCount > 0 ? " reintento=" + errorCount : "";
        message += retryText;
        log(eventTime, message);
    }

    @Override
    public void l(
            m0.a_2 eventTime,
            x0.n_2 loadInfo,
            x0.s_2 mediaLoadData) {
    }

    @Override
    public void h(
            m0.a_2 eventTime,
            String decoderName,
            long initializationDurationMs) {
        log(eventTime,
                "decodificador de audio "
                        + decoderName + " ("
                        + initializationDurationMs
                        + " ms)");
    }

    @Override
    public void m(
            m0.a_2 eventTime,
            d0.p format) {
    }

    @Override
    public void k(int droppedFrameCount, long elapsedMs, m0.a_2 eventTime) {
        String s = "cuadros perdidos ";
        String s2 = " en ";
        log(eventTime, s
                + droppedFrameCount
                + s2 + elapsedMs
                + " ms");
    }

    @Override
    public void e(
            int count,
            long elapsedMs,
            m0.a_2 eventTime) {
    }

    @Override
    public void t(
            m0.a_2 eventTime,
            long bufferMs,
            long sinceLastDataMs) {
        String s = "corte del audio búfer=";
        String s2 = " ms sin datos hace ";
        log(eventTime, s + bufferMs
                + s2 + sinceLastDataMs
                + " ms");
    }

    @Override
    public void n(m0.a_2 eventTime, boolean z) {
        String message = z ? "carga activa" : "carga detenida";
        log(eventTime, message);
    }

    @Override
    public void g(m0.a_2 eventTime, boolean z, int i) {
        log(eventTime, "playWhenReady=" + z + " motivo=" + i);
    }

    @Override
    public void a(c1_2 parameters) {
    }

    @Override
    public void u(m0.a_2 eventTime, Object obj) {
        log(eventTime, "primer cuadro");
    }

    @Override
    public void d(
            m0.a_2 eventTime,
            String decoderName,
            long initializationDurationMs) {
        log(eventTime,
                "decodificador de video "
                        + decoderName + " ("
                        + initializationDurationMs
                        + " ms)");
    }

    /**
     * Writes under tag XGO_EXO, e.g. "p2 pos=12.3s buf=15.0s estado READY". eventTime.i and j are
     * formatted as milliseconds, and negative values print as "?".
     */
    public void log(m0.a_2 eventTime, String message) {
        String s = "pos=";
        String s2 = " buf=";
        String s3 = "p";
        String s4 = " ";
        String s5 = "XGO_EXO";
        String position = LogFormatter.formatSeconds(eventTime.i);
        String buffered = LogFormatter.formatSeconds(eventTime.j);
        String context = s + position + s2 + buffered;
        Log.d(s5, s3 + playerId + s4 + context + s4 + message);
    }

    /**
     * Describes a load by data type and track type
     * @param mediaLoadData load details
     * @return a compact load type label
     */
    public static String describeLoad(x0.s_2 mediaLoadData) {
        String type;
        // Unknown data types print as "type_" plus the number. Data type 1 with track type 2 gives
        // "media/video".
        switch (mediaLoadData.a) {
            case 1:
                type = "media";
                break;
            case 2:
                type = "media_init";
                break;
            case 3:
                type = "drm";
                break;
            case 4:
                type = "manifest";
                break;
            case 5:
                type = "time_sync";
                break;
            case 6:
                type = "ad";
                break;
            case 7:
                type = "media_progressive_live";
                break;
            default:
                type = "type_".concat(String.valueOf(mediaLoadData.a));
        }
        String s2 = "/";
        String compactSummary2 = LogFormatter.trackTypeName(mediaLoadData.b);
        return type + s2 + compactSummary2;
    }
}
