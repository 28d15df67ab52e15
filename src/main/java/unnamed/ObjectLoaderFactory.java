/*
 * Singleton factory that accepts any model object and pairs a UrlFetcher with an ObjectFetcher
 * built over that object.
 */
package unnamed;

public final class ObjectLoaderFactory implements ModelLoaderFactory {
    public static final ObjectLoaderFactory INSTANCE = new ObjectLoaderFactory();

    @Override
    public final boolean handles(Object obj) {
        return true;
    }

    @Override
    public final LoadResult buildLoadData(Object obj, int i, int i2, LoadOptions loadOptions) {
        return new LoadResult(new UrlFetcher(obj), new ObjectFetcher(obj, 1));
    }
}
