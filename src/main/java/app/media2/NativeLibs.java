package app.media2;

import app.collections.SetFactory;

import java.util.Set;

/**
 * Executable names that killOrphanedProcesses looks for in a process's cmdline.
 */
public abstract class NativeLibs {

	// nombre de biblioteca nativa (p. ej. libxgopython)
	public static final Set<Object> NATIVE_LIBS = SetFactory.setOf(new String[]{"libxgopython.so", "libxgoqjs.so"});
}
