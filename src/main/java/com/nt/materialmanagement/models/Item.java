/*
 * Broad Gson and Serializable model of an item as scanned, moved or loaded. It holds identity and
 * lot data, old and new locations and statuses, bottle details, credentials, analyzer data, flags,
 * GS1 details and the last track record. Many keys start with a capital (Item, LotNumber,
 * Manufacturer, NewLocation, OldLocation, OldStatus, NewStatus, Action), and Gson matches them
 * exactly.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Item implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("Item")
    public String item;

    @SerializedName("expiryDate")
    public String expiryDate;

    @SerializedName("scannedItemSAN")
    public String itemSAN;

    @SerializedName("LotNumber")
    public String lotNumber;

    /**
     * Mapped from "receiveTime", although the field is named receiveDate.
     */
    @SerializedName("receiveTime")
    public String receiveDate;

    @SerializedName("Manufacturer")
    public String manufacturer;

    @SerializedName("NewLocation")
    public String newLocation;

    @SerializedName("OldLocation")
    public String oldLocation;

    /**
     * Item statuses and bottle statuses are separate int pairs; 0 is also what an absent key
     * leaves.
     */
    @SerializedName("OldStatus")
    public int oldStatus;

    @SerializedName("NewStatus")
    public int newStatus;

    @SerializedName("oldBottleStatus")
    public int oldBottleStatus;

    @SerializedName("newBottleStatus")
    public int newBottleStatus;

    @SerializedName("containsBottles")
    public boolean containsBottles;

    @SerializedName("itemFactor")
    public int itemFactor;

    @SerializedName("loadedItems")
    public List<LoadLiteItem> loadedItems;

    @SerializedName("totalNumOfBottle")
    public int totalNumOfBottle;

    @SerializedName("numOfBottle")
    public int numOfBottle;

    @SerializedName("bottleSerial")
    public String bottleSAN;

    @SerializedName("bottleBarCode")
    public String bottleBarcode;

    @SerializedName("bottleLotNumber")
    public String bottleLotNumber;

    /**
     * A String here, but an int in LoadLiteItem and DisposedBottle, so values copied between them
     * need conversion.
     */
    @SerializedName("bottleNumber")
    public String bottleNumber;

    @SerializedName("bottleGTIN")
    public String bottleGTIN;

    @SerializedName("bottleManufactureNumber")
    public String bottleManufactureNumber;

    @SerializedName("bottleManufactureId")
    public String bottleManufactureId;

    /**
     * Java name isSerialized maps to the key serializedBottle.
     */
    @SerializedName("serializedBottle")
    public boolean isSerialized;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("userId")
    public int userId;

    @SerializedName("Action")
    public int action;

    @SerializedName("userName")
    public String userName;

    @SerializedName("password")
    public String password;

    @SerializedName("ipAddress")
    public String ipAddress;

    @SerializedName("clientCode")
    public String clientCode;

    @SerializedName("locationType")
    public int locationType;

    @SerializedName("maximumItemPerAnalyzer")
    public int  maximumItemPerAnalyzer;

    @SerializedName("analyzerName")
    public String analyzerName;

    @SerializedName("analyzerId")
    public int analyzerId;

    /**
     * A String, while oldStatus and newStatus are ints.
     */
    @SerializedName("itemStatus")
    public String itemStatus;

    @SerializedName("isOrphaned")
    public boolean isOrphaned;

    @SerializedName("isExpired")
    public boolean isExpired;

    @SerializedName("isInvalidSAN")
    public boolean isInvalidSAN;


    @SerializedName("gS1DetailsSetupList")
    public ArrayList<Gs1ListItem> gs1DetailsSetupList;


    @SerializedName("bottleActionType")
    public int bottleActionType;

    /**
     * The key checkingItemInOut maps to a LastItemTrack, and LoadLiteItem uses the same key for
     * its bottle track.
     */
    @SerializedName("checkingItemInOut")
    public LastItemTrack lastItemTrack;

    @SerializedName("disposedBottle")
    public LoadLiteItem disposedBottle;


    @SerializedName("consumeSubItem")
    public boolean consumeSubItem;

    @SerializedName("isAutoCheckedOut")
    public boolean isAutoCheckedOut;

    @SerializedName("isReturned")
    public boolean isReturned;

    /**
     * Explicit no-argument constructor, which Gson calls when creating instances.
     */
    public Item() {
    }
    public int imageResId;
}
