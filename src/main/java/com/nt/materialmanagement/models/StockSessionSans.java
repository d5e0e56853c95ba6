/*
 * Records one san scanned in a stock session: its status code and name, item, expiry date, source
 * receive id, scan time and who scanned it; dates and times stay as the raw JSON strings.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StockSessionSans implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("itemStatus")
    public int itemStatus;

    @SerializedName("statusName")
    public String statusName;

    @SerializedName("san")
    public String san;

    @SerializedName("item")
    public String item;

    @SerializedName("expiryDate")
    public String expiryDate;

    @SerializedName("receiveItemSANId")
    public int receiveItemSANId;

    @SerializedName("scanTime")
    public String scanTime;

    @SerializedName("doneBy")
    public String doneBy;

}
