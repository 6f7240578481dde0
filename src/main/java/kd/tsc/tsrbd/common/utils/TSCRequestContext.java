package kd.tsc.tsrbd.common.utils;

import kd.bos.context.RequestContext;

/**
 * The request context of the recruitment apps.
 */
public class TSCRequestContext {
    public static long getUserId() {
        return RequestContext.get().getCurrUserId();
    }
}
