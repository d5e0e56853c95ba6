/*
 * Wraps a dispatch-list item with its check-in state: whether it is excluded and whether it has
 * been checked in.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckInDispatchListItem implements Serializable {
    @SerializedName("exclude")
    public boolean isExcluded;

    @SerializedName("isCheckedIn")
    public boolean isCheckedIn;

    /**
     * Only the exclusion flag has a setter; isCheckedIn is written directly or by Gson.
     */
    public void setExcluded(boolean excluded) {
        isExcluded = excluded;
    }

    @SerializedName("receiveItem")
    public DispatchListItem dispatchListItem;
}
