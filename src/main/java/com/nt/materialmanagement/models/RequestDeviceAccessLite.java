/*
 * Holds a device access request's id and device name; it is Serializable, so a User that holds one
 * can be serialized too.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestDeviceAccessLite implements Serializable{

    @SerializedName("id")
    public int id;

    @SerializedName("deviceName")
    public String deviceName;

}
