// Stand-in for the Firestore SDK: it reads its data from a local JSON file and keeps it in
// memory. Only the members this app calls are here. The file path comes from the system
// property "firestore.data" (default "stubs/firestore-data.json"); its format is
// {"collection": {"docId": {"field": value, ...}}}, with a timestamp written as
// {"timestamp": "2024-05-01T10:00:00Z"}. Updates change memory only, never the file.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private Map<String, Map<String, Map<String, Object>>> collections;

    /** A new instance each call; it reads the data file on first use. */
    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore();
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** A copy of every document of a collection (id -> fields); empty when there is none. */
    synchronized Map<String, Map<String, Object>> readAll(String collection) {
        Map<String, Map<String, Object>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> d : documents(collection).entrySet()) {
            copy.put(d.getKey(), new LinkedHashMap<>(d.getValue()));
        }
        return copy;
    }

    /** A copy of one document's fields, or null when it doesn't exist. */
    synchronized Map<String, Object> read(String collection, String id) {
        Map<String, Object> fields = documents(collection).get(id);
        return fields == null ? null : new LinkedHashMap<>(fields);
    }

    private Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> docs = data().get(collection);
        return docs == null ? new LinkedHashMap<>() : docs;
    }

    private Map<String, Map<String, Map<String, Object>>> data() {
        if (collections == null) {
            String path = System.getProperty("firestore.data", "stubs/firestore-data.json");
            try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                Map<String, Map<String, Map<String, Object>>> loaded = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> c : root.entrySet()) {
                    Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> d : c.getValue().getAsJsonObject().entrySet()) {
                        Map<String, Object> fields = new LinkedHashMap<>();
                        for (Map.Entry<String, JsonElement> f : d.getValue().getAsJsonObject().entrySet()) {
                            fields.put(f.getKey(), fromJson(f.getValue()));
                        }
                        docs.put(d.getKey(), fields);
                    }
                    loaded.put(c.getKey(), docs);
                }
                collections = loaded;
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read data file " + path, e);
            }
        }
        return collections;
    }

    /** JSON to stored values: Long, Double, String, Boolean, null, Timestamp, List, Map. */
    private static Object fromJson(JsonElement e) {
        if (e.isJsonNull()) return null;
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) list.add(fromJson(item));
            return list;
        }
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.size() == 1 && o.has("timestamp") && o.get("timestamp").isJsonPrimitive()) {
                Instant t = Instant.parse(o.get("timestamp").getAsString());
                return new Timestamp(t.getEpochSecond(), t.getNano());
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : o.entrySet()) map.put(f.getKey(), fromJson(f.getValue()));
            return map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        String text = p.getAsString();
        if (!text.contains(".") && !text.contains("e") && !text.contains("E")) {
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException tooBig) {
                // falls through to Double
            }
        }
        return p.getAsDouble();
    }

    /**
     * Sets plain values and applies increments on one document.
     * Fails when the document doesn't exist.
     */
    synchronized void update(String collection, String id, Map<String, Object> changes) {
        Map<String, Object> fields = documents(collection).get(id);
        if (fields == null) {
            throw new IllegalStateException("No document to update: " + collection + "/" + id);
        }
        for (Map.Entry<String, Object> c : changes.entrySet()) {
            Object value = c.getValue();
            if (value instanceof FieldValue) {
                value = Values.add(fields.get(c.getKey()), ((FieldValue) value).amount);
            }
            fields.put(c.getKey(), Values.normalize(value));
        }
    }
}
