/*
 * Walks the cache keys in order and looks each one up in the disk cache under a SourceCacheKey
 * built with the helper's signature. For a key with a cached file, it tries that file's model
 * loaders until one gives load data whose data class has a load path, then starts that fetcher
 * with itself as callback. Results and failures go to the GeneratorCallback with the current key
 * and the DATA_DISK_CACHE origin. sourceIndex and loaderIndex keep the position between
 * startNextLoad calls.
 */
package unnamed;

import java.io.File;
import java.util.List;

// Per-key source: disk cache read via one or more model loaders.
public final class DataCacheFetcher implements FetcherGenerator, FetchCallback {
    public File cacheFile;
    /**
     * Starts at -1 so that the first increment selects key 0.
     */
    public int sourceIndex = -1;
    public final LoadHelper helper;
    public final List cacheKeys;
    public List modelLoaders;
    public int loaderIndex;
    public final GeneratorCallback callback;
    public volatile LoadResult loadData;
    public CacheKey currentKey;

    public DataCacheFetcher(List keys, LoadHelper helper, GeneratorCallback cb) {
        cacheKeys = keys;
        this.helper = helper;
        callback = cb;
    }

    @Override
    public final boolean startNextLoad() {
        while (true) {
            List list = modelLoaders;
            // Moves to the next key only when no loader list exists yet or the current one is used
            // up; a key with no cached file leaves the old, exhausted list in place, so the loop
            // goes straight on to the following key.
            if (list == null || !(loaderIndex < list.size())) {
                sourceIndex = sourceIndex + 1;
                if (sourceIndex >= cacheKeys.size()) return false;

                // Find disk cache entry for this key
                CacheKey key = (CacheKey) cacheKeys.get(sourceIndex);
                SourceCacheKey originalKey = new SourceCacheKey(key, helper.signature);
                File cacheFile = helper.diskCacheProvider.getDiskCache().get(originalKey);
                this.cacheFile = cacheFile;

                if (cacheFile != null) {
                    currentKey = key;
                    modelLoaders = helper.context.getRegistry().getModelLoaders(cacheFile);
                    loaderIndex = 0;
                }
            } else {
                loadData = null;
                boolean started = false;

                while (!started && (loaderIndex < modelLoaders.size())) {
                    ModelLoaderFactory loader = (ModelLoaderFactory) modelLoaders.get(loaderIndex++);
                    loadData = loader.buildLoadData(cacheFile, helper.width, helper.height, helper.options);
                    if (loadData != null && helper.findLoadPath(loadData.fetcher.getDataClass()) != null) {
                        started = true;
                        loadData.fetcher.loadData(helper.priority, this);
                    }
                }
                // False here means none of this file's remaining loaders could start; the call
                // does not go on to the next key.
                return started;
            }
        }
    }

    @Override
    public final void cancel() {
        LoadResult ld = loadData;
        if (ld != null) ld.fetcher.cancel();
    }

    @Override
    public final void onLoadFailed(Exception e) {
        callback.onFetchFailed(currentKey, e, loadData.fetcher, DataOrigin.DATA_DISK_CACHE);
    }

    @Override
    public final void onDataReady(Object data) {
        callback.onFetchReady(currentKey, data, loadData.fetcher, DataOrigin.DATA_DISK_CACHE, currentKey);
    }
}
