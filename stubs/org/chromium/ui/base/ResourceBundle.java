// Stand-in for Chromium's ResourceBundle (ui).
package org.chromium.ui.base;

public final class ResourceBundle {
    public static void setNoAvailableLocalePaks() {
    }
}
