/*
 * Carries one stock session's id, its report URL, counts of new and active items scanned and still
 * remaining, and the joined users as a single string, each read by Gson from the matching JSON
 * key.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

public class PrintStockSession {

    @SerializedName("stockSessionId")
    public int stockSessionId;

    @SerializedName("reportURL")
    public String reportURL;

    @SerializedName("remainingNewNo")
    public int remainingNewNo;

    @SerializedName("remainingActiveNo")
    public int remainingActiveNo;

    @SerializedName("scannedNewNo")
    public int scannedNewNo;

    @SerializedName("scannedActiveNo")
    public int scannedActiveNo;

    @SerializedName("joinedUsers")
    public String joinedUsers;
}
