/* Stand-in for the form platform that loads these plugins: the values a form shows, with its
 * changed-data state; a setValue from code fires no event. */
package kd.bos.entity.datamodel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;

public class DataModel {
    private final MainEntityType type;
    private final DynamicObject dataEntity = new DynamicObject();
    private final Set<String> notDataChanged = new HashSet<>();
    private boolean dataChanged;

    public DataModel(MainEntityType type) {
        this.type = type;
        type.getAllFields().keySet().forEach(key -> dataEntity.set(key, null));
        type.getEntries().keySet().forEach(dataEntity::getDynamicObjectCollection);
    }

    /** Takes over the values of a stored record. */
    public void load(DynamicObject record) {
        dataEntity.getValues().putAll(record.getValues());
    }

    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    public void setValue(String key, Object value) {
        dataEntity.set(key, value);
        markChanged(key);
    }

    /** Sets a field of the given row of the entry that holds the field. */
    public void setValue(String key, Object value, int row) {
        for (Map.Entry<String, Map<String, IDataEntityProperty>> entry : type.getEntries().entrySet()) {
            if (entry.getValue().containsKey(key)) {
                getEntryEntity(entry.getKey()).get(row).set(key, value);
                markChanged(key);
                return;
            }
        }
        throw new IllegalArgumentException("no entry holds field " + key);
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public DynamicObject getDataEntity(boolean includeEntries) {
        return dataEntity;
    }

    /** The rows of the entry, or null when the form has no such entry. */
    public DynamicObjectCollection getEntryEntity(String key) {
        return type.getEntries().containsKey(key) ? dataEntity.getDynamicObjectCollection(key) : null;
    }

    public void batchCreateNewEntryRow(String key, int count) {
        for (int i = 0; i < count; i++) {
            getEntryEntity(key).add(new DynamicObject());
        }
        markChanged(key);
    }

    /** Changes to these fields no longer count as changes of the form's data. */
    public void ignoreDataChange(String... keys) {
        notDataChanged.addAll(Arrays.asList(keys));
    }

    private void markChanged(String key) {
        dataChanged |= !notDataChanged.contains(key);
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }
}
