// Stand-in for media3 (CacheDataSource): a data source over a cache and an upstream source.
package androidx.media3.datasource.cache;

import androidx.media3.datasource.DataSource;

public final class CacheDataSource implements DataSource {
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    private final SimpleCache cache;
    private final DataSource upstream;
    private final int flags;

    public CacheDataSource(SimpleCache cache, DataSource upstream, int flags) {
        this.cache = cache;
        this.upstream = upstream;
        this.flags = flags;
    }

    public static final class Factory implements DataSource.Factory {
        private SimpleCache cache;
        private DataSource.Factory upstreamFactory;
        private int flags;

        public Factory setCache(SimpleCache cache) {
            this.cache = cache;
            return this;
        }

        public Factory setUpstreamDataSourceFactory(DataSource.Factory upstreamFactory) {
            this.upstreamFactory = upstreamFactory;
            return this;
        }

        public Factory setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        @Override
        public CacheDataSource createDataSource() {
            // With no cache set, this builds a source holding null, where the library's factory
            // throws; this stub never reads or writes the cache.
            return new CacheDataSource(cache, upstreamFactory != null ? upstreamFactory.createDataSource() : null, flags);
        }
    }
}
