package app.update2;

import kotlin.text.Regex;

/**
 * At most 10 digits, so a parsed version code always fits in a long.
 */
public abstract class UpdateFiles {

    /** Nombre de los APK descargados: xgo-&lt;versionCode&gt;.apk */
    public static final Regex APK_NAME_PATTERN = new Regex("xgo-(\\d{1,10})\\.apk");
}
