/*
 * Pairs a reason id with its text; toString returns the text, so list widgets show it.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

public class Reason {

    @SerializedName("id")
    public int id;

    @SerializedName("reason")
    public String reason;

    @Override
    public String toString() {
        return reason;
    }
}
