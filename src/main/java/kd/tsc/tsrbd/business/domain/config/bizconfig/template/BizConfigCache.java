package kd.tsc.tsrbd.business.domain.config.bizconfig.template;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.cache.IHRAppCache;
import kd.tsc.tsrbd.common.utils.CacheUtils;

/**
 * The shared cache of each form's stored business config, kept in the app cache so every plugin
 * instance sees one copy.
 */
public class BizConfigCache {
    private static final String KEY_PREFIX = "bizconfig_";

    private final BizConfigUtils bizConfigUtils;

    public BizConfigCache(BizConfigUtils bizConfigUtils) {
        this.bizConfigUtils = bizConfigUtils;
    }

    /**
     * The stored record of the form, loaded through BizConfigUtils on a miss; null when none is stored.
     */
    public DynamicObject get(String formId) {
        IHRAppCache appCache = CacheUtils.getAppCache();
        DynamicObject bizData = appCache.get(KEY_PREFIX + formId, DynamicObject.class);
        if (bizData == null) {
            bizData = bizConfigUtils.loadBusinessData(formId);
            if (bizData != null) {
                appCache.put(KEY_PREFIX + formId, bizData);
            }
        }
        return bizData;
    }

    public void remove(String formId) {
        CacheUtils.getAppCache().remove(KEY_PREFIX + formId);
    }
}
