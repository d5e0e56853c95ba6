// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One reply in the app's APIResult shape: entity, entityList, totalPages, alert
 * [{message, type, confirmationMethod}] and alertStatus (true when there is an alert).
 * Alert types: 0 success, 1 error, 2 info, 3 warning, 4 confirmation, 5 inactive.
 */
public class Reply {
    private Object entity;
    private List<?> entityList;
    private int totalPages;
    private final List<Map<String, Object>> alerts = new ArrayList<>();
    final Map<String, String> headers = new LinkedHashMap<>();

    /** A success (type 0) with the entity. */
    public static Reply ok(Object entity) {
        return alert(0, "Success").entity(entity);
    }

    /** A list reply; no alert. */
    public static Reply list(List<?> entityList) {
        Reply r = new Reply();
        r.entityList = entityList;
        return r;
    }

    /** Page pageNumber (1-based) of pageSize rows out of all, with totalPages = ceil(count / pageSize). */
    public static Reply page(List<?> all, int pageNumber, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, pageNumber - 1) * pageSize);
        Reply r = list(new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        r.totalPages = (all.size() + pageSize - 1) / pageSize;
        return r;
    }

    public static Reply alert(int type, String message) {
        return new Reply().and(type, message, 0);
    }

    public static Reply alert(int type, String message, int confirmationMethod) {
        return new Reply().and(type, message, confirmationMethod);
    }

    /** Appends another alert. */
    public Reply and(int type, String message) {
        return and(type, message, 0);
    }

    public Reply and(int type, String message, int confirmationMethod) {
        alerts.add(J.map("message", message, "type", type, "confirmationMethod", confirmationMethod));
        return this;
    }

    public Reply entity(Object entity) {
        this.entity = entity;
        return this;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    Map<String, Object> body() {
        return J.map("entity", entity, "entityList", entityList, "totalPages", totalPages,
                "alert", alerts, "alertStatus", !alerts.isEmpty());
    }
}
