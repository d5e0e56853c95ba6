// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.List;
import java.util.Map;

/**
 * Checking items in and out: a scanned item that is elsewhere is checked in at the chosen location,
 * one already there is checked out (New becomes Active); an expired or orphaned one is checked out
 * only after the user confirms (checkOutAnyway).
 */
public class CheckInOutApi {

    static void register(StubServer server) {
        server.post("/apiCheckInOutItem/getScannedItem", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            String san = String.valueOf(J.str(e, "ItemSAN")).trim();
            State.Item item = s.item(san);
            if (item == null)
                return Reply.alert(1, "No item has the SAN " + san + ".");
            if (item.status == 3)
                return Reply.alert(1, "The item " + san + " is disposed.");
            int locationId = J.num(e, "NewLocationId");
            if (item.locationId != locationId)
                return Reply.ok(json(server, item, s.move(item, State.CHECK_IN, locationId, item.status, StubServer.userId(h)), e));
            if (item.expired() || item.orphaned)
                // the app sends this entity back to checkOutAnyway, so it names the item, device and user location
                return Reply.alert(4, "The item " + san + " is " + (item.expired() ? "expired" : "orphaned")
                        + ". Check it out anyway?").entity(json(server, item, null, e));
            return checkOut(server, item, e, h);
        });

        server.post("/apiCheckInOutItem/checkOutAnyway", (body, h) -> {
            JsonObject e = J.entity(body);
            State.Item item = State.get().item(J.num(e, "itemSANId"));
            if (item == null)
                return Reply.alert(1, "No item has the SAN " + J.str(e, "itemSAN") + ".");
            return checkOut(server, item, e, h);
        });
    }

    private static Reply checkOut(StubServer server, State.Item item, JsonObject e, Headers h) {
        return Reply.ok(json(server, item, State.get().move(item, State.CHECK_OUT, item.locationId,
                item.status == 1 ? 2 : item.status, StubServer.userId(h)), e));
    }

    /** The item as CheckedInOutItem reads it; without a track, as it stands now. */
    private static Map<String, Object> json(StubServer server, State.Item i, State.Track t, JsonObject e) {
        State s = State.get();
        List<Object> gs1 = ItemInfoApi.gs1(i);
        return J.map("actionType", t == null ? 0 : t.actionType, "itemName", i.name, "itemSAN", i.san,
                "itemSANId", i.id, "itemId", i.itemId, "lotNumber", i.lotNumber, "receiveDate", i.receiveDate,
                "manufactureName", i.manufacturer, "oldLocationName", s.title(t == null ? i.locationId : t.oldLocationId),
                "newLocationName", t == null ? null : s.title(t.newLocationId), "oldStatus", t == null ? i.status : t.oldStatus,
                "newStatus", t == null ? i.status : t.newStatus, "itemFactor", i.itemFactor,
                "measurementUnit", i.measurementUnit, "minMeasurementUnit", i.minMeasurementUnit,
                "expiryDate", i.expiryDate, "imageUrl", server.fileUrl("item.png"), "isOrphaned", i.orphaned,
                "isExpired", i.expired(), "gS1DetailsSetupList", gs1, "consumedBySubItem", i.consumedBySubItem,
                "requestDeviceAccessId", J.num(e, "requestDeviceAccessId"), "userLocationId", J.num(e, "userLocationId"));
    }
}
