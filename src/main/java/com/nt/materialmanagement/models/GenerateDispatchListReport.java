/*
 * Identifies a dispatch list by id and code, with its distributor id, and carries the report URL.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenerateDispatchListReport implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("listCode")
    public String listCode;

    @SerializedName("reportURL")
    public String ReportUrl;

    @SerializedName("distributorId")
    public int distributorId;
}
