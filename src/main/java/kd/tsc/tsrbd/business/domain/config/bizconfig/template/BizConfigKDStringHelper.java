/*
 * Supplies the localized messages the business-config template forms show when view or edit
 * permission is missing or required fields are empty; each text is loaded by its resource id under
 * PROJECT, with the Chinese text as the default.
 */
package kd.tsc.tsrbd.business.domain.config.bizconfig.template;

import kd.bos.dataentity.resource.ResManager;

/**
 * Localized texts of the business-config template forms.
 */
public class BizConfigKDStringHelper {
    private static final String PROJECT = "tsc-tsrbd-business";

    public static String noViewPrivilege() {
        return ResManager.loadKDString("无查询权限，请联系管理员。", "BizConfigKDStringHelper_0", PROJECT);
    }

    public static String noEditPrivilege() {
        return ResManager.loadKDString("无修改权限，请联系管理员。", "BizConfigKDStringHelper_1", PROJECT);
    }

    public static String requiredEmpty() {
        return ResManager.loadKDString("不能为空", "BizConfigKDStringHelper_2", PROJECT);
    }
}
