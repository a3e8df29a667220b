// Stand-in for the Firestore SDK (see FirebaseFirestore.java), working on local data.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The fields of one document as read at one moment; fields are null when it doesn't exist. */
public class DocumentSnapshot {

    private static final Gson GSON = new Gson();

    private final String id;
    private final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    public String getId() {
        return id;
    }

    Map<String, Object> fields() {
        return fields == null ? Collections.<String, Object>emptyMap() : fields;
    }

    /**
     * Fills a new object of the class from the document's fields (by name); fields the document
     * lacks keep the class's defaults. Null when the document doesn't exist.
     */
    public <T> T toObject(Class<T> valueType) {
        if (fields == null) return null;
        return GSON.fromJson(toJson(fields), valueType);
    }

    private static JsonElement toJson(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Timestamp) {
            JsonObject o = new JsonObject();
            o.addProperty("seconds", ((Timestamp) v).getSeconds());
            o.addProperty("nanoseconds", ((Timestamp) v).getNanoseconds());
            return o;
        }
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object item : (List<?>) v) a.add(toJson(item));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }
}
