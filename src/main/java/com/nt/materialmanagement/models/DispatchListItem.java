/*
 * One item of a dispatch list, identified by its SAN, with a name, an expiry date and an optional
 * receive record. Equality and hashing both go through getSAN, so sets and list searches treat two
 * items with the same SAN as one. The exclusion and enabled flags are private state behind getters
 * and setters.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DispatchListItem implements Serializable {
    @SerializedName("id")
    public int itemId;

    @SerializedName("scannedItemCode")
    public String itemSAN;

    @SerializedName("itemName")
    public String itemName;

    @SerializedName("expiryDate")
    public String itemExpiryDate;

    /**
     * When non-null, its san replaces itemSAN in equals and hashCode.
     */
    @SerializedName("receiveItemSAN")
    public ReceiveItemSAN receiveItemSAN;


    /**
     * Private but not transient, so Java serialization and a default Gson both include these
     * flags, Gson under the keys isExcluded and isEnabled.
     */
    private boolean isExcluded;

    private boolean isEnabled;

    /**
     * Leaves receiveItemSAN null, so equality for these items rests on itemSAN.
     */
    public DispatchListItem(String itemSAN, String itemName, String itemExpiryDate) {
        this.itemSAN = itemSAN;
        this.itemName = itemName;
        this.itemExpiryDate = itemExpiryDate;
    }

    /**
     * This constructor leaves itemSAN null; equals then compares receiveItemSAN.san.
     */
    public DispatchListItem(ReceiveItemSAN receiveItemSAN) {
        this.receiveItemSAN = receiveItemSAN;
    }

    public String getItemSAN() {
        return itemSAN;
    }

    public void setItemSAN(String itemSAN) {
        this.itemSAN = itemSAN;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }


    public String getItemExpiryDate() {
        return itemExpiryDate;
    }

    public void setItemExpiryDate(String itemExpiryDate) {
        this.itemExpiryDate = itemExpiryDate;
    }

    public boolean isExcluded() {
        return isExcluded;
    }

    public void setExcluded(boolean excluded) {
        isExcluded = excluded;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Items are equal when their SANs are: receiveItemSAN.san where there is a receive record, else
     * itemSAN. List.contains(x) therefore matches elements whose receiveItemSAN.san equals
     * x.itemSAN.
     */
    @Override
    public boolean equals(Object obj) {
        // A null SAN on this side makes every check except identity false. For example, two
        // distinct items both built with a null SAN are unequal.
        return obj == this || obj instanceof DispatchListItem && getSAN() != null && getSAN().equals(((DispatchListItem) obj).getSAN());
    }

    @Override
    public int hashCode() {
        // A null SAN hashes to 0, which keeps hashCode consistent with equals.
        return getSAN() == null ? 0 : getSAN().hashCode();
    }

    /**
     * Example: receiveItemSAN with san "A" and itemSAN "B" gives "A"; with receiveItemSAN null it
     * gives "B".
     */
    private String getSAN() {
        return receiveItemSAN != null ? receiveItemSAN.san : itemSAN;
    }
}
