// Stand-in for Chromium's GURL (url).
package org.chromium.url;

public final class GURL {
}
