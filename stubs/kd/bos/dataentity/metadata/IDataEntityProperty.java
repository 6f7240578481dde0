/* Stand-in for the form platform that loads these plugins: one field of a form's view. */
package kd.bos.dataentity.metadata;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;

public class IDataEntityProperty {
    private final String name;
    private final boolean mustInput;
    private final LocaleString displayName;

    public IDataEntityProperty(String name, boolean mustInput, String displayName) {
        this.name = name;
        this.mustInput = mustInput;
        this.displayName = new LocaleString(displayName);
    }

    public String getName() {
        return name;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public LocaleString getDisplayName() {
        return displayName;
    }

    public Object getValue(Object dataEntity) {
        return ((DynamicObject) dataEntity).get(name);
    }

    /** Null, blank text and an empty collection are empty. */
    public boolean isEmpty(Object dataEntity) {
        Object value = getValue(dataEntity);
        return value == null || value.toString().trim().isEmpty()
                || value instanceof Collection && ((Collection<?>) value).isEmpty();
    }
}
