/*
 * Holds one profile entry for an allowed action: objectName is the label on a home button, and
 * objectKey picks the screen HomeFragment opens.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is used to hold different user's profile details
 */
public class UserProfile implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("userProfileId")
    public int userProfileId;

    @SerializedName("objectName")
    public String objectName;

    @SerializedName("objectId")
    public int objectId;

    @SerializedName("objectKey")
    public String objectKey;

    @SerializedName("isActive")
    public boolean isActive;
}
