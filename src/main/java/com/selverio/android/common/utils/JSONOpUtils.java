/*
 * Converts between JSON and plain objects by reflection. jsonToList builds one bean per object
 * element through jsonToBean. jsonToBean creates the bean with its no-argument constructor and,
 * for each non-null key, tries callSetter first and falls back to setField on a public field. Any
 * failure to build or fill a bean is raised as UnsupportedTypeException. addObjToJSONObject goes
 * the other way, putting single values and logging failures.
 */
package com.selverio.android.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers of the health module. A bean is filled from a JSON object key by key: a public
 * setter "set&lt;Key&gt;" that takes a JSONArray or JSONObject gets an array or object value;
 * otherwise the public field of that name gets the value as text, number or boolean, and a
 * Map field gets an object's entries as text.
 */
public class JSONOpUtils {

    /**
     * Puts value under key; a null value is left out.
     */
    public static void addObjToJSONObject(JSONObject json, String key, Object value) {
        if (value == null) return;
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A put that fails, such as one with a NaN double, is logged, and the object is left
            // without that key.
            LogCat.e("addObjToJSONObject " + key + ": " + e);
        }
    }

    public static <T> List<T> jsonToList(JSONArray array, Class<T> cls) throws UnsupportedTypeException {
        List<T> list = new ArrayList<>();
        // A null array gives an empty list, not an exception.
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Elements that are not objects, such as numbers or nested arrays, are skipped.
            if (obj != null) {
                list.add(jsonToBean(obj, cls));
            }
        }
        return list;
    }

    public static <T> T jsonToBean(JSONObject json, Class<T> cls) throws UnsupportedTypeException {
        T bean;
        try {
            // Needs an accessible no-argument constructor; without one the failure becomes
            // UnsupportedTypeException.
            bean = cls.newInstance();
        } catch (Exception e) {
            throw new UnsupportedTypeException("cannot build " + cls.getName(), e);
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Absent values and JSON nulls leave the bean's default in place.
            if (value == null || value == JSONObject.NULL) continue;
            try {
                if (callSetter(bean, key, value)) continue;
                Field field;
                try {
                    field = cls.getField(key);
                } catch (NoSuchFieldException e) {
                    // Keys with no public field of that name are ignored.
                    continue;
                }
                // Static and final fields are skipped, so a key cannot change them.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                setField(bean, field, value);
            } catch (UnsupportedTypeException e) {
                // Rethrown as it is, so setField's type message is not wrapped a second time.
                throw e;
            } catch (Exception e) {
                throw new UnsupportedTypeException("cannot set " + key + " of " + cls.getName(), e);
            }
        }
        return bean;
    }

    private static boolean callSetter(Object bean, String key, Object value) throws Exception {
        if (!(value instanceof JSONArray) && !(value instanceof JSONObject)) return false;
        // Example: the key "items" gives the name setItems.
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        try {
            // getMethod matches the exact value class, so the setter must take JSONArray or
            // JSONObject itself, not a supertype such as Object.
            Method method = bean.getClass().getMethod(name, value.getClass());
            method.invoke(bean, value);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static void setField(Object bean, Field field, Object value) throws Exception {
        Class<?> type = field.getType();
        String text = String.valueOf(value);
        if (type == String.class) {
            field.set(bean, text);
        } else if (type == int.class || type == Integer.class) {
            // Text goes through double, so "30.7" sets 30; a Number 30.7 also gives 30, through
            // intValue.
            field.set(bean, value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(text));
        } else if (type == long.class || type == Long.class) {
            field.set(bean, value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(text));
        } else if (type == float.class || type == Float.class) {
            field.set(bean, Float.parseFloat(text));
        } else if (type == double.class || type == Double.class) {
            field.set(bean, Double.parseDouble(text));
        } else if (type == boolean.class || type == Boolean.class) {
            // Only "true", in any letter case, gives true; "1" or "yes" give false.
            field.set(bean, Boolean.parseBoolean(text));
        } else if (Map.class.isAssignableFrom(type) && value instanceof JSONObject) {
            Map<String, String> map = new HashMap<>();
            JSONObject obj = (JSONObject) value;
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // Nested values become their text: a nested object becomes its JSON, and a JSON
                // null becomes "null".
                map.put(k, String.valueOf(obj.opt(k)));
            }
            field.set(bean, map);
        } else {
            // Also reached for a Map field whose value is not an object.
            throw new UnsupportedTypeException("unsupported type " + type.getName() + " of " + field.getName(), null);
        }
    }
}
