package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

/**
 * A distributor from the distributors lookup. toString returns the name, so it shows as its name
 * in spinners.
 */
public class Distributor {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
