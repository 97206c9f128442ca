/*
 * Holds one update manifest entry: channel and version data, minimum-supported and rollout
 * numbers, issue time, target ABI, APK url with its SHA-256 and size, and notes keyed by locale.
 * notesFor selects a note for a locale. equals, hashCode and toString each use all eleven fields,
 * so two instances are equal only when every field matches.
 */
package app.update2;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.Map;

public final class UpdateManifest {
    public final String channel;
    public final String versionName;
    public final int minSupported;
    public final int rolloutPercent;
    public final long issuedAt;
    public final String abi;
    public final int versionCode;
    public final String apkUrl;
    public final String sha256;
    public final long size;
    public final Map<String, String> notes;

    public UpdateManifest(String channel, String versionName, int minSupported, int rolloutPercent, long issuedAt,
            String abi, int versionCode, String apkUrl, String sha256, long size, Map notes) {
        this.channel = channel;
        this.versionName = versionName;
        this.minSupported = minSupported;
        this.rolloutPercent = rolloutPercent;
        this.issuedAt = issuedAt;
        this.abi = abi;
        this.versionCode = versionCode;
        this.apkUrl = apkUrl;
        this.sha256 = sha256;
        this.size = size;
        this.notes = notes;
    }

    // Busca la nota por idioma exacto y, si no hay, por la clave cuyo prefijo antes de '-' coincide.
    public final String notesFor(String locale) {
        // An exact key match wins before any prefix search.
        String note = notes.get(locale);
        if (note == null) {
            Iterator iterator = notes.entrySet().iterator();
            Object candidate;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
            } while (!StringsKt.substringBefore((String) ((Map.Entry) candidate).getKey(), '-', (String) ((Map.Entry) candidate).getKey()).equals(locale));
            Map.Entry entry = (Map.Entry) candidate;
            if (entry != null) {
                return (String) entry.getValue();
            }
            return null;
        }
        return note;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UpdateManifest) {
                UpdateManifest other = (UpdateManifest) o;
                // Every field takes part, so manifests differing only in notes or issuedAt are not
                // equal.
                if (channel.equals(other.channel) && versionName.equals(other.versionName)
                        && minSupported == other.minSupported && rolloutPercent == other.rolloutPercent
                        && issuedAt == other.issuedAt && abi.equals(other.abi) && versionCode == other.versionCode
                        && apkUrl.equals(other.apkUrl) && sha256.equals(other.sha256) && size == other.size
                        && notes.equals(other.notes)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain in field order.
        int result = (((channel.hashCode() * 31 + (versionName == null ? 0 : versionName.hashCode())) * 31 + minSupported) * 31 + rolloutPercent) * 31;
        long issuedAt = this.issuedAt;
        // Each long is folded by XOR-ing its high half into its low half. For example, issuedAt
        // 4294967296 (1 shifted left 32) contributes 1.
        int partial = (((((result + (int) (issuedAt ^ issuedAt >>> 32)) * 31 + (abi == null ? 0 : abi.hashCode())) * 31 + versionCode) * 31
                + (apkUrl == null ? 0 : apkUrl.hashCode())) * 31 + (this.sha256 == null ? 0 : this.sha256.hashCode())) * 31;
        long size = this.size;
        return notes.hashCode() + (partial + (int) (size ^ size >>> 32)) * 31;
    }

    @Override
    public final String toString() {
        return "UpdateManifest(channel=" + channel + ", versionName=" + versionName + ", minSupported=" + minSupported
                + ", rolloutPercent=" + rolloutPercent + ", issuedAt=" + issuedAt + ", abi=" + abi + ", versionCode="
                + versionCode + ", apkUrl=" + apkUrl + ", sha256=" + sha256 + ", size=" + size + ", notes=" + notes
                + ")";
    }
}
