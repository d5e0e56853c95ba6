package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

/**
 * A branch from the branches lookup. toString returns the name, so it shows as its name in
 * spinners.
 */
public class Branch {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
