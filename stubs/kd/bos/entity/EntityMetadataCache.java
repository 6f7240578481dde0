/* Stand-in for the form platform that loads these plugins: reads and keeps the forms' views. */
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.databind.ObjectMapper;

public class EntityMetadataCache {
    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

    public static MainEntityType getDataEntityType(String formId) {
        return TYPES.computeIfAbsent(formId, EntityMetadataCache::read);
    }

    @SuppressWarnings("unchecked")
    private static MainEntityType read(String formId) {
        try (InputStream in = EntityMetadataCache.class.getResourceAsStream("/forms/" + formId + ".json")) {
            if (in == null) {
                throw new IllegalArgumentException("no view for form " + formId);
            }
            return new MainEntityType(new ObjectMapper().readValue(in, Map.class));
        } catch (IOException e) {
            throw new IllegalStateException("unreadable view of form " + formId, e);
        }
    }
}
