package app.update2;

import app.runtime.RegexPattern;

/**
 * At most 10 digits, so a parsed version code always fits in a long.
 */
public abstract class UpdateFiles {

    /** Nombre de los APK descargados: xgo-&lt;versionCode&gt;.apk */
    public static final RegexPattern APK_NAME_PATTERN = new RegexPattern("xgo-(\\d{1,10})\\.apk");
}
