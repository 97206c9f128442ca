// Stand-in for mojo's DelegatingConnectionErrorHandler (bindings).
package bindings;

import java.util.ArrayList;

public final class ErrorHandlerGroup {
    public final ArrayList<Object> handlers = new ArrayList<>();
}
