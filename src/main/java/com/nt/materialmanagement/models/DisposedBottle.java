/*
 * Gson model of one disposed bottle's history entry: abnormal flag, action, number, comments,
 * reason, last receive date, and old and new location and status.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

public class DisposedBottle {
    /**
     * Here the abnormal marker is an int and the statuses are strings, unlike the boolean and int
     * forms in LoadLiteItem and Item.
     */
    @SerializedName("abnormalDisposalFlag")
    public int abnormalDisposalFlag;

    @SerializedName("action")
    public String action;

    @SerializedName("bottleNumber")
    public int bottleNumber;

    @SerializedName("disposeComments")
    public String disposeComments;

    @SerializedName("disposeReason")
    public String disposeReason;

    @SerializedName("lastReceiveDate")
    public String lastReceiveDate;

    @SerializedName("newLocation")
    public String newLocation;

    @SerializedName("newStatus")
    public String newStatus;

    @SerializedName("oldLocation")
    public String oldLocation;

    @SerializedName("oldStatus")
    public String oldStatus;
}
