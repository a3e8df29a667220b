package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The fields of one document as read at one moment; fields are null when it doesn't exist. */
public class DocumentSnapshot {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Timestamp.class, new TimestampAdapter())
            .setExclusionStrategies(new SkipAndroidTypes())
            .create();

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

    /** Reads and writes a timestamp as {"seconds": s, "nanoseconds": n}. */
    private static final class TimestampAdapter extends TypeAdapter<Timestamp> {
        @Override
        public void write(JsonWriter out, Timestamp t) throws IOException {
            if (t == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("seconds").value(t.getSeconds());
            out.name("nanoseconds").value(t.getNanoseconds());
            out.endObject();
        }

        @Override
        public Timestamp read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            long seconds = 0;
            int nanoseconds = 0;
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                if (name.equals("seconds")) seconds = in.nextLong();
                else if (name.equals("nanoseconds")) nanoseconds = in.nextInt();
                else in.skipValue();
            }
            in.endObject();
            return new Timestamp(seconds, nanoseconds);
        }
    }

    /** Leaves out fields whose type is an android.* class, such as views. */
    private static final class SkipAndroidTypes implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaredClass().getName().startsWith("android.");
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return c.getName().startsWith("android.");
        }
    }
}
