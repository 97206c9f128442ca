package app.bridge;

import text.Command;

/**
 * store.get: read the value stored under name.
 */
public final class GetCommand extends Command {
    public final String name;

    public GetCommand(String name) {
        this.name = name;
    }
}
