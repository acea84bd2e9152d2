package com.gallavik.baselibrary.tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Null-safe reads from org.json objects: a null object, a missing key or a JSON null give null,
 * 0 or the given default. None of the methods throws a checked exception.
 */
public class JSONTool {

    /**
     * @return the parsed object, or null when the text is null or not a JSON object
     */
    public static JSONObject parseFromJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the value as text (numbers too), or null when missing
     */
    public static String getJsonString(JSONObject object, String key) {
        return getJsonObject(object, key);
    }

    public static String getJsonString(JSONObject object, String key, String def) {
        String value = getJsonObject(object, key);
        return value == null ? def : value;
    }

    /**
     * @return the value under key in its text form (an object or array as JSON), or null
     */
    public static String getJsonObject(JSONObject object, String key) {
        Object value = object == null ? null : object.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /**
     * @return the number (or numeric text) under key, 0 when missing or not a number
     */
    public static int getJsonInt(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key);
    }

    public static long getJsonLong(JSONObject object, String key) {
        return object == null ? 0 : object.optLong(key);
    }

    public static JSONObject getJsonObj(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJsonArry(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }

    /**
     * Turns a bean (by its fields, null ones left out), a collection or a map into JSON text.
     */
    public static String toBeanString(Object bean) {
        try {
            return String.valueOf(toJson(bean));
        } catch (Exception e) {
            return null;
        }
    }

    private static Object toJson(Object value) throws Exception {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                object.put(field.getName(), toJson(field.get(value)));
            }
        }
        return object;
    }
}
