/*
 * Builds a DiskCache limited to 262144000 bytes in a subfolder of the app cache directory, named
 * by the params, and creates the folder if it is missing.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public abstract class CacheFactory {
    public final long maxCacheSize = 262144000L;
    public final CacheParams params;

    public CacheFactory(CacheParams cacheParams) {
        this.params = cacheParams;
    }

    /**
     * Returns null when there is no cache directory or the folder cannot be made. A null name uses
     * the cache directory itself.
     */
    public final DiskCache buildCache() {
        File file = ((Context) this.params.context).getCacheDir();
        if (file != null) {
            String str = (String) this.params.name;
            if (str != null) {
                file = new File(file, str);
            }
        } else {
            file = null;
        }
        if (file == null) {
            return null;
        }
        if (file.isDirectory() || file.mkdirs()) {
            return new DiskCache(file, this.maxCacheSize);
        }
        return null;
    }
}
