// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/** Scanning a location: the location's header data and the device access for the scanning device. */
public class LocationApi {

    static void register(StubServer server) {
        server.post("/apirequestdeviceaccess/getitemtrackingheaderinfo", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            int userId = StubServer.userId(h);
            State.Location l = s.location(StubServer.clientId(h), String.valueOf(J.str(e, "LocationCode")));
            State.UserLocation ul = l == null ? null
                    : State.first(s.userLocations, x -> x.userId == userId && x.locationId == l.id);
            if (ul == null)
                return Reply.alert(1, "You have no location with the code " + J.str(e, "LocationCode") + ".");
            if (!l.active)
                return Reply.alert(5, "The location " + l.title + " is inactive.");
            State.DeviceAccess d = device(s, userId, e);
            Map<String, Object> location = ClientApi.locationJson(l);
            location.put("requestDeviceAccessId", d.id);
            location.put("userLocationId", ul.id);
            return Reply.ok(location);
        });
    }

    /** The user's device access for the device identity (MACAddress, processorId, deviceName), made on first use. */
    static State.DeviceAccess device(State s, int userId, JsonObject identity) {
        // matched as sign-in records it; motherBoardSerialNumber differs between the two calls
        State.DeviceAccess d = State.first(s.deviceAccesses, x -> x.userId == userId
                && String.valueOf(x.macAddress).equals(J.str(identity, "MACAddress"))
                && String.valueOf(x.processorId).equals(J.str(identity, "processorId"))
                && String.valueOf(x.deviceName).equals(J.str(identity, "deviceName")));
        if (d == null) {
            d = new State.DeviceAccess();
            d.id = s.nextId();
            d.userId = userId;
            d.macAddress = J.str(identity, "MACAddress");
            d.processorId = J.str(identity, "processorId");
            d.deviceName = J.str(identity, "deviceName");
            s.deviceAccesses.add(d);
        }
        return d;
    }
}
