// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The stub server's data, in memory, loaded from seed.json (beside the server, on the test
 * classpath). One State is current; {@link #reset()} reloads the seed. Tests read and change it
 * directly (the test runner shares these classes with the Robolectric sandbox), so its fields hold
 * only plain Java types. Dates are text, yyyy-MM-ddTHH:mm:ss.
 */
public class State {

    /** Track action types. */
    public static final int CHECK_IN = 1, CHECK_OUT = 2, DISPOSE = 3;

    private static State current;

    public List<Client> clients = new ArrayList<>();
    /** Every privilege the server knows; users name theirs by key. */
    public List<Privilege> privileges = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Branch> branches = new ArrayList<>();
    public List<Location> locations = new ArrayList<>();
    public List<UserLocation> userLocations = new ArrayList<>();
    public List<DeviceAccess> deviceAccesses = new ArrayList<>();
    public List<Distributor> distributors = new ArrayList<>();
    public List<Reason> disposeReasons = new ArrayList<>();
    public List<Reason> returnReasons = new ArrayList<>();
    public List<Item> items = new ArrayList<>();
    /** Every move or status change of an item, oldest first; the last one is its lastItemTrack. */
    public List<Track> tracks = new ArrayList<>();
    public List<DispatchList> dispatchLists = new ArrayList<>();
    public List<StockSession> stockSessions = new ArrayList<>();
    /** Authorization value -> user id, one per sign-in. */
    public Map<String, Integer> tokens = new HashMap<>();
    /** Last id handed out by nextId(); seed ids stay below it. */
    public int lastId = 1000;

    public static synchronized State get() {
        return current == null ? reset() : current;
    }

    /** Replaces the current State by a fresh copy of the seed and returns it. */
    public static synchronized State reset() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            current = StubServer.GSON.fromJson(in, State.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return current;
    }

    public int nextId() {
        return ++lastId;
    }

    /** A new token for the user, valid for every later call. */
    public String issueToken(int userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** The first element matching, or null. */
    public static <T> T first(List<T> list, Predicate<T> test) {
        for (T t : list)
            if (test.test(t))
                return t;
        return null;
    }

    public Client client(int id) {
        return first(clients, c -> c.id == id);
    }

    public User user(int id) {
        return first(users, u -> u.id == id);
    }

    public Branch branch(int id) {
        return first(branches, b -> b.id == id);
    }

    public Location location(int id) {
        return first(locations, l -> l.id == id);
    }

    /** The client a location belongs to (through its branch), -1 when unknown. */
    public int clientOf(Location location) {
        Branch b = location == null ? null : branch(location.branchId);
        return b == null ? -1 : b.clientId;
    }

    /** The location's title, null when unknown. */
    public String title(int locationId) {
        Location l = location(locationId);
        return l == null ? null : l.title;
    }

    public Location location(int clientId, String code) {
        return first(locations, l -> l.code.equalsIgnoreCase(code) && clientOf(l) == clientId);
    }

    public UserLocation userLocation(int id) {
        return first(userLocations, ul -> ul.id == id);
    }

    public Item item(String san) {
        return first(items, i -> i.san.equals(san));
    }

    public Item item(int id) {
        return first(items, i -> i.id == id);
    }

    /** The item when it stands at a location of the client, else null. */
    public Item ofClient(Item item, int clientId) {
        return item != null && clientOf(location(item.locationId)) == clientId ? item : null;
    }

    public Track lastTrack(int itemId) {
        for (int i = tracks.size() - 1; i >= 0; i--)
            if (tracks.get(i).itemId == itemId)
                return tracks.get(i);
        return null;
    }

    /**
     * Moves the item to newLocationId with newStatus and records it as a track (old values from the
     * item).
     */
    public Track move(Item item, int actionType, int newLocationId, int newStatus, int userId) {
        Track t = new Track();
        t.id = nextId();
        t.itemId = item.id;
        t.actionType = actionType;
        t.oldLocationId = item.locationId;
        t.oldStatus = item.status;
        t.newLocationId = newLocationId;
        t.newStatus = newStatus;
        t.userId = userId;
        tracks.add(t);
        item.locationId = newLocationId;
        item.status = newStatus;
        return t;
    }

    public static class Client {
        public int id;
        /** What the user types at client setup. */
        public String code;
        public String name;
        /** A file the server publishes, e.g. logo.png. */
        public String logo;
        public boolean active;
    }

    public static class Privilege {
        public int id;
        /** The objectKey Home switches on, e.g. check_item_info. */
        public String key;
        /** The button label. */
        public String name;
    }

    public static class User {
        public int id;
        public int clientId;
        public String username;
        public String password;
        public String fullName;
        public boolean active;
        /** Privilege keys. */
        public List<String> privileges = new ArrayList<>();
    }

    public static class Branch {
        public int id;
        public int clientId;
        public String name;
    }

    public static class Location {
        public int id;
        public int branchId;
        public String code;
        public String title;
        /** 1 store/sub-store, 2 lab location, 3 manual operations, 4 analyzer, 5 dispose location. */
        public int type;
        public String processingUnit;
        /** Analyzer locations only. */
        public int analyzerId;
        public String analyzerName;
        public int maximumItemPerAnalyzer;
        public boolean active;
    }

    /** A user's access to a location (the app's USER_LOCATION_ID is its id). */
    public static class UserLocation {
        public int id;
        public int userId;
        public int locationId;
    }

    /** A device a user signed in from (the app's REQUEST_WEB_LOCATION is its id). */
    public static class DeviceAccess {
        public int id;
        public int userId;
        public String macAddress;
        public String processorId;
        public String deviceName;
    }

    public static class Distributor {
        public int id;
        public int clientId;
        public String name;
    }

    public static class Reason {
        public int id;
        public String reason;
    }

    /** One stock unit, known by its SAN, of a catalogue item (itemId, itemCode, name...). */
    public static class Item {
        /** The SAN record's id (receiveItemSAN.id, itemSANId). */
        public int id;
        public String san;
        public int itemId;
        /** The catalogue code, scanned for an item without SAN. */
        public String itemCode;
        public String name;
        public int manufacturerId;
        public String manufacturer;
        public String lotNumber;
        public int locationId;
        /** 1 New, 2 Active, 3 Disposed, 4 Returned. */
        public int status;
        public String expiryDate;
        public String receiveDate;
        public boolean orphaned;
        public boolean returned;
        public boolean toBeReturned;
        public int distributorId;
        /** e.g. "Box" holding itemFactor of minMeasurementUnit, e.g. "Bottle". */
        public String measurementUnit;
        public String minMeasurementUnit;
        public int itemFactor;
        public boolean consumedBySubItem;
        /** Its bottles carry their own barcodes and are scanned one by one. */
        public boolean serialized;
        public List<Gs1> gs1 = new ArrayList<>();
        public List<Bottle> bottles = new ArrayList<>();

        public boolean expired() {
            return expiryDate != null && expiryDate.compareTo(J.now()) < 0;
        }
    }

    /** A GS1 identifier of an item, e.g. (17) expiry date. */
    public static class Gs1 {
        public int id;
        public int identifierId;
        /** The application identifier, e.g. 1, 10, 17. */
        public int code;
        public String description;
        public int typeId;
        public String typeName;
        public int order;
        public String value;
    }

    /** A sub-item of an item. */
    public static class Bottle {
        public int id;
        public int number;
        public String barcode;
        public String serial;
        public String lotNumber;
        /** 1 New, 2 Active, 3 Disposed. */
        public int status;
        /** Where it is loaded, 0 when not loaded. */
        public int loadedLocationId;
    }

    public static class Track {
        public int id;
        /** Item.id */
        public int itemId;
        /** CHECK_IN (a load too), CHECK_OUT (an unload too) or DISPOSE. */
        public int actionType;
        public int oldLocationId;
        public int newLocationId;
        public int oldStatus;
        public int newStatus;
        public int userId;
        /** Disposals with a reason (credentials given): the reason's id and the comments. */
        public int disposeReasonId;
        public String comments;
    }

    public static class DispatchList {
        public int id;
        public String listCode;
        public int originLocationId;
        public int destinationLocationId;
        public String receiver;
        public String comments;
        public String dispatchComments;
        public boolean toBeReturned;
        public boolean returned;
        public int returnReasonId;
        /** Non-zero for a return list to a distributor. */
        public int distributorId;
        /** 1 open, 2 received, 3 cancelled. */
        public int status;
        public String reportUrl;
        public List<DispatchLine> lines = new ArrayList<>();
    }

    public static class DispatchLine {
        /** Item.id */
        public int itemId;
        public boolean checkedIn;
        public int checkedInByUserId;
        public int receiveLocationId;
    }

    public static class StockSession {
        public int id;
        /** The number users see and type to join. */
        public int sessionId;
        public int branchId;
        public int locationId;
        public int creatorId;
        public String createdDate;
        public boolean open;
        public List<Integer> joinedUserIds = new ArrayList<>();
        public List<StockScan> scans = new ArrayList<>();
    }

    public static class StockScan {
        /** Item.id */
        public int itemId;
        public int userId;
        public String scanTime;
    }
}
