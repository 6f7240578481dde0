/* Stand-in for the form platform that loads these plugins: reads the in-memory store. */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BusinessDataServiceHelper {
    public static DynamicObject loadSingleFromCache(String entityName, String fields, QFilter[] filters) {
        return HRBaseServiceHelper.find(entityName, fields, filters);
    }
}
