/*
 * Wraps the list of user profiles sent under the key "userProfileObject"; Gson leaves it null when
 * the key is absent.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeItems implements Serializable {
    @SerializedName("userProfileObject")
    public List<UserProfile> userProfileList;
}
