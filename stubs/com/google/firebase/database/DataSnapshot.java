package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Firebase Realtime Database snapshot: the JSON value at one path, with no value
 * and no children where nothing is there.
 */
public class DataSnapshot {
    private final String mKey;
    private final Object mValue;

    DataSnapshot(String key, Object value) {
        mKey = key;
        mValue = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String key) {
        Object value = null;
        if (mValue instanceof JSONObject) {
            value = ((JSONObject) mValue).opt(key);
        } else if (mValue instanceof JSONArray && key.matches("\\d+")) {
            value = ((JSONArray) mValue).opt(Integer.parseInt(key));
        }
        return new DataSnapshot(key, value);
    }

    public boolean hasChild(String key) {
        return child(key).mValue != null;
    }

    /** The children in the file's order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) mValue).keys(); keys.hasNext(); ) {
                children.add(child(keys.next()));
            }
        } else if (mValue instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) mValue).length(); i++) {
                children.add(child(String.valueOf(i)));
            }
        }
        return children;
    }

    /** A leaf's String, Long, Double or Boolean, or the map or list under this path. */
    public Object getValue() {
        if (mValue instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (DataSnapshot child : getChildren()) {
                map.put(child.mKey, child.getValue());
            }
            return map;
        }
        if (mValue instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (DataSnapshot child : getChildren()) {
                list.add(child.getValue());
            }
            return list;
        }
        if (mValue instanceof Number) {
            Number number = (Number) mValue;
            return number.doubleValue() == number.longValue() ? (Object) number.longValue() : (Object) number.doubleValue();
        }
        return mValue;
    }

    /** Makes the class with its no-argument constructor and sets each key onto the field of that name. */
    public <T> T getValue(Class<T> valueType) {
        if (mValue == null) {
            return null;
        }
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (DataSnapshot child : getChildren()) {
                try {
                    Field field = valueType.getDeclaredField(child.mKey);
                    field.setAccessible(true);
                    field.set(object, child.getValue());
                } catch (NoSuchFieldException unknownKey) {
                    // Like the real client, a key with no field is left out.
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can't make " + valueType.getName(), e);
        }
    }
}
