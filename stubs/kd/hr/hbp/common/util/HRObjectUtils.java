/* Stand-in for the form platform that loads these plugins: emptiness of any value. */
package kd.hr.hbp.common.util;

import org.apache.commons.lang3.ObjectUtils;

public class HRObjectUtils {
    /** Null, an empty text, array, collection or map is empty. */
    public static boolean isEmpty(Object value) {
        return ObjectUtils.isEmpty(value);
    }
}
