/*
 * Holds a location's id, type id and title as read by Gson, and returns just the title when turned
 * into text, so list widgets show the title.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

public class LocationLite {

    @SerializedName("id")
    public int id;

    @SerializedName("locationTypeId")
    public int locationTypeId;

    @SerializedName("title")
    public String title;

    @Override
    public String toString() {
        return title;
    }
}
