/*
 * Describes one stock-taking session: its branch, location, creator and joined users, item counts
 * split into new and active with scanned and remaining figures, and the per-san scan records.
 * getJoinedUsers flattens the joined users' full names into one comma-separated string for
 * display.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionData implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("branchId")
    public int branchId;

    @SerializedName("branchName")
    public String branchName;

    @SerializedName("locationId")
    public int locationId;

    @SerializedName("locationTitle")
    public String locationTitle;

    @SerializedName("sessionId")
    public int sessionId;

    @SerializedName("creatorId")
    public int creatorId;

    @SerializedName("creatorName")
    public String creatorName;

    @SerializedName("joinedUsers")
    public ArrayList<JoinedUsers> joinedUsers;

    @SerializedName("newItemsNo")
    public int newItemsNo;

    @SerializedName("activeItemsNo")
    public int activeItemsNo;

    @SerializedName("scannedNewItemsNo")
    public int scannedNewItemsNo;

    @SerializedName("scannedActiveItemsNo")
    public int scannedActiveItemsNo;

    @SerializedName("remainingActiveItemsNo")
    public int remainingActiveItemsNo;

    @SerializedName("remainingNewItemsNo")
    public int remainingNewItemsNo;

    @SerializedName("stockSessionUserId")
    public int stockSessionUserId;

    @SerializedName("createdDate")
    public String createdDate;

    @SerializedName("stockSessionSANS")
    public ArrayList<StockSessionSans> stockSessionSANS;

    /**
     * Appends each full name followed by a comma, then drops the final comma; for users "A" and
     * "B" it returns "A,B". An empty list returns an empty string, and a null joinedUsers (key
     * absent from the JSON) throws NullPointerException at the size check.
     */
    public String getJoinedUsers(){
        String joinUsersNames = "";

        if(joinedUsers.size() > 0){
            StringBuilder joinUsersBuilder = new StringBuilder();
            for (JoinedUsers user : joinedUsers){
                // A null fullName is appended as the text "null", because StringBuilder.append
                // does that for a null String.
                joinUsersBuilder.append(user.fullName).append(",");
            }

            // Runs only after the loop has appended at least one name and comma, so the length is
            // at least 1 and the index is valid.
            joinUsersBuilder.deleteCharAt(joinUsersBuilder.length() - 1);

            joinUsersNames = joinUsersBuilder.toString();
        }

        return joinUsersNames;
    }
}
