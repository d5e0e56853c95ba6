/*
 * Adds a distributor id, read from the capitalised JSON key "DistributorId", to the fields
 * inherited from BaseDispatchList.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReturnDispatchList extends BaseDispatchList implements Serializable {

    @SerializedName("DistributorId")
    public int distributorId;

}
