// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dispatch lists by code: checking a list in where it arrives (or "anyway" at a location it was not
 * meant for), updating or cancelling a list at the location it starts from, and looking a list up
 * for its reprint.
 */
public class DispatchCheckInApi {

    static final int RECEIVED = 2, CANCELLED = 3;
    static final int REPRINT = 2;

    static void register(StubServer server) {
        server.post("/apidispatchList/getDispatchListByCode", (body, h) -> {
            JsonObject e = J.entity(body);
            String code = String.valueOf(J.str(e, "ListCode")).trim();
            State.DispatchList d = find(h, State.first(State.get().dispatchLists, x -> x.listCode.equalsIgnoreCase(code)));
            if (d == null)
                return Reply.alert(1, "There is no dispatch list " + code + ", or it is cancelled.");
            if (J.num(e, "operation") == REPRINT)
                return Reply.ok(json(d, e, false));
            int here = J.num(e, "CurrentDestinationLocationId");
            boolean started = State.first(d.lines, l -> l.checkedIn) != null;
            if (here == d.originLocationId)
                return started ? Reply.alert(1, "The dispatch list " + code + " is being received and can no longer be changed.")
                        : Reply.ok(json(d, e, true));
            if (d.status == RECEIVED)
                return Reply.alert(3, "Every item of the dispatch list " + code + " is already checked in.");
            if (here != d.destinationLocationId)
                return Reply.alert(4, "The dispatch list " + code + " is meant for " + title(d.destinationLocationId)
                        + ". Check it in here anyway?").entity(json(d, e, false));
            return Reply.ok(json(d, e, false));
        });

        server.post("/apidispatchList/checkindispatchlist", (body, h) -> checkIn(J.entity(body), h, false));
        server.post("/apidispatchList/checkInDispatchListAnyWay", (body, h) -> checkIn(J.entity(body), h, true));

        server.post("/apidispatchList/updatedispatchlist", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            State.DispatchList d = find(h, State.first(s.dispatchLists, x -> x.id == J.num(e, "id")));
            State.UserLocation here = s.userLocation(J.num(e, "userLocationId"));
            if (d == null || here == null || here.locationId != d.originLocationId)
                return Reply.alert(1, "This dispatch list cannot be changed here.");
            if (State.first(d.lines, l -> l.checkedIn) != null)
                return Reply.alert(1, "The dispatch list " + d.listCode + " is being received and can no longer be changed.");
            State.Location to = s.location(J.num(e, "destinationLocationId"));
            if (to == null || s.clientOf(to) != StubServer.clientId(h))
                return Reply.alert(1, "Choose the destination location.");
            List<JsonObject> sans = DispatchApi.sans(J.get(e, "receiveItemList"));
            if (sans.isEmpty())
                return Reply.alert(1, "A dispatch list needs at least one item.");
            List<State.DispatchLine> lines = new ArrayList<>();
            for (JsonObject san : sans) {
                State.Item item = s.item(J.num(san, "id"));
                State.DispatchLine line = item == null ? null : State.first(d.lines, l -> l.itemId == item.id);
                String refusal = line != null ? null
                        : DispatchApi.refusal(item, J.str(san, "san"), StubServer.clientId(h), d.originLocationId);
                if (refusal != null)
                    return Reply.alert(1, refusal);
                if (line == null) {
                    line = new State.DispatchLine();
                    line.itemId = item.id;
                    s.move(item, State.CHECK_OUT, item.locationId, item.status, StubServer.userId(h));
                }
                lines.add(line);
            }
            for (State.DispatchLine old : d.lines)
                if (!lines.contains(old))
                    release(s, d, old, h);
            d.lines = lines;
            d.destinationLocationId = to.id;
            d.receiver = J.str(e, "receiver");
            d.comments = J.str(e, "Comments");
            d.dispatchComments = J.str(e, "dispatchComments");
            d.returned = J.bool(e, "isReturned");
            d.returnReasonId = J.num(e, "ReturnReasonId");
            d.reportUrl = DispatchApi.report(server, s, d);
            return Reply.ok(J.map("id", d.id, "listCode", d.listCode, "reportURL", d.reportUrl));
        });

