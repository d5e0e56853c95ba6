/*
 * Links a user id to a location id and carries the full Location; toString returns that location's
 * title, so location must be set before the object is shown.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLocations implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("userId")
    public int userId;

    @SerializedName("locationId")
    public int locationId;

    @SerializedName("location")
    public Location location;

    @Override
    public String toString() {
        return location.title;
    }
}
