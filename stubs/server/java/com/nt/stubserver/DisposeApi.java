// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Disposing an item at a dispose location: the first step (GetItemBySAN) disposes a plain item or
 * asks for bottle counts (confirmation method 4) or a reason with credentials (method 3); the
 * three action calls get the first step's entity back and dispose the bottles or the item.
 */
public class DisposeApi {

    static void register(StubServer server) {
        server.post("/apiabndisposereason/getabndisposereasonslite", (body, h) -> Reply.list(State.get().disposeReasons));

        server.post("/apidisposeitem/GetItemBySAN", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            JsonObject scan = J.obj(J.obj(e, "loadItemDTO"), "checkingItemInOut");
            String san = String.valueOf(J.str(scan, "ItemSAN")).trim();
            State.Item item = s.ofClient(s.item(san), StubServer.clientId(h));
            if (item == null)
                return Reply.alert(1, "No item has the SAN " + san + ".");
            if (item.status == 3)
                return Reply.alert(1, "The item " + san + " is already disposed.");
            boolean abnormal = J.bool(e, "isAbnormalDisposal");
            int active = count(item, 2), fresh = count(item, 1);
            if (active + fresh > 0) {
                Map<String, Object> entity = entity(server, item, item.locationId, item.status, J.num(scan, "NewLocationId"), 3, scan, abnormal);
                entity.put("itemBottlesInfoDTO", J.map("currentCountActive", active, "currentCountNew", fresh,
                        "hasLoadedBottle", item.bottles.stream().anyMatch(b -> b.status != 3 && b.loadedLocationId != 0)));
                return Reply.alert(4, "The item has " + active + " active and " + fresh + " new " + item.minMeasurementUnit
                        + "(s); enter how many to dispose.", 4).entity(entity);
            }
            if (abnormal)
                return Reply.alert(4, "An abnormal disposal needs a reason and an authorised user.", 3)
                        .entity(entity(server, item, item.locationId, item.status, J.num(scan, "NewLocationId"), 3, scan, true));
            int oldLocation = item.locationId, oldStatus = item.status;
            s.move(item, State.DISPOSE, J.num(scan, "NewLocationId"), 3, StubServer.userId(h));
            return Reply.ok(done(server, item, oldLocation, oldStatus, scan, false, 0, 0));
        });

