package kd.tsc.tsrbd.business.domain.config.bizconfig.template;

import com.google.common.io.Resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * Reads and writes the business-config records, one tsrbd_businessconfigdata record per form with
 * number = form id and data = the JSON text of its field values, and the show map of the config
 * home page (control key → form id, in a showList and a showForm part).
 */
public class BizConfigUtils {
    /** Page-cache key under which cacheForms keeps the show map. */
    public static final String SHOW_MAP_CACHE_KEY = "bizconfig_showmap";

    private static final String SHOW_MAP_FILE = "/bizconfig/showmap.json";

    private static final String SHOW_LIST = "showList";

    private static final String SHOW_FORM = "showForm";

    private static final String FIELD_NUMBER = "number";

    private static final String FIELD_DATA = "data";

    private static final HRBaseServiceHelper DATA_HELPER = new HRBaseServiceHelper("tsrbd_businessconfigdata");

    private final BizConfigCache bizConfigCache = new BizConfigCache(this);

    /**
     * The stored record of the number, read through the shared cache, or null.
     */
    public DynamicObject queryBusinessData(String number) {
        return bizConfigCache.get(number);
    }

    /**
     * Reads the stored record of the number from storage, or null; the cache calls it on a miss.
     */
    DynamicObject loadBusinessData(String number) {
        return DATA_HELPER.queryOne(FIELD_DATA, new QFilter(FIELD_NUMBER, "=", number));
    }

    /**
     * Creates or updates the record of the number with the data text and evicts its cache entry.
     */
    public void save(String number, String dataText) {
        DynamicObject data = loadBusinessData(number);
        if (data == null) {
            data = DATA_HELPER.generateEmptyDynamicObject();
            data.set(FIELD_NUMBER, number);
        }
        data.set(FIELD_DATA, dataText);
        DATA_HELPER.saveOne(data);
        bizConfigCache.remove(number);
    }

    /**
     * Turns stored JSON back into field → value, keeping only fields the form has; a stored "null"
     * gives null.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getFormData(String formId, String dataText) {
        Map<String, Object> formData = new LinkedHashMap<>();
        if (HRStringUtils.isBlank(dataText)) {
            return formData;
        }
        Set<String> fields = EntityMetadataCache.getDataEntityType(formId).getAllFields().keySet();
        Map<String, Object> stored = SerializationUtils.fromJsonString(dataText, LinkedHashMap.class);
        stored.forEach((key, value) -> {
            if (fields.contains(key)) {
                formData.put(key, "null".equals(value) ? null : value);
            }
        });
        return formData;
    }

    /**
     * Sets the stored values of the view's form into its model.
     */
    public void bindData(FormView view) {
        String formId = view.getFormShowParameter().getFormId();
        DynamicObject bizData = queryBusinessData(formId);
        if (bizData != null) {
            getFormData(formId, bizData.getString(FIELD_DATA)).forEach(view.getModel()::setValue);
        }
    }

    /**
     * Empties every field of the view's form.
     */
    public void clearData(FormView view) {
        fields(view).forEach(property -> view.getModel().setValue(property.getName(), null));
    }

    /**
     * Stores the visible fields of the view's form under its form id; a base-data value is stored
     * as its primary key.
     */
    public void save(FormView view) {
        DynamicObject dataEntity = view.getModel().getDataEntity();
        Map<String, Object> data = new LinkedHashMap<>();
        visibleFields(view).forEach(property -> {
            Object value = property.getValue(dataEntity);
            data.put(property.getName(), value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
        });
        save(view.getFormShowParameter().getFormId(), SerializationUtils.toJsonString(data));
    }

    /**
     * The display names of the required, empty, visible fields, joined with "、"; empty when none.
     */
    public static String getMustInputEmptyFields(FormView view) {
        DynamicObject dataEntity = view.getModel().getDataEntity();
        return visibleFields(view).filter(property -> isMustInput(property) && property.isEmpty(dataEntity))
                .map(property -> property.getDisplayName().getLocaleValue())
                .collect(Collectors.joining("、"));
    }

    private static Stream<IDataEntityProperty> fields(FormView view) {
        return EntityMetadataCache.getDataEntityType(view.getFormShowParameter().getFormId()).getAllFields().values().stream();
    }

    private static Stream<IDataEntityProperty> visibleFields(FormView view) {
        return fields(view).filter(property -> !"0".equals(view.getPageCache().get(getVisibleKey(property.getName()))));
    }

    /**
     * The page-cache key holding a field's visibility; "0" means hidden.
     */
    public static String getVisibleKey(String fieldKey) {
        return "visible_" + fieldKey;
    }

    public static boolean isMustInput(IDataEntityProperty property) {
        return property.isMustInput();
    }

    /**
     * Control key → form id of both parts of the show map.
     */
    public static Map<String, String> getShowMap(FormView view) {
        Map<String, Map<String, String>> showMap = readShowMap(view);
        Map<String, String> bothParts = new LinkedHashMap<>(part(showMap, SHOW_LIST));
        bothParts.putAll(part(showMap, SHOW_FORM));
        return bothParts;
    }

    /**
     * Control key → form id of one part of the show map, "showList" or "showForm".
     */
    public static Map<String, String> getShowMap(String part, FormView view) {
        return part(readShowMap(view), part);
    }

    private static Map<String, String> part(Map<String, Map<String, String>> showMap, String part) {
        return showMap.getOrDefault(part, Collections.emptyMap());
    }

    /**
     * Keeps the show map in the view's page cache, where later look-ups read it.
     */
    public static void cacheForms(FormView view) {
        view.getPageCache().put(SHOW_MAP_CACHE_KEY, SerializationUtils.toJsonString(readShowMap(view)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> readShowMap(FormView view) {
        String showMap = view.getPageCache().get(SHOW_MAP_CACHE_KEY);
        if (showMap == null) {
            try {
                showMap = Resources.toString(BizConfigUtils.class.getResource(SHOW_MAP_FILE), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return SerializationUtils.fromJsonString(showMap, Map.class);
    }
}
