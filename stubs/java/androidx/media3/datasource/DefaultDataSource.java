// Stand-in for media3 (DefaultDataSource): the default (file, content, http) data source.
package androidx.media3.datasource;

import android.content.Context;

public final class DefaultDataSource implements DataSource {
    private final Context context;

    public DefaultDataSource(Context context) {
        // Reads nothing here; the library's source opens file, content and network URIs.
        this.context = context.getApplicationContext();
    }

    public static final class Factory implements DataSource.Factory {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public DefaultDataSource createDataSource() {
            return new DefaultDataSource(context);
        }
    }
}
