// Stand-in for mojo's DelegatingConnectionErrorHandler (bindings).
package org.chromium.mojo.bindings;

import java.util.ArrayList;

public final class DelegatingConnectionErrorHandler {
    public final ArrayList<Object> handlers = new ArrayList<>();
}
