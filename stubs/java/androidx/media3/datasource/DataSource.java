// Stand-in for media3 (DataSource): where media bytes come from; the plain player reads none.
package androidx.media3.datasource;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
