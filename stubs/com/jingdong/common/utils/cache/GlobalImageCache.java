/*
 * Working replacement for the host app's bitmap memory cache: trimming it clears Fresco's memory
 * caches.
 */
package com.jingdong.common.utils.cache;

import com.facebook.drawee.backends.pipeline.Fresco;

public final class GlobalImageCache {

    private static final LruBitmapCache CACHE = new LruBitmapCache();

    private GlobalImageCache() {
    }

    public static LruBitmapCache getLruBitmapCache() {
        return CACHE;
    }

    /** The shared memory cache of decoded images. */
    public static final class LruBitmapCache {
        public void cleanMost() {
            if (Fresco.hasBeenInitialized()) {
                Fresco.getImagePipeline().clearMemoryCaches();
            }
        }
    }
}
