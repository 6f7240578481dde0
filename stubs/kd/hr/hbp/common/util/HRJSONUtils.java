/* Stand-in for the form platform that loads these plugins: JSON to typed maps through Jackson. */
package kd.hr.hbp.common.util;

import java.io.IOException;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

public class HRJSONUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <K, V> Map<K, V> cast(String text, Class<? extends Map> mapClass, Class<K> keyClass, Class<V> valueClass)
            throws IOException {
        return MAPPER.readValue(text, MAPPER.getTypeFactory().constructMapType(mapClass, keyClass, valueClass));
    }
}
