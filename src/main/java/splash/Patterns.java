/*
 * Holds a regex that splits text at whitespace following a period, exclamation mark or question
 * mark, keeping the mark with the preceding sentence.
 */
package splash;

import kotlin.text.Regex;

public abstract class Patterns {
    public static final Regex sentenceSplitter;

    static {
        sentenceSplitter = new Regex("(?<=[.!?])\\s+");
    }
}
