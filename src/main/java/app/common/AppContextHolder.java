package app.common;

import app.core2.AppUtils;
import app.update2.ManifestException;
import app.update2.YtDlpManifest;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * JSON writing and the yt-dlp manifest check, on the same pieces as the app's own manifest: one
 * JSON writer, one Ed25519 check.
 */
public final class AppContextHolder {
    /** Appends map as compact JSON (strings, integers, maps, null); Codec.parseValue reads it back. */
    public static void appendJson(StringBuilder sb, Map map) {
        app.state.AppContextHolder.writeMap(sb, map);
    }

    /**
     * Checks ytdlp.json as the app manifest is checked: the Ed25519 signature with publicKey,
     * issued_at and valid_days against nowSec and the newest issued_at already accepted, an https
     * url, a 64-hex sha256, and a version such as "2025.01.15". Any failure throws.
     */
    public static YtDlpManifest verifyAppUpdate(String text, byte[] publicKey, long nowSec, long lastIssuedAt)
            throws ManifestException, NoSuchAlgorithmException {
        Map map = AppUtils.parseSignedManifest(text, publicKey);
        long issuedAt = AppUtils.checkManifestValidity(map, nowSec, lastIssuedAt);
        String version = AppUtils.getStringField("version", map);
        if (!YtDlpManifest.VERSION_PATTERN.matches(version)) {
            throw new ManifestException("manifiesto", "version inv\u00e1lida: " + version);
        }
        String url = AppUtils.getManifestUrl(map);
        String sha256 = AppUtils.getSha256Digest(map);
        long size = AppUtils.getLongInRange(map, "size", 1L, Integer.MAX_VALUE);
        return new YtDlpManifest(size, issuedAt, version, url, sha256);
    }
}
