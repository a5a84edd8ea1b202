/*
 * Writes values into org.json objects and arrays with exceptions swallowed, reads single keys with
 * fallbacks, and fills model objects by reflection. jsonToBean creates the model and, for each
 * field with a matching key, hands the raw value to convert. convert turns the value into the
 * field's type and calls back into jsonToBean for nested objects and list items, so a whole tree
 * of models is filled in one pass. Parsing and conversion failures propagate out of jsonToBean.
 */
package com.ralvomex.xlibs.utils;

import android.databinding.ObservableField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds JSON and reads it into models. A model is filled field by field from the keys of the
 * same name: text, numbers, booleans, observable fields, lists and nested models.
 */
public class JSONOpUtils {

    /** Puts the value under the key; a null value is left out. */
    public static void addObjToJSONObject(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putObjectTOJsonArray(JSONArray array, Object value) {
        array.put(value);
    }

    public static JSONObject getJSONObject(String json) throws JSONException {
        return new JSONObject(json);
    }

    /** The key's whole number, 0 when it is missing or no number. */
    public static int getIntData(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    /** The key's text, "" when it is missing or null. */
    public static String getString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * Needs an accessible no-argument constructor; fields whose keys are absent keep what that
     * constructor gave them.
     */
    public static <T> T jsonToBean(JSONObject json, Class<T> cls) throws Exception {
        T bean = cls.newInstance();
        // Stops before Object, so inherited fields are filled too, the subclass's own fields
        // first.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static, transient and synthetic fields are never set, even when a key of their
                // name exists.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !json.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object raw = json.isNull(field.getName()) ? null : json.get(field.getName());
                if (ObservableField.class.isAssignableFrom(field.getType())) {
                    Type inner = typeArgument(field.getGenericType());
                    // An existing instance is reused so listeners already attached to it see the
                    // new value; only a null field gets a new one.
                    ObservableField<Object> of = (ObservableField<Object>) field.get(bean);
                    if (of == null) {
                        of = new ObservableField<>();
                        field.set(bean, of);
                    }
                    // The value type comes from the declared type argument; when that is not a
                    // plain class, the value is read as text.
                    of.set(raw == null ? null : convert(raw, inner instanceof Class ? (Class<?>) inner : String.class, null));
                } else if (raw != null || !field.getType().isPrimitive()) {
                    field.set(bean, convert(raw, field.getType(), field.getGenericType()));
                }
            }
        }
        return bean;
    }

    private static Type typeArgument(Type type) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    /**
     * Text numbers go through a double, so "12.9" read into an int gives 12. String and Object
     * targets get toString, so 5 becomes "5".
     */
    private static Object convert(Object raw, Class<?> type, Type generic) throws Exception {
        if (raw == null || raw == JSONObject.NULL) {
            return null;
        }
        if (type == String.class || type == Object.class) {
            return raw.toString();
        } else if (type == int.class || type == Integer.class) {
            return raw instanceof Number ? ((Number) raw).intValue() : (int) Double.parseDouble(raw.toString());
        } else if (type == long.class || type == Long.class) {
            return raw instanceof Number ? ((Number) raw).longValue() : (long) Double.parseDouble(raw.toString());
        } else if (type == double.class || type == Double.class) {
            return raw instanceof Number ? ((Number) raw).doubleValue() : Double.parseDouble(raw.toString());
        } else if (type == float.class || type == Float.class) {
            return raw instanceof Number ? ((Number) raw).floatValue() : Float.parseFloat(raw.toString());
        } else if (type == boolean.class || type == Boolean.class) {
            String s = raw.toString();
            // Only "true" in any case and "1" count as true; 0, "yes" or 2 all give false.
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        } else if (List.class.isAssignableFrom(type)) {
            Type inner = typeArgument(generic);
            // A string holding array text is parsed as well; any other text makes the JSONArray
            // constructor throw.
            JSONArray array = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(raw.toString());
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), inner instanceof Class ? (Class<?>) inner : Object.class, null));
            }
            return list;
        } else if (raw instanceof JSONObject) {
            // A JSON object meant for any other field type becomes a nested model through
            // jsonToBean.
            return jsonToBean((JSONObject) raw, type);
        }
        return raw;
    }
}
