package kd.tsc.tsrbd.common.utils;

import kd.bos.entity.datamodel.DataModel;

public class NotDataChangeUtils {
    /**
     * Changes to the named fields no longer count as changes of the form's data.
     */
    public static void setPropertyNotDataChanged(DataModel model, String[] keys) {
        model.ignoreDataChange(keys);
    }
}
