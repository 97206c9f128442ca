/*
 * Three shared InterfaceManager constants, built with 6, 7 and 8. ShellHandle encodes its shell
 * interface with PROTOCOL_6.
 */
package pelredex.ui;

import interfaces.InterfaceManager;

public abstract class Channels {
    public static final InterfaceManager PROTOCOL_6 = new InterfaceManager(
            6
    );

    public static final InterfaceManager PROTOCOL_7 = new InterfaceManager(
            7
    );

    public static final InterfaceManager PROTOCOL_8 = new InterfaceManager(
            8
    );
}
