/*
 * Bottle counts for a disposal, required versus current for active and new bottles, plus whether a
 * bottle is loaded and the list of bottles.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DisposeItemBottleInfo implements Serializable {
    @SerializedName("requiredCountActive")
    public int requiredCountActive;

    @SerializedName("requiredCountNew")
    public int requiredCountNew;

    @SerializedName("currentCountActive")
    public  int currentCountActive;

    @SerializedName("currentCountNew")
    public int currentCountNew;

    @SerializedName("hasLoadedBottle")
    public boolean hasLoadedBottle;

    /**
     * No initializer, so it is null when the key is absent.
     */
    @SerializedName("bottleList")
    public List<LoadLiteItem> bottleList;
}
