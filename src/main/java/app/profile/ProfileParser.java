package app.profile;

import app.playback.StreamProfile;

/** Reads the page's "profile" argument. */
public final class ProfileParser {
    private ProfileParser() {}

    /**
     * "preview" and "full" (any case) give their profile; anything else, including a missing
     * value, gives null, so the caller keeps its default.
     */
    public static StreamProfile parse(Object value) {
        if (!(value instanceof String)) return null;
        switch (((String) value).toLowerCase(java.util.Locale.ROOT)) {
            case "preview":
                return StreamProfile.PREVIEW;
            case "full":
                return StreamProfile.FULL;
            default:
                return null;
        }
    }
}
