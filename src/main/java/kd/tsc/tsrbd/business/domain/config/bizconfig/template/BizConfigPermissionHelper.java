/*
 * Answers whether the current user holds the PERM_BROWSE or PERM_MODIFY permission item on
 * tsrbd_businessconfigdata in app tsrbd. Both checks pass the user id from TSCRequestContext to
 * PermissionServiceHelper, so the result follows whichever user RequestContext currently holds.
 */
package kd.tsc.tsrbd.business.domain.config.bizconfig.template;

import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tsc.tsrbd.common.utils.TSCRequestContext;

/**
 * The current user's permissions on the business-config data.
 */
public class BizConfigPermissionHelper {
    private static final String APP_ID = "tsrbd";

    private static final String ENTITY = "tsrbd_businessconfigdata";

    private static final String PERM_BROWSE = "47150e89000000ac";

    private static final String PERM_MODIFY = "4715a0df000000ac";

    public static boolean hasView() {
        return PermissionServiceHelper.checkPermission(TSCRequestContext.getUserId(), APP_ID, ENTITY, PERM_BROWSE);
    }

    public static boolean hasEdit() {
        return PermissionServiceHelper.checkPermission(TSCRequestContext.getUserId(), APP_ID, ENTITY, PERM_MODIFY);
    }
}
