// Stand-in for Chromium's ApplicationStatus state listener (base), under its shortened name.
package org.chromium.base;

public final class a_2 {
}
