// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Branches and their locations (shared by every screen that picks them), and stock-taking
 * sessions: create or join, record scanned SANs, page them, and the session's PDF report.
 * A session has a record id (id) and the number users see and type (sessionId).
 */
public class StockApi {

    private static final String[] STATUS = {"", "New", "Active", "Disposed", "Returned"};

    static void register(StubServer server) {
        server.post("/apiBranch/getBranchsLite", (body, h) -> {
            List<Object> list = new ArrayList<>();
            for (State.Branch b : State.get().branches)
                if (b.clientId == StubServer.clientId(h))
                    list.add(J.map("id", b.id, "name", b.name));
            return Reply.list(list);
        });

        server.post("/apiLocation/GetLocationByBranchId", (body, h) -> {
            int branchId = J.num(J.entity(body), "BranchId");
            List<Object> list = new ArrayList<>();
            for (State.Location l : State.get().locations)
                if (l.branchId == branchId && l.active)
                    list.add(J.map("id", l.id, "locationTypeId", l.type, "title", l.title));
            return Reply.list(list);
        });

        // the app passes these replies on only when they carry an entity, so errors send an empty one
        server.post("/apistocktaking/insertstocksession", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            State.Branch b = s.branch(J.num(e, "branchId"));
            State.Location l = s.location(J.num(e, "locationId"));
            if (b == null || b.clientId != StubServer.clientId(h) || l == null || l.branchId != b.id || !l.active)
                return Reply.alert(1, "Choose a location of one of your branches.").entity(J.map());
            State.StockSession ss = new State.StockSession();
            ss.id = s.nextId();
            ss.sessionId = s.stockSessions.size() + 1;
            ss.branchId = b.id;
            ss.locationId = l.id;
            ss.creatorId = StubServer.userId(h);
            ss.createdDate = J.now();
            ss.open = true;
            ss.joinedUserIds.add(ss.creatorId);
            s.stockSessions.add(ss);
            return Reply.alert(0, "Session " + ss.sessionId + " started.").entity(sessionJson(ss));
        });

        server.post("/apistocktaking/GetStockSessionBySessionId", (body, h) -> {
            State.StockSession ss = byNumber(J.num(J.entity(body), "sessionId"));
            if (ss == null)
                return Reply.alert(1, "No open session has this number.").entity(J.map());
            join(ss, StubServer.userId(h));
            return Reply.alert(0, "Joined session " + ss.sessionId + ".").entity(sessionJson(ss));
        });

