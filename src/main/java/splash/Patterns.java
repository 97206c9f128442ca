package splash;

import o3.i_2;

public abstract class Patterns {
    public static final i_2 sentenceSplitter;

    static {
        // Matches whitespace after ., ! or ?, and the lookbehind keeps the mark out of the match.
        sentenceSplitter = new i_2("(?<=[.!?])\\s+");
    }
}
