// Stand-in for a mojo method's response params struct (bindings).
package params;

import bindings.StructHeader;

public final class ResultParams {
    public static final StructHeader[] HEADERS = {new StructHeader(16, 0)};

    public Object value;
}
