package kd.tsc.tsrbd.business.domain.config.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Records which users have already opened a function, one record per user in the named entity.
 */
public class FuncIsFirstOpenHelper {
    private static final String FIELD_USER = "user";

    /**
     * Whether the entity holds no record of the user yet.
     */
    public static boolean queryUserIfFirstOpen(Long userId, String entityName) {
        return new HRBaseServiceHelper(entityName).queryOne(FIELD_USER, new QFilter(FIELD_USER, "=", userId)) == null;
    }

    public static void addUserFirstOpen(Long userId, String entityName) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
        DynamicObject record = helper.generateEmptyDynamicObject();
        record.set(FIELD_USER, userId);
        helper.saveOne(record);
    }
}
