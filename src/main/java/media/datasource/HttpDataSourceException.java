/*
 * IOException for HTTP data source failures that carries an int type code. Four constructors pair
 * that code with an optional message and an optional cause.
 */
package media.datasource;

import java.io.IOException;

public class HttpDataSourceException
        extends IOException {
    public static final int TYPE_UNKNOWN;

    static {
        TYPE_UNKNOWN = 0;
    }

    /**
     * Category code that every constructor sets; TYPE_UNKNOWN is 0.
     */
    public final int type;

    public HttpDataSourceException(int type) {
        this.type = type;
    }

    public HttpDataSourceException(Exception cause, int type) {
        super(cause);
        this.type = type;
    }

    public HttpDataSourceException(int type, String message) {
        super(message);
        this.type = type;
    }

    public HttpDataSourceException(String message, Exception cause, int type) {
        super(message, cause);
        this.type = type;
    }
}
