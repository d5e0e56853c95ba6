/*
 * Wraps a single ReceiveItemSAN under the JSON key "ReceiveItemSAN", with a capital R.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

public class ReceiveItemSANObj {

    @SerializedName("ReceiveItemSAN")
    public ReceiveItemSAN receiveItemSAN;
}
