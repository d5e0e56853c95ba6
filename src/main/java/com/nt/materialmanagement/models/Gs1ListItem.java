/*
 * One GS1 identifier entry for an item: ids, code, description, type, order, identifier value and
 * a current value. The copy constructor is the class's only constructor.
 */
package com.nt.materialmanagement.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gs1ListItem implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("gS1IdentifierId")
    public int gs1IdentifierId;

    @SerializedName("gS1IdentifierCode")
    public int gs1IdentifierCode;

    @SerializedName("description")
    public String description;

    /**
     * Field and key both keep the spelling "Idenitfier"; the key must match the server for this
     * value to parse.
     */
    @SerializedName("gS1IdenitfierTypeId")
    public int gs1IdenitfierTypeId;

    @SerializedName("gS1IdentifierTypeName")
    public String gs1IdentifierTypeName;

    @SerializedName("order")
    public int order;

    @SerializedName("gS1IdentifierValue")
    public String gs1IdentifierValue;

    @SerializedName("currentValue")
    public String currentValue;
    /**
     * Copies all nine fields one by one. Each is an int or an immutable String, so the copy shares
     * no mutable state, and editing currentValue on it leaves the source untouched. A null
     * argument throws NullPointerException. With no no-argument constructor, Gson builds instances
     * without running any constructor.
     */
    public Gs1ListItem(Gs1ListItem gs1ListItem ) {
        this.id = gs1ListItem.id;
        this.gs1IdentifierId = gs1ListItem.gs1IdentifierId;
        this.gs1IdentifierCode = gs1ListItem.gs1IdentifierCode;
        this.description = gs1ListItem.description;
        this.gs1IdenitfierTypeId = gs1ListItem.gs1IdenitfierTypeId;
        this.gs1IdentifierTypeName = gs1ListItem.gs1IdentifierTypeName;
        this.order = gs1ListItem.order;
        this.gs1IdentifierValue = gs1ListItem.gs1IdentifierValue;
        this.currentValue = gs1ListItem.currentValue;
    }
}
