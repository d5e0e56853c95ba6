/*
 * Gson model of an item lookup result. It holds item and sub-item identity, lot, dates, image,
 * manufacturer, location, status and response codes, distributor and branch names, flags, unit
 * data and GS1 details. Unlike Item, it is not Serializable.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemInfo {
    /**
     * itemInfoType, status and responseCode are server-defined ints; an absent key leaves 0, which
     * looks the same as a sent 0.
     */
    @SerializedName("itemInfoType")
    public int itemInfoType;

    /**
     * The subItem keys fill fields named with bottle, so the Java names differ from the JSON ones.
     */
    @SerializedName("subItemNumber")
    public String bottleNumber;

    @SerializedName("subItemSN")
    public String bottleSerialNumber;

    @SerializedName("subItemLotNumber")
    public String bottleLotNumber;

    @SerializedName("subItemBarcode")
    public String bottleBarcode;

    @SerializedName("itemSAN")
    public String itemSAN;

    @SerializedName("itemName")
    public String itemName;

    @SerializedName("lotNumber")
    public String lotNumber;

    @SerializedName("expiryDate")
    public String expiryDate;

    @SerializedName("lastReceiveDate")
    public String lastReceiveDate;

    @SerializedName("imageURL")
    public String imageUrl;

    @SerializedName("manufactureName")
    public String manufacturer;

    @SerializedName("locationName")
    public String locationName;

    @SerializedName("status")
    public int status;

    @SerializedName("responseCode")
    public int responseCode;

    @SerializedName("distributorName")
    public String distributor;

    @SerializedName("branchName")
    public String branchName;

    /**
     * The is-prefixed keys fill fields without the prefix; for example, isOrphaned fills orphaned.
     */
    @SerializedName("isOrphaned")
    public boolean orphaned;

    @SerializedName("isExpired")
    public boolean expired;

    @SerializedName("isReturned")
    public boolean returned;

    @SerializedName("isToBeReturned")
    public boolean toBeReturned;


    @SerializedName("itemFactor")
    public int itemFactor;

    @SerializedName("measurementUnit")
    public String measurementUnit;

    @SerializedName("minMeasurementUnit")
    public String minMeasurementUnit;

    @SerializedName("consumedBySubItem")
    public boolean consumedBySubItem;


    @SerializedName("gS1DetailsSetupList")
    public ArrayList<Gs1ListItem> gs1DetailsSetupList;

    /**
     * Key "ItemCode" starts with a capital letter and must match exactly.
     */
    @SerializedName("ItemCode")
    public String itemCode;




}