        server.post("/apistocktaking/AddStockSessionSAN", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            int id = J.num(J.obj(e, "stockSession"), "id");
            State.StockSession ss = State.first(s.stockSessions, x -> x.id == id && x.open);
            if (ss == null)
                return Reply.alert(1, "The session is not open.").entity(J.map());
            int userId = StubServer.userId(h);
            join(ss, userId);
            Map<String, Integer> notCounted = new LinkedHashMap<>();
            int added = 0;
            for (JsonElement code : J.get(e, "SANsList").getAsJsonArray()) {
                String san = code.getAsString().trim();
                State.Item item = s.item(san);
                if (item == null) {
                    notCounted.put("SAN " + san + " is not known.", 3);
                } else if (item.locationId != ss.locationId || (item.status != 1 && item.status != 2)) {
                    State.Location at = s.location(item.locationId);
                    notCounted.put("SAN " + san + " (" + item.name + ") is " + STATUS[item.status] + " at "
                            + (at == null ? "no location" : at.title) + " and was not counted.", 2);
                } else if (State.first(ss.scans, x -> x.itemId == item.id) == null) {
                    State.StockScan scan = new State.StockScan();
                    scan.itemId = item.id;
                    scan.userId = userId;
                    scan.scanTime = J.now();
                    ss.scans.add(scan);
                    added++;
                }
            }
            // the success first, so the dialogs of the SANs not counted show on top of it
            Reply reply = Reply.alert(0, added + " items added to session " + ss.sessionId + ".")
                    .entity(J.map("id", ss.id, "stockSession", sessionJson(ss)));
            notCounted.forEach((message, type) -> reply.and(type, message));
            return reply;
        });

        server.post("/apistocktaking/GetStockSessionSANS", (body, h) -> {
            State s = State.get();
            int id = J.num(J.obj(J.entity(body), "StockSession"), "id");
            State.StockSession ss = State.first(s.stockSessions, x -> x.id == id);
            List<Object> rows = new ArrayList<>();
            for (State.StockScan scan : ss == null ? new ArrayList<State.StockScan>() : ss.scans) {
                State.Item i = s.item(scan.itemId);
                State.User u = s.user(scan.userId);
                rows.add(J.map("itemStatus", i.status, "statusName", STATUS[i.status], "san", i.san, "item", i.name,
                        "expiryDate", i.expiryDate, "receiveItemSANId", i.id, "scanTime", scan.scanTime,
                        "doneBy", u == null ? null : u.fullName));
            }
            return Reply.page(rows, J.num(body, "currentPageNumber"), J.num(body, "pageSize"));
        });

        server.post("/apistocktaking/GenerateStocktakingReport", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            State.StockSession ss = byNumber(J.num(e, "stockSessionId"));
            if (ss == null)
                return Reply.alert(1, "No open session has this number.").entity(J.map());
            Map<String, Object> session = sessionJson(ss);
            List<String> lines = new ArrayList<>();
            lines.add("Branch: " + session.get("branchName") + "   Location: " + session.get("locationTitle"));
            lines.add("Created: " + ss.createdDate + " by " + session.get("creatorName"));
            lines.add("Joined users: " + names(ss));
            lines.add("Scanned: " + session.get("scannedActiveItemsNo") + " active, " + session.get("scannedNewItemsNo")
                    + " new   Remaining: " + session.get("remainingActiveItemsNo") + " active, "
                    + session.get("remainingNewItemsNo") + " new");
            lines.add("");
            lines.add("Scanned items");
            for (State.StockScan scan : ss.scans)
                lines.add(line(s.item(scan.itemId)) + "   " + scan.scanTime);
            if (J.bool(e, "showRemainingItems")) {
                lines.add("");
                lines.add("Remaining items");
                for (State.Item i : remaining(ss))
                    lines.add(line(i));
            }
            String url = server.publish("stocktaking-" + ss.sessionId + ".pdf", "application/pdf",
                    Pdf.report("Stock taking session " + ss.sessionId, lines));
            return Reply.alert(0, "The report of session " + ss.sessionId + " is ready.").entity(J.map(
                    "stockSessionId", ss.sessionId, "reportURL", url, "joinedUsers", names(ss),
                    "scannedActiveNo", session.get("scannedActiveItemsNo"), "scannedNewNo", session.get("scannedNewItemsNo"),
                    "remainingActiveNo", session.get("remainingActiveItemsNo"), "remainingNewNo", session.get("remainingNewItemsNo")));
        });
    }

    private static State.StockSession byNumber(int number) {
        return State.first(State.get().stockSessions, x -> x.sessionId == number && x.open);
    }

    private static void join(State.StockSession ss, int userId) {
        if (!ss.joinedUserIds.contains(userId))
            ss.joinedUserIds.add(userId);
    }

    /** New and active items at the session's location that were not scanned. */
    private static List<State.Item> remaining(State.StockSession ss) {
        List<State.Item> list = new ArrayList<>();
        for (State.Item i : State.get().items)
            if (i.locationId == ss.locationId && (i.status == 1 || i.status == 2)
                    && State.first(ss.scans, x -> x.itemId == i.id) == null)
                list.add(i);
        return list;
    }

    private static String line(State.Item i) {
        return i.san + "   " + i.name + "   " + STATUS[i.status];
    }

    private static String names(State.StockSession ss) {
        List<String> names = new ArrayList<>();
        for (int id : ss.joinedUserIds)
            names.add(State.get().user(id).fullName);
        return String.join(",", names);
    }

    /** The session as the app's SessionData reads it, with its counts computed now. */
    private static Map<String, Object> sessionJson(State.StockSession ss) {
        State s = State.get();
        int[] scanned = new int[3];
        for (State.StockScan scan : ss.scans) {
            int status = s.item(scan.itemId).status;
            if (status == 1 || status == 2)
                scanned[status]++;
        }
        int[] left = new int[3];
        for (State.Item i : remaining(ss))
            left[i.status]++;
        List<Object> users = new ArrayList<>();
        for (int id : ss.joinedUserIds)
            users.add(J.map("id", id, "fullName", s.user(id).fullName));
        State.User creator = s.user(ss.creatorId);
        return J.map("id", ss.id, "sessionId", ss.sessionId, "branchId", ss.branchId,
                "branchName", s.branch(ss.branchId).name, "locationId", ss.locationId,
                "locationTitle", s.location(ss.locationId).title, "creatorId", ss.creatorId,
                "creatorName", creator == null ? null : creator.fullName, "createdDate", ss.createdDate,
                "joinedUsers", users, "newItemsNo", scanned[1] + left[1], "activeItemsNo", scanned[2] + left[2],
                "scannedNewItemsNo", scanned[1], "scannedActiveItemsNo", scanned[2],
                "remainingNewItemsNo", left[1], "remainingActiveItemsNo", left[2]);
    }
}
