// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON helpers. Request keys are read without regard to case (the app mixes "ItemSAN" and
 * "itemSAN"); reply objects are built as ordered maps, whose null values Gson leaves out.
 */
public final class J {

    private J() {
    }

    /** An ordered map from alternating keys and values. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** The value under key, any case; null when o is null, the key is missing or the value is JSON null. */
    public static JsonElement get(JsonObject o, String key) {
        if (o == null)
            return null;
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (e.getKey().equalsIgnoreCase(key))
                return e.getValue().isJsonNull() ? null : e.getValue();
        return null;
    }

    public static JsonObject obj(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The request's "entity" object, empty when missing. */
    public static JsonObject entity(JsonObject body) {
        JsonObject e = obj(body, "entity");
        return e == null ? new JsonObject() : e;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null ? null : e.getAsString();
    }

    /** An int sent as a number or a string ("12"); 0 when missing or blank. */
    public static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isBlank() ? 0 : (int) Double.parseDouble(s.trim());
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.getAsBoolean();
    }

    /** Now as the app's date text, yyyy-MM-ddTHH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
