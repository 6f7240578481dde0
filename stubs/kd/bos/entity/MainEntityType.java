/* Stand-in for the form platform that loads these plugins: a form's view, read from
 * forms/<formId>.json on the class path (caption, plugin classes, controls, fields and entries). */
package kd.bos.entity;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.property.IntegerProp;

public class MainEntityType {
    private final LocaleString caption;
    private final List<String> plugins;
    private final Map<String, String> controls;
    private final Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
    private final Map<String, Map<String, IDataEntityProperty>> entries = new LinkedHashMap<>();
    private final Map<String, String> baseEntityIds = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    MainEntityType(Map<String, Object> view) {
        caption = new LocaleString((String) view.get("caption"));
        plugins = (List<String>) view.get("plugins");
        controls = (Map<String, String>) view.getOrDefault("controls", new LinkedHashMap<>());
        readFields((List<Map<String, Object>>) view.get("fields"), fields);
        ((Map<String, List<Map<String, Object>>>) view.getOrDefault("entries", new LinkedHashMap<>()))
                .forEach((key, list) -> readFields(list, entries.computeIfAbsent(key, k -> new LinkedHashMap<>())));
    }

    private void readFields(List<Map<String, Object>> list, Map<String, IDataEntityProperty> into) {
        if (list == null) {
            return;
        }
        for (Map<String, Object> field : list) {
            String name = (String) field.get("name");
            boolean required = Boolean.TRUE.equals(field.get("required"));
            String display = (String) field.getOrDefault("display", name);
            into.put(name, "integer".equals(field.get("kind"))
                    ? new IntegerProp(name, required, display, decimal(field.get("min")), decimal(field.get("max")))
                    : new IDataEntityProperty(name, required, display));
            if (field.get("entity") != null) {
                baseEntityIds.put(name, (String) field.get("entity"));
            }
        }
    }

    private static BigDecimal decimal(Object value) {
        return value == null ? null : new BigDecimal(value.toString());
    }

    public LocaleString getCaption() {
        return caption;
    }

    public List<String> getPlugins() {
        return plugins;
    }

    /** Control key to kind: button, image, label, toolbar, custom or basedata. */
    public Map<String, String> getControls() {
        return controls;
    }

    public Map<String, IDataEntityProperty> getAllFields() {
        return fields;
    }

    /** Entry key to the fields of its rows. */
    public Map<String, Map<String, IDataEntityProperty>> getEntries() {
        return entries;
    }

    /** The base-data entity a field refers to, or null. */
    public String getBaseEntityId(String field) {
        return baseEntityIds.get(field);
    }
}