        server.post("/apidisposeitem/disposemultibottles", (body, h) -> dispose(server, body, h, false));
        server.post("/apidisposeitem/disposenewbottle", (body, h) -> dispose(server, body, h, true));
        server.post("/apidisposeitem/disposeitembottle", (body, h) -> dispose(server, body, h, true));
    }

    /**
     * Disposes the required new and active bottles of the entity's item, or the item itself when no
     * counts were asked; the item is disposed too once it has no bottle left. With credentials, the
     * user must be allowed to dispose, and the reason and comments are recorded on the tracks.
     */
    private static Reply dispose(StubServer server, JsonObject body, Headers h, boolean credentials) {
        State s = State.get();
        JsonObject e = J.entity(body);
        JsonObject scan = J.obj(J.obj(e, "loadItemDTO"), "checkingItemInOut");
        State.Item item = s.ofClient(s.item(J.num(scan, "itemSANId")), StubServer.clientId(h));
        if (item == null || item.status == 3)
            return Reply.alert(1, "The item is unknown or already disposed.");
        JsonObject info = J.obj(e, "itemBottlesInfoDTO");
        int active = J.num(info, "requiredCountActive"), fresh = J.num(info, "requiredCountNew");
        if (active > count(item, 2) || fresh > count(item, 1))
            return Reply.alert(1, "The item has only " + count(item, 2) + " active and " + count(item, 1) + " new bottles.");
        if (credentials) {
            State.User u = State.first(s.users, x -> x.clientId == StubServer.clientId(h) && x.active
                    && x.username.equalsIgnoreCase(String.valueOf(J.str(e, "username")))
                    && x.password.equals(J.str(e, "password")) && x.privileges.contains("dispose_item"));
            if (u == null)
                return Reply.alert(1, "Invalid user name or password, or the user may not dispose items.");
        }
        int reasonId = credentials ? J.num(e, "disposeReasonId") : 0;
        String comments = credentials ? J.str(e, "comments") : null;
        int location = J.num(scan, "newLocationId"), user = StubServer.userId(h), oldStatus = item.status;
        List<State.Track> tracks = new ArrayList<>();
        for (State.Bottle b : item.bottles) {
            if (b.status == 2 && active-- > 0 || b.status == 1 && fresh-- > 0) {
                // the item stays where and as it is; the track records the bottle's status
                State.Track t = s.move(item, State.DISPOSE, item.locationId, item.status, user);
                t.oldStatus = b.status;
                t.newStatus = b.status = 3;
                b.loadedLocationId = 0;
                tracks.add(t);
            }
        }
        if (tracks.isEmpty() && count(item, 1) + count(item, 2) > 0)
            return Reply.alert(1, "Enter how many bottles to dispose.");
        int oldLocation = item.locationId;
        if (count(item, 1) + count(item, 2) == 0)
            tracks.add(s.move(item, State.DISPOSE, location, 3, user));
        for (State.Track t : tracks) {
            t.disposeReasonId = reasonId;
            t.comments = comments;
        }
        Map<String, Object> entity = done(server, item, oldLocation, oldStatus, scan, J.bool(e, "isAbnormalDisposal"),
                J.num(info, "requiredCountActive"), J.num(info, "requiredCountNew"));
        State.Reason reason = State.first(s.disposeReasons, r -> r.id == reasonId);
        entity.put("disposeReasonId", reasonId);
        entity.put("disposeReasonName", reason == null ? null : reason.reason);
        entity.put("comments", comments);
        return Reply.ok(entity);
    }

    private static int count(State.Item item, int status) {
        return (int) item.bottles.stream().filter(b -> b.status == status).count();
    }

    /** The entity of a finished disposal, as the screen shows it: from the old location and status to the item's current ones. */
    private static Map<String, Object> done(StubServer server, State.Item item, int oldLocationId, int oldStatus, JsonObject scan,
                                            boolean abnormal, int active, int fresh) {
        Map<String, Object> entity = entity(server, item, oldLocationId, oldStatus, item.locationId, item.status, scan, abnormal);
        entity.put("activeBottleCount", active);
        entity.put("newBottleCount", fresh);
        entity.put("disposeDate", J.now());
        return entity;
    }

    /** A DisposeEntity: the item with its dispose track (loadItemDTO.checkingItemInOut) and the ids the actions need back. */
    private static Map<String, Object> entity(StubServer server, State.Item item, int oldLocationId, int oldStatus,
                                              int newLocationId, int newStatus, JsonObject scan, boolean abnormal) {
        State s = State.get();
        List<Object> gs1 = ItemInfoApi.gs1(item);
        Map<String, Object> track = J.map("itemSAN", item.san, "itemSANId", item.id, "itemId", item.itemId,
                "itemName", item.name, "manufactureName", item.manufacturer, "manufactureId", item.manufacturerId,
                "lotNumber", item.lotNumber, "expiryDate", item.expiryDate, "receiveDate", item.receiveDate,
                "actionType", State.DISPOSE, "oldLocationId", oldLocationId, "oldLocationName", s.title(oldLocationId),
                "newLocationId", newLocationId, "newLocationName", s.title(newLocationId),
                "oldStatus", oldStatus, "newStatus", newStatus, "measurementUnit", item.measurementUnit,
                "minMeasurementUnit", item.minMeasurementUnit, "itemFactor", item.itemFactor,
                "consumedBySubItem", item.consumedBySubItem, "isAbnormalDispose", abnormal, "isDisposed", newStatus == 3,
                "requestDeviceAccessId", J.num(scan, "requestDeviceAccessId"), "userLocationId", J.num(scan, "userLocationId"));
        return J.map("isAbnormalDisposal", abnormal, "imgUrl", server.fileUrl("item.png"),
                "loadItemDTO", J.map("id", item.id, "Item", item.name, "scannedItemSAN", item.san, "LotNumber", item.lotNumber,
                        "gS1DetailsSetupList", gs1, "checkingItemInOut", track));
    }
}
