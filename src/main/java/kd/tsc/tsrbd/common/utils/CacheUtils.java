package kd.tsc.tsrbd.common.utils;

import kd.hr.hbp.common.cache.IHRAppCache;

/**
 * The caches of the tsrbd app.
 */
public class CacheUtils {
    private static final String APP_NAME = "tsrbd";

    /**
     * The app cache of tsrbd, shared by every form of the app.
     */
    public static IHRAppCache getAppCache() {
        return IHRAppCache.of(APP_NAME);
    }
}
