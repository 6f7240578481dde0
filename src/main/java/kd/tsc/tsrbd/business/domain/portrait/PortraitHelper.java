package kd.tsc.tsrbd.business.domain.portrait;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * The resume data shown on the portrait page.
 */
public class PortraitHelper {
    private static final HRBaseServiceHelper RESUME_HELPER = new HRBaseServiceHelper("tsrbd_portraitresume");

    /**
     * The resume record of the object and type with the named fields, or null.
     */
    public static DynamicObject getResumeInfo(String id, String typeId, String fields) {
        return RESUME_HELPER.queryOne(fields,
                new QFilter("objectid", "=", Long.valueOf(id)).and(new QFilter("objecttype", "=", Long.valueOf(typeId))));
    }
}
