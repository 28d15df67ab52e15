/*
 * Reports whether a File model can be loaded and builds its load result, both decided by the type
 * fixed at construction. Only type 0 is handled: canHandle returns true and buildLoadData pairs a
 * UrlFetcher and an ObjectFetcher over the same File.
 */
package unnamed;

import java.io.File;

/**
 * Loader for {@link java.io.File} models; the type selects which models are handled.
 */
public final class FileModelLoaderFactory implements ModelLoaderFactory {

    public final int type;

    public FileModelLoaderFactory(int type) {
        this.type = type;
    }

    @Override
    public final boolean canHandle(Object model) {
        switch (type) {
            case 0:
                // For type 0 the cast throws ClassCastException when model is not a File.
                File source = (File) model;
                return true;
        }
        return false;
    }


    @Override
    public final LoadResult buildLoadData(
            Object model, int width, int height, LoadOptions options) {
        switch (type) {
            case 0:
                File source = (File) model;
                return new LoadResult(
                        new UrlFetcher(source),
                        new ObjectFetcher(source, 0));
        }
        // Any type other than 0 yields no load result.
        return null;
    }
}
