/*
 * Full dispatch list as exchanged with the server. It extends BaseDispatchList with origin and
 * destination details, return flags, receiver, comments, and user, distributor and reason ids. It
 * inherits the items list and that list's empty default.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DispatchList extends BaseDispatchList implements Serializable {

    /**
     * Booleans, separate from the origin and destination name and id fields below.
     */
    @SerializedName("origin")
    public boolean origin;

    @SerializedName("destination")
    public boolean destination;

    @SerializedName("receiver")
    public String receiver;

    @SerializedName("originLocationName")
    public String oldLocation;

    @SerializedName("destinationLocationName")
    public String newLocation;

    @SerializedName("originLocationId")
    public int oldLocationId;

    @SerializedName("originBranchId")
    public int oldBranchId;

    /**
     * Mapped from its own key and separate from the inherited currentDestinationLocationId;
     * neither is derived from the other here.
     */
    @SerializedName("destinationLocationId")
    public int destinationLocationId;

    @SerializedName("destinationBranchId")
    public int destinationBranchId;

    @SerializedName("isToBeReturned")
    public boolean toBeReturnedItems;

    @SerializedName("isReturned")
    public boolean returnItems;

    /**
     * Keys "Comments", "DistributorId" and "ReturnReasonId" are capitalised, while
     * "dispatchComments" is not, and Gson matches each exactly.
     */
    @SerializedName("Comments")
    public String comments;

    @SerializedName("checkedInByUserId")
    public int checkedInByUserId;

    @SerializedName("DistributorId")
    public int distributorId;

    @SerializedName("ReturnReasonId")
    public int returnReasonId;

    @SerializedName("dispatchComments")
    public String dispatchComments;
}
