/*
 * Holds the signed-in user's id, client active and licence-expiry flags, logo URL, device access
 * request and list of profile entries; all of it can travel in a Bundle because every field type
 * here is Serializable.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class is used to hold user details
 */
public class User implements Serializable {

    @SerializedName("id")
    public int id;

    /**
     * HomeFragment copies this list, read from the key "userProfileObject", into its menu, so it
     * must not be null there.
     */
    @SerializedName("userProfileObject")
    public List<UserProfile> userProfileList;

    @SerializedName("isClientActive")
    public boolean isClientActive;

    @SerializedName("isClientLicenseExpiry")
    public boolean isClientLicenseExpiry;

    @SerializedName("logo")
    public String logoUrl;

    @SerializedName("requestDeviceAccessLite")
    public RequestDeviceAccessLite requestDeviceAccessLite;


}
