// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loading items at analyzer and manual-operations locations, and unloading them. An item without
 * bottles is loaded while its last track is a check in (1) there; an item with bottles while one of its
 * bottles is (Bottle.loadedLocationId). A non-serialized item loads its next new bottle, which
 * replaces (disposes) the one in use there; a serialized item's bottles are loaded and unloaded one
 * by one by barcode. Every Item reply echoes the request's context (SAN, location, device, user
 * location, analyzer, location type), because the app sends only that entity back on the next call.
 */
public class LoadApi {

    static void register(StubServer server) {
        server.post("/apiloadItem/LoadingItem", (body, h) -> load(server, J.entity(body), h, true));
        server.post("/apiloadItem/LoadItemAnyway", (body, h) -> load(server, J.entity(body), h, false));

        server.post("/apiloadItem/LoadSerializedSubitem", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            Ctx c = new Ctx(e);
            State.Item i = find(s, c.san, h);
            String code = String.valueOf(J.str(e, "bottleBarCode"));
            State.Item owner = State.first(s.items, x -> bottle(x, code) != null);
            if (i == null || owner == null)
                return Reply.alert(1, "No bottle has the barcode " + code + ".");
            if (owner != i)
                return Reply.alert(1, "The bottle " + code + " belongs to " + owner.san + ", not to " + i.san + ".");
            State.Bottle b = bottle(i, code);
            if (b.loadedLocationId != 0 || b.status == 3)
                return Reply.alert(1, "The bottle " + code + " is already " + (b.status == 3 ? "disposed." : "loaded."));
            return loaded(server, s, i, b, c, h);
        });

        server.post("/apiloadItem/GetUnloadedItemBySAN", (body, h) -> {
            State s = State.get();
            Ctx c = new Ctx(J.entity(body));
            State.Item i = find(s, c.san, h);
            if (i == null)
                return Reply.alert(1, "No item has the SAN " + c.san + ".");
            if (!loadedAt(s, i, c.location))
                return Reply.alert(1, "The item " + i.san + " is not loaded at " + s.title(c.location) + ".");
            if (i.serialized)
                return Reply.alert(2, "Scan the " + i.minMeasurementUnit + " of " + i.san + " to unload.").entity(json(server, s, i, null, null, c));
            State.Bottle b = State.first(i.bottles, x -> x.loadedLocationId == c.location);
            return Reply.ok(json(server, s, i, b, unload(s, i, b, c, h), c));
        });

