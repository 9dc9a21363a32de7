// Stand-in for Firebase Realtime Database's DataSnapshot: a key and the JSON under it as Firebase's value
// types (Map, List, Long, Double, Boolean, String); getValue(Class) maps it with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    static DataSnapshot parse(String key, String json) {
        return new DataSnapshot(key, toValue(JsonParser.parseString(json)));
    }

    private static Object toValue(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(x -> map.put(x.getKey(), toValue(x.getValue())));
            return map.isEmpty() ? null : map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> list.add(toValue(x)));
            return list.isEmpty() ? null : list;
        }
        if (!e.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isString()) {
            return p.getAsString();
        }
        double d = p.getAsDouble();
        return d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15 ? (Object) p.getAsLong() : (Object) d;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        // The mapping is done by Gson, which reads and writes fields, so setters, getters and
        // @PropertyName are not used as they are by Firebase's class mapper.
        return value == null ? null : GSON.fromJson(GSON.toJson(value), valueType);
    }

    public boolean exists() {
        return value != null;
    }

    /** path may name a deeper child ("a/b"). */
    public DataSnapshot child(String path) {
        Object v = value;
        String k = key;
        // Segments are not checked here; Firebase's child() rejects paths that contain '.', '#',
        // '$', '[' or ']'.
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            k = segment;
            v = v instanceof Map ? ((Map<?, ?>) v).get(segment)
                    : v instanceof List && segment.matches("\\d{1,9}") && Integer.parseInt(segment) < ((List<?>) v).size()
                    ? ((List<?>) v).get(Integer.parseInt(segment)) : null;
        }
        return new DataSnapshot(k, v);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /** In Firebase's key order: keys that are integers first, by value, then the others as strings. */
    public Iterable<DataSnapshot> getChildren() {
        Map<String, Object> sorted = new TreeMap<>((a, b) -> {
            Long x = intKey(a), y = intKey(b);
            return x != null && y != null ? Long.compare(x, y) : x != null ? -1 : y != null ? 1 : a.compareTo(b);
        });
        if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((k, v) -> sorted.put((String) k, v));
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                sorted.put(String.valueOf(i), list.get(i));
            }
        }
        List<DataSnapshot> children = new ArrayList<>();
        sorted.forEach((k, v) -> {
            if (v != null) {
                children.add(new DataSnapshot(k, v));
            }
        });
        return children;
    }

    private static Long intKey(String key) {
        return key.matches("-?\\d{1,10}") && Math.abs(Long.parseLong(key)) <= Integer.MAX_VALUE ? Long.parseLong(key) : null;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
