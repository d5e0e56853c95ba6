/*
 * Gson and Serializable body for disposing an item. It holds the bottle counts, date, comments,
 * reason, abnormal flag, bottle info, the user's id and credentials, an image URL, the disposed
 * item, and track and object ids.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DisposeEntity implements Serializable {
    @SerializedName("id")
    public int id;

    /**
     * Counts set by the caller; nothing here compares them with the required counts in
     * disposeItemBottleInfo.
     */
    @SerializedName("activeBottleCount")
    public int activeBottleCount;

    @SerializedName("newBottleCount")
    public int newBottleCount;

    @SerializedName("disposeDate")
    public String disposeDate;

    @SerializedName("comments")
    public String comments;

    @SerializedName("disposeReasonId")
    public int disposeReasonId;

    @SerializedName("disposeReasonName")
    public String disposeReason;

    /**
     * Java name abNormalDispose maps to the key isAbnormalDisposal.
     */
    @SerializedName("isAbnormalDisposal")
    public boolean abNormalDispose;

    @SerializedName("itemBottlesInfoDTO")
    public DisposeItemBottleInfo disposeItemBottleInfo;

    @SerializedName("userId")
    public int userId;

    @SerializedName("username")
    public String userName;

    @SerializedName("password")
    public String password;

    @SerializedName("imgUrl")
    public String imageUrl;

    @SerializedName("itemTrackId")
    public int itemTrackId;

    @SerializedName("loadItemDTO")
    public Item disposedItem;

    /**
     * objectType and objectId are plain ints the server interprets; 0 is also what an absent key
     * yields.
     */
    @SerializedName("objectType")
    public int objectType;

    @SerializedName("objectId")
    public int objectId;
}
