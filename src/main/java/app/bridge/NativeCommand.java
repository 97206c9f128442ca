package app.bridge;

import text.Command;

/**
 * store.get: read the value stored under name.
 */
public final class NativeCommand extends Command {
    public final String name;

    public NativeCommand(String name) {
        this.name = name;
    }
}
