package kd.tsc.tsrbd.formplugin.web;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.IHRAppCache;

/**
 * Base of the plugin tests: each test starts with an empty store, no grants, empty app caches and
 * the current user USER_ID.
 */
public abstract class FormTestSupport {
    protected static final long USER_ID = 7L;

    @BeforeEach
    void resetHost() {
        HRBaseServiceHelper.clearAll();
        PermissionServiceHelper.revokeAll();
        IHRAppCache.clearAll();
        RequestContext.get().setCurrUserId(USER_ID);
    }

    /** Opens the form as a new record. */
    protected static FormView open(String formId) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        return FormView.open(parameter);
    }

    /** The data text of the stored business-config record of the number, or null. */
    protected static String storedConfig(String number) {
        DynamicObject record = HRBaseServiceHelper.find("tsrbd_businessconfigdata", "data", new QFilter("number", "=", number));
        return record == null ? null : record.getString("data");
    }

    /** Grants the current user permission items on an entity of app tsrbd. */
    protected static void grant(String entity, String... permItems) {
        for (String permItem : permItems) {
            PermissionServiceHelper.grant(USER_ID, "tsrbd", entity, permItem);
        }
    }
}
