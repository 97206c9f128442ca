/*
 * Factory contract that supplies a DataSource through createDataSource.
 */
package media.datasource;

public interface DataSourceFactory {
    DataSource createDataSource();
}
