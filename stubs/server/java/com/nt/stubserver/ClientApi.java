// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Client setup, sign-in and the user's locations. */
public class ClientApi {

    static void register(StubServer server) {
        server.post("/apiclient/anonymous/GetClientByURL", (body, h) -> {
            String code = String.valueOf(J.str(J.entity(body), "Url")).trim();
            State.Client c = State.first(State.get().clients, x -> x.code.equalsIgnoreCase(code));
            // the app stores entity.id and entity.logo whatever the alert, so an entity always goes back
            if (c == null)
                return Reply.alert(1, "No client is set up for the code " + code + ".").entity(J.map());
            Map<String, Object> client = J.map("id", c.id, "Name", c.name, "logo", server.fileUrl(c.logo), "isActive", c.active);
            if (!c.active)
                return Reply.alert(3, "The client " + c.name + " is inactive.").entity(client);
            return Reply.ok(client);
        });

        server.post("/apiuserprofile/anonymous/signin", (body, h) -> {
            State s = State.get();
            JsonObject e = J.entity(body);
            State.Client c = s.client(J.num(e, "clientId"));
            String name = String.valueOf(J.str(e, "username"));
            State.User u = c == null ? null : State.first(s.users,
                    x -> x.clientId == c.id && x.username.equalsIgnoreCase(name) && x.password.equals(J.str(e, "password")));
            if (u == null)
                return Reply.alert(1, "Invalid user name or password.");
            if (!u.active)
                return Reply.alert(1, "The user " + u.username + " is inactive.");
            if (!c.active)
                return Reply.alert(3, "The client " + c.name + " is inactive.")
                        .entity(J.map("id", u.id, "isClientActive", false, "logo", server.fileUrl(c.logo)));
            JsonObject audit = J.obj(body, "auditInfo");
            State.DeviceAccess d = LocationApi.device(s, u.id, audit);
            List<Object> profile = new ArrayList<>();
            for (State.Privilege p : s.privileges)
                if (u.privileges.contains(p.key))
                    profile.add(J.map("id", p.id, "userProfileId", u.id, "objectName", p.name,
                            "objectId", p.id, "objectKey", p.key, "isActive", true));
            return Reply.ok(J.map("id", u.id, "userProfileObject", profile, "isClientActive", true,
                            "isClientLicenseExpiry", false, "logo", server.fileUrl(c.logo),
                            "requestDeviceAccessLite", J.map("id", d.id, "deviceName", d.deviceName)))
                    .header("Authorization", s.issueToken(u.id));
        });

        server.post("/apiuserlocation/getuserlocationsbyuserid", (body, h) -> {
            State s = State.get();
            int userId = J.num(J.entity(body), "UserId");
            List<Object> list = new ArrayList<>();
            for (State.UserLocation ul : s.userLocations)
                if (ul.userId == userId)
                    list.add(J.map("id", ul.id, "userId", ul.userId, "locationId", ul.locationId,
                            "location", locationJson(s.location(ul.locationId))));
            return Reply.list(list);
        });
    }

    /** A location as the app's Location model reads it. */
    public static Map<String, Object> locationJson(State.Location l) {
        State.Branch b = State.get().branch(l.branchId);
        return J.map("id", l.id, "locationId", l.id, "code", l.code, "title", l.title, "locationName", l.title,
                "isActive", l.active, "locationTypeId", l.type, "locationType", l.type,
                "branchName", b == null ? null : b.name, "processingUnitName", l.processingUnit,
                "analyzerId", l.analyzerId, "analyzerName", l.analyzerName);
    }
}