        server.post("/apidispatchList/canceldispatchlist", (body, h) -> {
            State s = State.get();
            State.DispatchList d = find(h, State.first(s.dispatchLists, x -> x.id == J.num(J.entity(body), "Id")));
            if (d == null)
                return Reply.alert(1, "There is no such dispatch list, or it is already cancelled.");
            if (State.first(d.lines, l -> l.checkedIn) != null)
                return Reply.alert(1, "The dispatch list " + d.listCode + " is being received and cannot be cancelled.");
            d.status = CANCELLED;
            for (State.DispatchLine line : d.lines)
                release(s, d, line, h);
            return Reply.alert(0, "The dispatch list " + d.listCode + " is cancelled.");
        });
    }

    /** Checks in the sent items at the current location; only "anyway" accepts a location other than the destination. */
    private static Reply checkIn(JsonObject e, Headers h, boolean anyway) {
        State s = State.get();
        State.DispatchList d = find(h, State.first(s.dispatchLists, x -> x.id == J.num(e, "id")));
        if (d == null)
            return Reply.alert(1, "There is no such dispatch list, or it is cancelled.");
        int here = J.num(e, "CurrentDestinationLocationId");
        if (here == d.originLocationId || here != d.destinationLocationId && !anyway)
            return Reply.alert(1, "The dispatch list " + d.listCode + " is meant for " + title(d.destinationLocationId) + ".");
        List<JsonObject> sans = DispatchApi.sans(J.get(e, "receiveItemList"));
        for (JsonObject san : sans) {
            State.DispatchLine line = State.first(d.lines, l -> l.itemId == J.num(san, "id"));
            if (line == null || line.checkedIn)
                return Reply.alert(1, "The item " + J.str(san, "san") + " is not waiting on the dispatch list " + d.listCode + ".");
        }
        if (sans.isEmpty())
            return Reply.alert(1, "No items to check in.");
        for (JsonObject san : sans) {
            State.DispatchLine line = State.first(d.lines, l -> l.itemId == J.num(san, "id"));
            State.Item item = s.item(line.itemId);
            s.move(item, State.CHECK_IN, here, item.status, StubServer.userId(h));
            line.checkedIn = true;
            line.checkedInByUserId = J.num(e, "checkedInByUserId");
            line.receiveLocationId = here;
        }
        if (State.first(d.lines, l -> !l.checkedIn) == null)
            d.status = RECEIVED;
        return Reply.ok(json(d, e, false));
    }

    /** The client's list, unless it is missing or cancelled. */
    private static State.DispatchList find(Headers h, State.DispatchList d) {
        State s = State.get();
        return d == null || d.status == CANCELLED || s.clientOf(s.location(d.originLocationId)) != StubServer.clientId(h) ? null : d;
    }

    /** Puts a line's item back at the list's origin, free for other lists. */
    private static void release(State s, State.DispatchList d, State.DispatchLine line, Headers h) {
        State.Item item = s.item(line.itemId);
        s.move(item, State.CHECK_IN, d.originLocationId, item.status, StubServer.userId(h));
    }

    private static String title(int locationId) {
        State.Location l = State.get().location(locationId);
        return l == null ? "another location" : l.title;
    }

    /** The list as DispatchList reads it; requestDeviceAccessId and userLocationId echo the request's. */
    private static Map<String, Object> json(State.DispatchList d, JsonObject e, boolean origin) {
        State s = State.get();
        List<Object> lines = new ArrayList<>();
        for (State.DispatchLine line : d.lines)
            lines.add(J.map("exclude", false, "isCheckedIn", line.checkedIn, "receiveItem", DispatchApi.receiveItem(s.item(line.itemId))));
        State.Location from = s.location(d.originLocationId), to = s.location(d.destinationLocationId);
        return J.map("id", d.id, "listCode", d.listCode, "reportURL", d.reportUrl,
                "requestDeviceAccessId", J.num(e, "requestDeviceAccessId"), "userLocationId", J.num(e, "userLocationId"),
                "receiveItemList", lines, "origin", origin, "receiver", d.receiver,
                "originLocationName", from.title, "destinationLocationName", to == null ? null : to.title,
                "originLocationId", from.id, "originBranchId", from.branchId, "destinationLocationId", d.destinationLocationId,
                "destinationBranchId", to == null ? 0 : to.branchId, "isToBeReturned", d.toBeReturned, "isReturned", d.returned,
                "Comments", d.comments, "DistributorId", d.distributorId, "ReturnReasonId", d.returnReasonId,
                "dispatchComments", d.dispatchComments);
    }
}
