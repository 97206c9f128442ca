// Stand-in for Chromium's PathUtils directory setup task (base); the stand-in engine keeps no data directories.
package tasks;

import java.util.concurrent.Callable;

public final class BackgroundPathTask implements Callable<String[]> {
    @Override
    public String[] call() {
        return new String[0];
    }
}
