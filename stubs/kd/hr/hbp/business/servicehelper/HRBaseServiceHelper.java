/* Stand-in for the form platform that loads these plugins: the in-memory store of records, per entity. */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
    private static final Map<String, Map<Object, DynamicObject>> STORE = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(100000L);

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /** Empties the whole store. */
    public static void clearAll() {
        STORE.clear();
    }

    /** The first record of the entity meeting every filter, holding its id and the named fields, or null. */
    public static DynamicObject find(String entityName, String fields, QFilter... filters) {
        for (DynamicObject record : records(entityName).values()) {
            if (Arrays.stream(filters).allMatch(f -> f.test(record))) {
                DynamicObject copy = new DynamicObject();
                copy.set("id", record.getPkValue());
                for (String field : fields.split(",")) {
                    String name = field.trim();
                    copy.set(name, record.get(name));
                }
                return copy;
            }
        }
        return null;
    }

    private static Map<Object, DynamicObject> records(String entityName) {
        return STORE.computeIfAbsent(entityName, k -> new LinkedHashMap<>());
    }

    public DynamicObject queryOne(String fields, QFilter filter) {
        return find(entityName, fields, filter);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject();
    }

    /** Gives a new record an id, and writes its values over those stored under that id. */
    public DynamicObject saveOne(DynamicObject obj) {
        if (obj.getPkValue() == null || Long.valueOf(0L).equals(obj.getPkValue())) {
            obj.set("id", IDS.incrementAndGet());
        }
        records(entityName).computeIfAbsent(obj.getPkValue(), k -> new DynamicObject()).getValues().putAll(obj.getValues());
        return obj;
    }

    /** The whole stored record with that id, or null. */
    public DynamicObject loadOne(Object id) {
        return records(entityName).get(id);
    }
}
