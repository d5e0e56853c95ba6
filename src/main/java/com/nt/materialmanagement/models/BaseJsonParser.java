/*
 * Static helpers that convert objects to and from JSON through one shared default Gson instance.
 */
package com.nt.materialmanagement.models;

import com.google.gson.Gson;

public class BaseJsonParser {
    private static Gson gson = new Gson();
    public static <T> String  fromObjectToJson(T object){
        return gson.toJson(object);
    }
    /**
     * Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static  <T> T fromJsonToObject(String json, Class<T> type){
        return gson.fromJson(json,type);
    }
}
