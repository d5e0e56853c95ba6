/*
 * Shared Gson and Java-serializable fields of a dispatch list: ids and code, report link,
 * requesting device, user location, operation code and the items to receive.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseDispatchList implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("listCode")
    public String listCode;

    @SerializedName("reportURL")
    public String ReportUrl;

    @SerializedName("requestDeviceAccessId")
    public int requestDeviceAccessId;

    @SerializedName("userLocationId")
    public int userLocationId;

    @SerializedName("operation")
    public int operation;


    /**
     * Starts as an empty list, so a list built in code, or parsed from JSON without this key, can
     * be appended to at once.
     */
    @SerializedName("receiveItemList")
    public List<CheckInDispatchListItem> checkInDispatchListItems = new ArrayList<>();

    /**
     * Key is capitalised, and Gson matches it case-sensitively.
     */
    @SerializedName("CurrentDestinationLocationId")
    public int currentDestinationLocationId;
}
