package kd.tsc.tsrbd.common.utils;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class ExtractParamToListUtil {
    /**
     * The ids of the base-data values in the field of each row; rows without one are skipped.
     */
    public static List<Long> extractParamToList(DynamicObjectCollection rows, String field) {
        return rows.stream().map(row -> row.getDynamicObject(field)).filter(Objects::nonNull)
                .map(value -> value.getLong("id")).collect(Collectors.toList());
    }
}
