/*
 * Shares one Gson for all conversion; fromJson turns JSON syntax and type mismatches into null
 * instead of throwing, and callers test for that null.
 */
package lib.json.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Null for null text or text that does not parse as the class.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
