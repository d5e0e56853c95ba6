/*
 * Gson-mapped envelope for a server response that carries a page of entities or one entity, plus
 * alerts and a status flag.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class APIResult<T> {
    @SerializedName("entityList")
    public List<T> entityList;

    @SerializedName("totalPages")
    public int totalPages;

    /**
     * Key "entity" holds a single T, while entityList holds a list of them.
     */
    @SerializedName("entity")
    public T ResultList;

    @SerializedName("alert")
    public List<Alert> alerts;

    @SerializedName("alertStatus")
    public boolean alertStatus;

}
