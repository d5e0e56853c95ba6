/*
 * Gson and Serializable record of an item's latest tracking action. It holds the SAN and ids, lot
 * and receive date, action type, old and new locations and statuses, unit data, item and
 * manufacturer details and outcome flags. It mixes boxed and primitive fields, which changes what
 * an absent key leaves behind.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LastItemTrack implements Serializable {
    /**
     * Boxed Integer and Boolean fields stay null when their key is absent or null. Unboxing them,
     * as in if (track.isExpired), then throws NullPointerException, while primitive fields read 0
     * or false instead.
     */
    @SerializedName("id")
    public Integer id;

    @SerializedName("itemSAN")
    public String itemSAN;

    @SerializedName("itemSANId")
    public Integer itemSANId;

    @SerializedName("lotNumber")
    public String lotNumber;

    @SerializedName("receiveDate")
    public String receiveDate;

    @SerializedName("actionType")
    public Integer actionType;

    @SerializedName("oldLocationName")
    public String oldLocationName;

    @SerializedName("newLocationName")
    public String newLocationName;

    /**
     * oldStatus is a primitive int while newStatus is a boxed Integer, so only newStatus can be
     * null.
     */
    @SerializedName("oldStatus")
    public int oldStatus;

    @SerializedName("newStatus")
    public Integer newStatus;


    @SerializedName("itemFactor")
    public int itemFactor;

    @SerializedName("measurementUnit")
    public String measurementUnit;

    @SerializedName("minMeasurementUnit")
    public String minMeasurementUnit;

    @SerializedName("expiryDate")
    public String expiryDate;

    @SerializedName("itemId")
    public int itemId;

    @SerializedName("itemName")
    public String itemName;

    @SerializedName("manufactureName")
    public String manufactureName;

    @SerializedName("manufactureId")
    public int manufactureId;

    @SerializedName("imageUrl")
    public String imageUrl;

    /**
     * The location ids are primitives, so a missing id reads as 0 while the location names read as
     * null.
     */
    @SerializedName("oldLocationId")
    public int oldLocationId;


    @SerializedName("newLocationId")
    public  int newLocationId;

    @SerializedName("isExpired")
    public Boolean isExpired;

    @SerializedName("isOrphaned")
    public Boolean isOrphaned;

    @SerializedName("isAbnormalDispose")
    public Boolean isAbnormalDispose;

    @SerializedName("isDisposed")
    public Boolean isDisposed;

    @SerializedName("isReturned")
    public Boolean isReturned;

    @SerializedName("isAutoCheckedOut")
    public Boolean isAutoCheckedOut;

    /**
     * Primitive, unlike the Boolean flags above, so it reads false rather than null when absent.
     */
    @SerializedName("consumedBySubItem")
    public boolean consumedBySubItem;


    @SerializedName("requestDeviceAccessId")
    public Integer requestDeviceAccessId;

    @SerializedName("userLocationId")
    public Integer userLocationId;

    @SerializedName("minMeasurementUnitId")
    public int minMeasurementUnitId;




}
