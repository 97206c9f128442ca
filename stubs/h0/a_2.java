// Stand-in for Chromium's LoadUrlParams (content_public), under its shortened name.
package h0;

public final class a_2 {
    /** The URL to load. */
    public String a;
}
