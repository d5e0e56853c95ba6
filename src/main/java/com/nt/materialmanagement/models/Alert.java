/*
 * One server alert as Gson reads it: a message text plus two numeric codes whose meaning the
 * server defines.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

public class Alert {
    @SerializedName("message")
    public String message;

    @SerializedName("type")
    public int type;

    @SerializedName("confirmationMethod")
    public int confirmationMethod;
}
