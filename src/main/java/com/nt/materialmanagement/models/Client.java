/*
 * Gson model of a client record: id, display name, logo URL and an active flag.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

public class Client {
    @SerializedName("id")
    public int id;

    /**
     * Key "Name" starts with a capital N and must match exactly.
     */
    @SerializedName("Name")
    public String name;

    @SerializedName("logo")
    public String logoUrl;

    @SerializedName("isActive")
    public boolean isActive;
}
