package app.media2;

import kotlin.collections.SetsKt;

import java.util.Set;

/**
 * Executable names that killOrphanedProcesses looks for in a process's cmdline.
 */
public abstract class NativeLibs {

	// nombre de biblioteca nativa (p. ej. libxgopython)
	public static final Set<Object> NATIVE_LIBS = SetsKt.setOf(new String[]{"libxgopython.so", "libxgoqjs.so"});
}
