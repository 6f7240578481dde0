package kd.tsc.tsrbd.business.domain.label.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * The stored AI portraits of candidate objects.
 */
public class PortraitServiceHelper {
    private static final HRBaseServiceHelper PORTRAIT_HELPER = new HRBaseServiceHelper("tsrbd_portraitdetail");

    private static final String FIELD_DETAIL = "detail";

    /**
     * The stored portrait detail JSON of the object and type, or null when none is stored.
     */
    public static String getPortraitDetail(Long id, Long typeId) {
        DynamicObject portrait = PORTRAIT_HELPER.queryOne(FIELD_DETAIL,
                new QFilter("objectid", "=", id).and(new QFilter("objecttype", "=", typeId)));
        return portrait == null ? null : portrait.getString(FIELD_DETAIL);
    }
}
