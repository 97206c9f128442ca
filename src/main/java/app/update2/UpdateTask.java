/*
 * Runnables posted on an UpdateManager, with kind choosing the job. Kind 0 runs a normal update
 * check and kind 1 a forced one. Kind 2 is the install timeout, which moves a state still
 * INSTALLING back to READY. Kind 3 clears the download cache and removes outdated or unrecognized
 * APK files. Kind 4 and any other kind deliver the manager's current state to each registered
 * listener.
 */
package app.update2;

import android.util.Log;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import app.update.UpdateStage;
import app.update.UpdateState;

import java.io.File;
import java.util.ArrayList;

public final class UpdateTask implements Runnable {
    public final int kind;
    public final UpdateManager manager;

    public UpdateTask(UpdateManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Used only by the deletion loop in kind 3.
        int index = 0;
        switch (this.kind) {
            case 0:
                this.manager.startCheck(false);
                return;
            case 1:
                this.manager.startCheck(true);
                return;
            case 2:
                {
                    UpdateManager manager = this.manager;
                    // Acts only if the stage is still INSTALLING when the task fires, so a state
                    // that has already moved on is left untouched.
                    if (manager.state.stage == UpdateStage.INSTALLING) {
                        Log.w("XGoUpdate", "instalaci\u00f3n sin resultado en 10 min");
                        // The pending install intent is cleared before the state returns to READY.
                        manager.installIntent = null;
                        manager.setState(UpdateState.copy(manager.state, UpdateStage.READY, 0, false, false, "instalacion", 254));
                    }
                    return;
                }
            case 3:
                {
                    // Limpia la caché de descargas y borra los APK ajenos o de versiones no más nuevas que la instalada.
                    UpdateManager manager = this.manager;
                    // The whole "update" folder in the cache directory is removed first, whatever
                    // it contains.
                    FilesKt.deleteRecursively(new File(manager.context.getCacheDir(), "update"));
                    long installedVersion = manager.installedVersionCode();
                    File[] files = manager.updateDir.listFiles();
                    // listFiles returns null when the directory is missing or unreadable; nothing
                    // is deleted then.
                    if (files != null) {
                        ArrayList staleFiles = new ArrayList<>();
                        for (File file : files) {
                            String name = file.getName();
                            Regex pattern = UpdateFiles.APK_NAME_PATTERN;
                            MatchResult match = pattern.matchEntire(name);
                            // With installed version 120, "xgo-121.apk" is kept, "xgo-120.apk" is
                            // deleted as not newer, and "notes.txt" is deleted because it does not
                            // match. Up to ten digits can exceed int, which is why the version is
                            // parsed as a long.
                            if (match == null
                                    || Long.parseLong(match.getGroupValues().get(1)) <= installedVersion) {
                                staleFiles.add(file);
                            }
                        }
                        int size = staleFiles.size();
                        while (index < size) {
                            Object stale = staleFiles.get(index);
                            index++;
                            ((File) stale).delete();
                        }
                    }
                    return;
                }
            case 4:
                {
                    UpdateManager manager = this.manager;
                    // The state is read once, so every listener in this pass receives the same
                    // snapshot.
                    UpdateState state = manager.currentState();
                    for (Function1 listener : manager.listeners) {
                        listener.invoke(state);
                    }
                    return;
                }
            default:
                {
                    UpdateManager manager = this.manager;
                    UpdateState state = manager.currentState();
                    for (Function1 listener : manager.listeners) {
                        listener.invoke(state);
                    }
                    return;
                }
        }
    }
}