        server.post("/apiloadItem/UnloadSerializedBottle", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            Ctx c = new Ctx(e);
            State.Item i = find(s, c.san, h);
            String code = String.valueOf(J.str(e, "bottleBarCode"));
            State.Bottle b = i == null ? null : bottle(i, code);
            if (b == null || b.loadedLocationId != c.location)
                return Reply.alert(1, "The bottle " + code + " is not a bottle of " + c.san + " loaded here.");
            return Reply.ok(json(server, s, i, b, unload(s, i, b, c, h), c));
        });

        server.post("/apiloadItem/GetAllLoadedBottles", (body, h) -> {
            State s = State.get();
            Ctx c = new Ctx(J.entity(body));
            List<Object> rows = new ArrayList<>();
            for (State.Item i : s.items)
                for (State.Bottle b : i.bottles)
                    if (b.loadedLocationId == c.location && c.location != 0)
                        rows.add(row(s, i, b, c));
            return Reply.page(rows, J.num(body, "currentPageNumber"), J.num(body, "pageSize"));
        });

        server.post("/apiloadItem/UnloadingCertainLoadedBottle", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            Ctx c = new Ctx(e);
            State.Item i = s.item(J.num(e, "receiveItemSANId"));
            State.Bottle b = i == null ? null : State.first(i.bottles, x -> x.id == J.num(e, "id"));
            if (b == null || b.loadedLocationId != c.location)
                return Reply.alert(1, "The bottle " + J.str(e, "bottleBarCode") + " is no longer loaded here.");
            unload(s, i, b, c, h);
            return Reply.alert(0, "The bottle " + b.barcode + " of " + i.san + " is unloaded.");
        });
    }

    /**
     * LoadingItem (confirm) and LoadItemAnyway (the user accepted every confirmation). Errors stop
     * both; confirmations come back together, each with its method; a serialized item answers
     * serializedBottle true and loads nothing yet.
     */
    private static Reply load(StubServer server, JsonObject e, Headers h, boolean confirm) {
        State s = State.get();
        Ctx c = new Ctx(e);
        State.Item i = find(s, c.san, h);
        if (i == null)
            return Reply.alert(1, "No item has the SAN " + c.san + ".");
        if (i.status == 3 || i.status == 4)
            return Reply.alert(1, "The item " + i.san + " is " + (i.status == 3 ? "disposed." : "returned."));
        if (i.bottles.isEmpty() && loadedAt(s, i, c.location))
            return Reply.alert(1, "The item " + i.san + " is already loaded here.");
        State.Bottle next = null;
        if (!i.serialized && !i.bottles.isEmpty()) {
            next = State.first(i.bottles, b -> b.status == 1 && b.loadedLocationId == 0);
            if (next == null)
                return Reply.alert(1, "Every " + i.minMeasurementUnit + " of " + i.san + " has been used.");
        }
        if (confirm) {
            Reply ask = null;
            if (i.expired() || i.orphaned)
                ask = ask(ask, "The item " + i.san + " is " + (i.expired() ? "expired." : "orphaned."), 1);
            if (State.first(s.items, x -> x != i && x.itemId == i.itemId && loadedAt(s, x, c.location)) != null)
                ask = ask(ask, "A similar item (" + i.name + ") is already loaded here.", 2);
            State.Location l = s.location(c.location);
            long others = s.items.stream().filter(x -> x != i && loadedAt(s, x, c.location)).count();
            if (l != null && l.type == 4 && l.maximumItemPerAnalyzer > 0 && !loadedAt(s, i, c.location)
                    && others >= l.maximumItemPerAnalyzer)
                ask = ask(ask, l.analyzerName + " already holds its maximum of " + l.maximumItemPerAnalyzer + " items.", 5);
            if (ask != null)
                return ask.entity(json(server, s, i, null, null, c));
        }
        if (i.serialized)
            return Reply.ok(json(server, s, i, null, null, c));
        return loaded(server, s, i, next, c, h);
    }

    private static Reply ask(Reply r, String message, int method) {
        return r == null ? Reply.alert(4, message, method) : r.and(4, message, method);
    }

    /** Loads (checks in) the item, or its bottle b, at the context's location; a non-serialized item's bottle in use there is disposed. */
    private static Reply loaded(StubServer server, State s, State.Item i, State.Bottle b, Ctx c, Headers h) {
        State.Bottle old = b == null || i.serialized ? null : State.first(i.bottles, x -> x.loadedLocationId == c.location);
        if (old != null) {
            old.status = 3;
            old.loadedLocationId = 0;
        }
        if (b != null) {
            b.status = 2;
            b.loadedLocationId = c.location;
        }
        Map<String, Object> m = json(server, s, i, b, track(s, i, State.CHECK_IN, c, h), c);
        if (old != null)
            m.put("disposedBottle", row(s, i, old, c));
        return Reply.ok(m);
    }

    /** Unloads (checks out) the item, or its bottle b: the item stays where it is. */
    private static State.Track unload(State s, State.Item i, State.Bottle b, Ctx c, Headers h) {
        if (b != null)
            b.loadedLocationId = 0;
        return track(s, i, State.CHECK_OUT, c, h);
    }

    private static State.Track track(State s, State.Item i, int action, Ctx c, Headers h) {
        return s.move(i, action, action == State.CHECK_IN ? c.location : i.locationId, i.status == 1 ? 2 : i.status, StubServer.userId(h));
    }

    /** The client's item with that SAN, or null. */
    private static State.Item find(State s, String san, Headers h) {
        return s.ofClient(san == null ? null : s.item(san.trim()), StubServer.clientId(h));
    }

    private static State.Bottle bottle(State.Item i, String barcode) {
        return State.first(i.bottles, b -> barcode.equals(b.barcode));
    }

    private static boolean loadedAt(State s, State.Item i, int location) {
        if (!i.bottles.isEmpty())
            return State.first(i.bottles, b -> b.loadedLocationId == location) != null;
        State.Track t = s.lastTrack(i.id);
        return t != null && t.actionType == State.CHECK_IN && t.newLocationId == location;
    }

    /** The Item entity: the item, its bottle b and its track t (or, without t, the item as it stands and the target location). */
    private static Map<String, Object> json(StubServer server, State s, State.Item i, State.Bottle b, State.Track t, Ctx c) {
        List<Object> gs1 = ItemInfoApi.gs1(i);
        Map<String, Object> track = info(s, i, c);
        if (t != null)
            track.putAll(J.map("id", t.id, "actionType", t.actionType, "oldLocationId", t.oldLocationId,
                    "oldLocationName", s.title(t.oldLocationId), "newLocationId", t.newLocationId,
                    "newLocationName", s.title(t.newLocationId), "oldStatus", t.oldStatus, "newStatus", t.newStatus));
        State.Location l = s.location(c.location);
        return J.map("id", i.id, "scannedItemSAN", i.san, "itemFactor", i.itemFactor, "serializedBottle", i.serialized,
                "bottleNumber", String.valueOf(b == null ? 1 : b.number), "bottleBarCode", b == null ? null : b.barcode,
                "bottleSerial", b == null ? null : b.serial, "bottleLotNumber", b == null ? null : b.lotNumber,
                "imageUrl", server.fileUrl("item.png"), "isExpired", i.expired(), "isOrphaned", i.orphaned,
                "analyzerId", c.analyzerId, "analyzerName", c.analyzerName, "locationType", c.locationType,
                "maximumItemPerAnalyzer", l == null ? 0 : l.maximumItemPerAnalyzer, "gS1DetailsSetupList", gs1,
                "checkingItemInOut", track);
    }

    /** The item's part of a track (LastItemTrack), with the context; the item as it stands. */
    private static Map<String, Object> info(State s, State.Item i, Ctx c) {
        return J.map("itemSAN", i.san, "itemSANId", i.id, "itemId", i.itemId, "itemName", i.name, "lotNumber", i.lotNumber,
                "expiryDate", i.expiryDate, "receiveDate", i.receiveDate, "manufactureName", i.manufacturer,
                "manufactureId", i.manufacturerId, "measurementUnit", i.measurementUnit, "minMeasurementUnit", i.minMeasurementUnit,
                "itemFactor", i.itemFactor, "consumedBySubItem", i.consumedBySubItem, "oldLocationId", i.locationId,
                "oldLocationName", s.title(i.locationId), "newLocationId", c.location, "newLocationName", s.title(c.location),
                "oldStatus", i.status, "newStatus", i.status, "actionType", 0, "isExpired", i.expired(), "isOrphaned", i.orphaned,
                "requestDeviceAccessId", c.device, "userLocationId", c.userLocation);
    }

    /** A bottle as LoadLiteItem (a loaded-list row, a disposed bottle). */
    private static Map<String, Object> row(State s, State.Item i, State.Bottle b, Ctx c) {
        return J.map("id", b.id, "itemId", i.itemId, "receiveItemSAN", i.san, "receiveItemSANId", i.id, "itemName", i.name,
                "bottleNumber", b.number, "bottleBarCode", b.barcode, "bottleSerial", b.serial, "bottleLotNumber", b.lotNumber,
                "currentBottleStatus", b.status, "totalBottles", i.itemFactor, "expiryDate", i.expiryDate,
                "receiveTime", i.receiveDate, "checkingItemInOut", info(s, i, c));
    }

    /** What a request (or an echoed entity) says about where and by whom: the context of the call. */
    private static class Ctx {
        final String san, analyzerName;
        final int location, device, userLocation, analyzerId, locationType;

        Ctx(JsonObject e) {
            JsonObject t = J.obj(e, "checkingItemInOut");
            san = J.str(e, "scannedItemSAN") != null ? J.str(e, "scannedItemSAN") : J.str(t, "itemSAN");
            location = J.num(t, "newLocationId");
            device = J.num(t, "requestDeviceAccessId");
            userLocation = J.num(t, "userLocationId");
            analyzerId = J.num(e, "analyzerId");
            analyzerName = J.str(e, "analyzerName");
            locationType = J.num(e, "locationType");
        }
    }
}
