/*
 * Holds a response id and its stock session, which Gson reads from the JSON key "stockSession"
 * rather than "sessionData".
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScanItemsResponse implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("stockSession")
    public SessionData sessionData;
}
