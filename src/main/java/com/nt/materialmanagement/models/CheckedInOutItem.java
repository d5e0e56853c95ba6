/*
 * Gson model of one check-in or check-out record for an item: action code, scanned SAN and its id,
 * lot, dates, manufacturer, old and new location names and status codes, unit data, flags and GS1
 * details. Unlike the dispatch models it does not implement Serializable.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckedInOutItem {
    @SerializedName("actionType")
    public int action;

    @SerializedName("itemName")
    public String item;

    @SerializedName("itemSAN")
    public String itemSAN;

    @SerializedName("itemSANId")
    public int itemSANId;

    @SerializedName("lotNumber")
    public String lotNumber;

    @SerializedName("receiveDate")
    public String receiveDate;

    @SerializedName("manufactureName")
    public String manufacturer;

    @SerializedName("oldLocationName")
    public String oldLocation;

    @SerializedName("newLocationName")
    public String newLocation;

    /**
     * Status codes are plain ints, and Gson leaves 0 when a key is absent, so a missing status
     * cannot be told apart from a status of 0.
     */
    @SerializedName("oldStatus")
    public int oldStatus;

    @SerializedName("newStatus")
    public int newStatus;

    /**
     * Carried alongside measurementUnit and minMeasurementUnit; no conversion between the units
     * happens in this class.
     */
    @SerializedName("itemFactor")
    public int itemFactor;

    @SerializedName("measurementUnit")
    public String measurementUnit;

    @SerializedName("minMeasurementUnit")
    public String minMeasurementUnit;

    @SerializedName("expiryDate")
    public String expiryDate;

    @SerializedName("imageUrl")
    public String imageUrl;


    @SerializedName("isOrphaned")
    public boolean isOrphaned;

    @SerializedName("isExpired")
    public boolean isExpired;


    /**
     * The Java name differs from the key "gS1DetailsSetupList"; renaming the field is harmless,
     * but the annotation must keep the server's spelling.
     */
    @SerializedName("gS1DetailsSetupList")
    public ArrayList<Gs1ListItem> gs1DetailsSetupList;

    @SerializedName("itemId")
    public int itemId;

    @SerializedName("requestDeviceAccessId")
    public int requestDeviceAccessId;

    @SerializedName("consumedBySubItem")
    public boolean consumedBySubItem;

    @SerializedName("userLocationId")
    public int userLocationId;


}
