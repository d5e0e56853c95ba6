/*
 * Gson model of a location available to the user. It holds access type, analyzer details, branch,
 * code, ids, name, type, processing unit, title, and the device and user-location ids. It is not
 * Serializable.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

public class Location {
    /**
     * accessTypeId and accessType, like locationTypeId and locationType, come from separate keys;
     * nothing here keeps them consistent.
     */
    @SerializedName("accessTypeId")
    public int accessTypeId;

    @SerializedName("accessType")
    public int accessType;

    @SerializedName("analyzerId")
    public int analyzerId;

    @SerializedName("analyzerName")
    public String analyzer;

    @SerializedName("analyzerType")
    public int analyzerType;

    @SerializedName("branchName")
    public String branchName;

    @SerializedName("code")
    public String code;

    /**
     * id and locationId come from separate keys; neither is set from the other here.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("isActive")
    public boolean isActive;

    @SerializedName("locationId")
    public int locationId;

    @SerializedName("locationName")
    public String locationName;

    @SerializedName("locationTypeId")
    public int locationTypeId;

    @SerializedName("locationType")
    public int  locationType;

    @SerializedName("processingUnitName")
    public String processingUnit;

    @SerializedName("title")
    public String title;


    @SerializedName("requestDeviceAccessId")
    public int requestDeviceAccessId;

    @SerializedName("userLocationId")
    public int userLocationId;
}
