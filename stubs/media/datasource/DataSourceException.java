// Stand-in for Media3's androidx.media3.datasource.DataSourceException.
package media.datasource;

public class DataSourceException extends java.io.IOException {
}
