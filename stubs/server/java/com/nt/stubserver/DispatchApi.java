// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dispatch lists made here: the item scan of the list screens, generating a list (normal or
 * return mode), returning items to a distributor, their lookups (return reasons, distributors) and
 * any list's report PDF. Items on an open list (status 1) stay at its origin until checked in.
 */
public class DispatchApi {

    static void register(StubServer server) {
        server.post("/apiReturnReason/GetAllLite", (body, h) -> Reply.list(State.get().returnReasons));

        server.post("/apidistributor/getdistributorslite", (body, h) -> {
            List<Object> list = new ArrayList<>();
            for (State.Distributor d : State.get().distributors)
                if (d.clientId == StubServer.clientId(h))
                    list.add(J.map("id", d.id, "name", d.name));
            return Reply.list(list);
        });

        // One route, three body shapes: (c) return screen, receiveItem.distributerId; (b) generate
        // screen, isAbnormalReturn and the listed items in a top-level entityList; (a) update screen,
        // the SAN alone, which gets the checks every shape shares.
        server.post("/apiDispatchList/getScannedItem", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body), ri = J.obj(e, "receiveItem");
            String san = String.valueOf(J.str(J.obj(ri, "receiveItemSAN"), "san")).trim();
            State.Item item = s.item(san);
            String refusal = refusal(item, san, StubServer.clientId(h), J.num(ri, "LocationId"));
            if (refusal == null && J.get(ri, "distributerId") != null && item.distributorId != J.num(ri, "distributerId"))
                refusal = "The item " + san + " is not from " + J.str(ri, "distributerName") + ".";
            if (refusal == null && sans(J.get(body, "entityList")).stream().anyMatch(x -> san.equals(J.str(x, "san"))))
                refusal = "The item " + san + " is already in the list.";
            if (refusal != null)
                return Reply.alert(1, refusal);
            Reply reply = Reply.ok(J.map("receiveItem", receiveItem(item)));
            if (J.get(e, "isAbnormalReturn") != null && (item.expired() || item.orphaned))
                reply.and(4, "The item " + san + " is " + (item.expired() ? "expired" : "orphaned") + ". Add it anyway?");
            return reply;
        });

        server.post("/apiDispatchList/GenerateDispatchList", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            State.DispatchList list = newList(s, e, h);
            State.Location to = s.location(J.num(e, "destinationLocationId"));
            if (to == null || s.clientOf(to) != StubServer.clientId(h))
                return Reply.alert(1, "Choose the destination location.");
            list.toBeReturned = J.bool(e, "isToBeReturned") || J.bool(e, "isReturned");
            if (to.id == list.originLocationId && !list.toBeReturned)
                return Reply.alert(1, "The destination is this location.");
            list.destinationLocationId = to.id;
            list.receiver = J.str(e, "receiver");
            list.dispatchComments = J.str(e, "dispatchComments");
            list.returnReasonId = list.toBeReturned ? J.num(e, "ReturnReasonId") : 0;
            return create(server, s, list, e, h, -1);
        });

        server.post("/apidispatchList/returndispatchlist", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            State.DispatchList list = newList(s, e, h);
            State.Distributor d = State.first(s.distributors, x -> x.id == J.num(e, "DistributorId"));
            if (d == null || d.clientId != StubServer.clientId(h))
                return Reply.alert(1, "Choose the distributor.");
            list.distributorId = d.id;
            return create(server, s, list, e, h, d.id);
        });

        server.post("/apidispatchList/generateDispatchListReport", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            State.DispatchList list = State.first(s.dispatchLists, l -> l.id == J.num(e, "id")
                    || l.listCode.equalsIgnoreCase(String.valueOf(J.str(e, "listCode"))));
            if (list == null || s.clientOf(s.location(list.originLocationId)) != StubServer.clientId(h))
                return Reply.alert(1, "No such dispatch list.");
            return Reply.ok(J.map("id", list.id, "listCode", list.listCode, "reportURL", report(server, s, list),
                    "distributorId", list.distributorId));
        });
    }

    /** The item as the list screens show and send it back (entity.receiveItem of a scan, a list line). */
    public static Map<String, Object> receiveItem(State.Item i) {
        State.Track t = State.get().lastTrack(i.id);
        Map<String, Object> track = J.map("id", t == null ? 0 : t.id, "itemSAN", i.san, "itemSANId", i.id,
                "itemId", i.itemId, "itemName", i.name, "expiryDate", i.expiryDate, "actionType", t == null ? 0 : t.actionType,
                "oldLocationId", t == null ? i.locationId : t.oldLocationId, "newLocationId", i.locationId,
                "oldStatus", t == null ? i.status : t.oldStatus, "newStatus", i.status, "isExpired", i.expired(),
                "isOrphaned", i.orphaned, "isReturned", i.returned, "isDisposed", i.status == 3);
        return J.map("id", i.id, "scannedItemCode", i.san, "itemName", i.name, "expiryDate", i.expiryDate,
                "receiveItemSAN", J.map("id", i.id, "san", i.san, "lastItemTrack", track));
    }

    /** Why the item cannot go on a list leaving locationId, or null when it can. */
    static String refusal(State.Item i, String san, int clientId, int locationId) {
        State s = State.get();
        if (s.ofClient(i, clientId) == null)
            return "The SAN " + san + " is not known.";
        if (i.status == 3)
            return "The item " + san + " is disposed.";
        if (i.status == 4 || i.returned || i.toBeReturned)
            return "The item " + san + " is returned or to be returned.";
        if (i.locationId != locationId)
            return "The item " + san + " is not at this location.";
        for (State.DispatchList l : s.dispatchLists)
            if (l.status == 1 && State.first(l.lines, x -> x.itemId == i.id) != null)
                return "The item " + san + " is already on the dispatch list " + l.listCode + ".";
        return null;
    }

    /** The receiveItemSAN of every line of a receiveItemList / entityList array. */
    static List<JsonObject> sans(JsonElement list) {
        List<JsonObject> sans = new ArrayList<>();
        if (list != null && list.isJsonArray())
            for (JsonElement x : (JsonArray) list)
                sans.add(J.obj(J.obj(x.getAsJsonObject(), "receiveItem"), "receiveItemSAN"));
        return sans;
    }

    /** A list leaving the location of the request's user-location link, not yet stored. */
    private static State.DispatchList newList(State s, JsonObject e, Headers h) {
        State.UserLocation ul = s.userLocation(J.num(e, "userLocationId"));
        State.DispatchList list = new State.DispatchList();
        list.originLocationId = ul == null || ul.userId != StubServer.userId(h) ? 0 : ul.locationId;
        list.comments = J.str(e, "Comments");
        list.status = 1;
        return list;
    }

    /**
     * Checks the sent items (and, for a return list, their distributor), then stores the list
     * under a new code, checks each item out at the origin and answers the code and report URL.
     */
    private static Reply create(StubServer server, State s, State.DispatchList list, JsonObject e, Headers h, int distributorId) {
        if (list.originLocationId == 0)
            return Reply.alert(1, "Choose your location again.");
        List<JsonObject> sans = sans(J.get(e, "receiveItemList"));
        if (sans.isEmpty())
            return Reply.alert(1, "The list has no items.");
        List<State.Item> items = new ArrayList<>();
        for (JsonObject sent : sans) {
            String san = J.str(sent, "san");
            State.Item i = s.item(san);
            String refusal = refusal(i, san, StubServer.clientId(h), list.originLocationId);
            if (refusal == null && distributorId != -1 && i.distributorId != distributorId)
                refusal = "The item " + san + " is not from this distributor.";
            if (refusal != null)
                return Reply.alert(1, refusal);
            items.add(i);
        }
        list.id = s.nextId();
        list.listCode = (distributorId == -1 ? "DL-" : "RL-") + list.id;
        for (State.Item i : items) {
            State.DispatchLine line = new State.DispatchLine();
            line.itemId = i.id;
            list.lines.add(line);
            s.move(i, State.CHECK_OUT, i.locationId, i.status, StubServer.userId(h));
            i.toBeReturned |= distributorId != -1;
        }
        s.dispatchLists.add(list);
        return Reply.ok(J.map("id", list.id, "listCode", list.listCode, "reportURL", report(server, s, list),
                "DistributorId", list.distributorId));
    }

    /** Writes the list's PDF, publishes it as <listCode>.pdf and returns its URL. */
    static String report(StubServer server, State s, State.DispatchList list) {
        State.Location from = s.location(list.originLocationId), to = s.location(list.destinationLocationId);
        State.Distributor d = State.first(s.distributors, x -> x.id == list.distributorId);
        State.Reason reason = State.first(s.returnReasons, r -> r.id == list.returnReasonId);
        List<String> lines = new ArrayList<>(List.of("From: " + from.title,
                d != null ? "Return to distributor: " + d.name : "To: " + to.title + ", receiver: " + list.receiver));
        if (list.toBeReturned || list.returned)
            lines.add("Return reason: " + (reason != null ? reason.reason : "Others"));
        if (list.comments != null && !list.comments.isEmpty())
            lines.add("Comments: " + list.comments);
        if (list.dispatchComments != null && !list.dispatchComments.isEmpty())
            lines.add("Dispatch comments: " + list.dispatchComments);
        lines.add("");
        for (State.DispatchLine line : list.lines) {
            State.Item i = s.item(line.itemId);
            lines.add(i.san + "   " + i.name + "   expires " + i.expiryDate.substring(0, 10));
        }
        String title = (d != null ? "Return list " : "Dispatch list ") + list.listCode;
        list.reportUrl = server.publish(list.listCode + ".pdf", "application/pdf", Pdf.report(title, lines));
        return list.reportUrl;
    }
}
