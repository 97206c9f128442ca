// Stand-in for Chromium's LibraryLoader (base), under its shortened name; there is no library to load.
package org.chromium.base.library_loader;

public final class LibraryLoader {
    public static final LibraryLoader i = new LibraryLoader();

    /** Loaded. */
    public boolean a;
    /** Initialization state; 2 once initialized. */
    public int b;
    /** The library process type. */
    public int processType;

    // loadNow
    public void a() {
        a = true;
    }

    // ensureInitialized
    public void e() {
        b = 2;
    }

    // setLibraryProcessType
    public void f(int type) {
        processType = type;
    }
}
