/*
 * Gson model of one bottle as loaded or tracked. It holds action, barcode, lot, number and serial,
 * its latest track, status id and names, dispose reason, dates, location titles, the receive item
 * SAN and ids, and the abnormal-disposal flag. It is not Serializable.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

public class LoadLiteItem {
    @SerializedName("actionDate")
    public String actionDate;

    @SerializedName("actionName")
    public String actionName;

    @SerializedName("bottleActionId")
    public int bottleActionId;

    @SerializedName("bottleBarCode")
    public String bottleBarCode;

    @SerializedName("bottleLotNumber")
    public String bottleLotNumber;

    @SerializedName("bottleNumber")
    public int bottleNumber;

    @SerializedName("bottleSerial")
    public String bottleSerial;

    /**
     * Shares the key checkingItemInOut with Item.lastItemTrack; both map to LastItemTrack.
     */
    @SerializedName("checkingItemInOut")
    public LastItemTrack itemBottleTrack;

    @SerializedName("comments")
    public String comments;

    /**
     * Key currentBottleStatus fills bottleStatusId, while the key bottleStatusName fills
     * newStatusName.
     */
    @SerializedName("currentBottleStatus")
    public int bottleStatusId;

    @SerializedName("disposeReasonName")
    public String disposeReason;

    @SerializedName("expiryDate")
    public String expiryDate;

    @SerializedName("id")
    public int id;

    @SerializedName("itemId")
    public int itemId;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("itemName")
    public String itemName;


    /**
     * The key keeps the spelling "lastRecieveDate", which must match the server for this value to
     * load.
     */
    @SerializedName("lastRecieveDate")
    public String lastRecieveDate;

    @SerializedName("loadItemId")
    public int loadItemId;

    @SerializedName("newLocationTitle")
    public String newLocationName;

    @SerializedName("bottleStatusName")
    public String newStatusName;

    @SerializedName("oldLocationTitle")
    public String oldLocationName;

    @SerializedName("oldStatusName")
    public String oldStatusName;

    /**
     * A plain String here, unlike the ReceiveItemSAN object in DispatchListItem.
     */
    @SerializedName("receiveItemSAN")
    public String receiveItemSAN;

    @SerializedName("receiveItemSANId")
    public int receiveItemSANId;



    @SerializedName("receiveTime")
    public String receiveTime;

    /**
     * Key requestDeviceAccessId fills a field named requestWebLocationId, while other models keep
     * the key's name.
     */
    @SerializedName("requestDeviceAccessId")
    public int requestWebLocationId;



    @SerializedName("totalBottles")
    public int totalBottles;

    /**
     * Key isAbnormalDisposal fills isAbnoramlDispose, spelled as it stands.
     */
    @SerializedName("isAbnormalDisposal")
    public boolean isAbnoramlDispose;

    @SerializedName("itemTrackId")
    public int itemTrackId;
}
