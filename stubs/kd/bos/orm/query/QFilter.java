/* Stand-in for the form platform that loads these plugins: a query condition ("=" or "not in",
 * joined by and) that the in-memory store matches against records. */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    /** Whether the record meets this condition and every one joined to it. */
    public boolean test(DynamicObject record) {
        Object actual = record;
        for (String part : property.split("\\.")) {
            actual = actual instanceof DynamicObject ? ((DynamicObject) actual).get(part) : null;
        }
        boolean match;
        if ("=".equals(cp)) {
            match = same(actual, value);
        } else if ("not in".equals(cp)) {
            Object found = actual;
            match = ((Collection<?>) value).stream().noneMatch(v -> same(found, v));
        } else {
            throw new UnsupportedOperationException("compare " + cp);
        }
        return match && ands.stream().allMatch(f -> f.test(record));
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
        ands.forEach(f -> text.append(" and (").append(f).append(')'));
        return text.toString();
    }
}
