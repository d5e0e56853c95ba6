/*
 * Minimal user reference with an id and a full name, mapped by Gson and Java-serializable.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JoinedUsers  implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("fullName")
    public String fullName;
}
