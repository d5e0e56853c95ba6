/*
 * Holds a received item's id, its san string and its last track record; it is Serializable, so it
 * can be put in a Bundle or Intent extra.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReceiveItemSAN extends BaseJsonParser implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("san")
    public String san;

    @SerializedName("lastItemTrack")
    public LastItemTrack lastItemTrack;
}
