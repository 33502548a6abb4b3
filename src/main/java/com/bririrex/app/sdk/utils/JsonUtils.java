/*
 * Static helpers around Jackson and org.json. They parse a JSON array into a typed list, flatten a
 * parameter reply into one level, map string values to ints through parallel arrays and back, and
 * parse text into an object that is never null. The lookups return -1 or null, rather than
 * throwing, when nothing matches or the object is null.
 */
package com.bririrex.app.sdk.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Collection;
import java.util.List;

/**
 * JSON 工具。
 */
public class JsonUtils {

    /** 把 JSON 数组读成 collectionClass 的列表，元素为 elementClass。 */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> List<T> parseObjectList(ObjectMapper mapper, String json, Class<? extends Collection> collectionClass,
                                              Class<T> elementClass) throws IOException {
        // The result is cast to List, so collectionClass must be a List type; a Set class fails
        // here with ClassCastException.
        return (List<T>) mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(collectionClass, elementClass));
    }

    /** 把设备参数应答并成一层: 顶层的键, 加上嵌套对象 (或对象数组中各对象) 的键 */
    public static JSONObject mergeParams(JSONObject json) {
        // {"a":1,"b":{"c":2},"d":[{"e":3},5]} merges to {"a":1,"c":2,"e":3}. The parent keys b and
        // d, and the non-object element 5, are dropped.
        JSONObject merged = new JSONObject();
        if (json == null) {
            return merged;
        }
        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof JSONObject) {
                    // Nested keys are copied without a prefix, so a key that appears in several
                    // parts keeps whichever value is put last.
                    copyKeys((JSONObject) value, merged);
                } else if (value instanceof JSONArray) {
                    JSONArray arr = (JSONArray) value;
                    for (int i = 0; i < arr.length(); i++) {
                        if (arr.opt(i) instanceof JSONObject) {
                            copyKeys(arr.getJSONObject(i), merged);
                        }
                    }
                } else {
                    merged.put(key, value);
                }
            }
        } catch (JSONException e) {
            // On error, the keys merged so far are still returned.
            Logger.warn("JsonUtils", "mergeParams", e);
        }
        return merged;
    }

    private static void copyKeys(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    /** json 中 key 的字符串值等于 value */
    public static boolean isJsonItemEqual(JSONObject json, String key, String value) {
        // A missing key gives null, which never equals value; value itself must not be null.
        return json != null && value.equals(json.optString(key, null));
    }

    /** 把 key 的字符串值按 names 映射为 values 中的数, 找不到时为 -1 */
    public static int optMappedInt(JSONObject json, String key, String[] names, int[] values) {
        String v = json == null ? null : json.optString(key, null);
        // names and values are parallel arrays: with names {"off","on"} and values {0,1}, "on"
        // gives 1. A mapped value of -1 cannot be told apart from not found.
        for (int i = 0; v != null && i < names.length; i++) {
            if (names[i].equals(v)) {
                return values[i];
            }
        }
        return -1;
    }

    /** 解析 JSON 文本; 不是 JSON 对象时为空对象 */
    public static JSONObject parseJson(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            // Any parse failure, including text that holds an array, is logged and yields an empty
            // object.
            Logger.warn("JsonUtils", "parseJson", e);
            return new JSONObject();
        }
    }

    /** 把 value 按 values 映射为 names 中的字符串, 找不到时为 null */
    public static String mapIntToString(int value, int[] values, String[] names) {
        // Stops at the shorter array. With duplicate values, the first name wins.
        for (int i = 0; i < values.length && i < names.length; i++) {
            if (values[i] == value) {
                return names[i];
            }
        }
        return null;
    }

    /** value 在 values 中的位置, 找不到时为 -1 */
    public static int indexOfInt(String value, String[] values) {
        for (int i = 0; i < values.length; i++) {
            // A null value gives -1, but a null entry in values throws.
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
