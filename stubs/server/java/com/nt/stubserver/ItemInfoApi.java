// Part of the stand-in for the app's REST server (see StubServer): it cannot be had, so this replaces it.
package com.nt.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Check item info: a SAN, an item code or a bottle barcode looked up in the live State. */
public class ItemInfoApi {

    static void register(StubServer server) {
        server.post("/apicheckiteminfo/getiteminfo", (body, h) -> {
            State s = State.get();
            String code = String.valueOf(J.str(J.entity(body), "scannedSAN")).trim();
            State.Item item = s.item(code);
            if (item != null)
                return Reply.ok(info(server, item, 1, item.status, item.locationId));
            item = State.first(s.items, i -> code.equalsIgnoreCase(i.itemCode));
            if (item != null)
                return Reply.ok(info(server, item, 2, 0, 0));
            for (State.Item i : s.items)
                for (State.Bottle b : i.bottles)
                    if (code.equals(b.barcode)) {
                        Map<String, Object> m = info(server, i, 3, b.status,
                                b.loadedLocationId != 0 ? b.loadedLocationId : i.locationId);
                        m.put("subItemBarcode", b.barcode);
                        m.put("subItemNumber", String.valueOf(b.number));
                        m.put("subItemSN", b.serial);
                        m.put("subItemLotNumber", b.lotNumber);
                        return Reply.ok(m);
                    }
            return Reply.alert(1, "No item, item code or sub item is known by " + code + ".");
        });
    }

    /** The item's GS1 rows as Gs1ListItem reads them (every screen that shows an item has this grid). */
    static List<Object> gs1(State.Item i) {
        List<Object> gs1 = new ArrayList<>();
        for (State.Gs1 g : i.gs1)
            gs1.add(J.map("id", g.id, "gS1IdentifierId", g.identifierId, "gS1IdentifierCode", g.code,
                    "description", g.description, "gS1IdenitfierTypeId", g.typeId, "gS1IdentifierTypeName", g.typeName,
                    "order", g.order, "gS1IdentifierValue", g.value, "currentValue", g.value));
        return gs1;
    }

    /** The ItemInfo keys; a type 2 (item code) carries the catalogue item only, no SAN or place. */
    private static Map<String, Object> info(StubServer server, State.Item i, int type, int status, int locationId) {
        List<Object> gs1 = ItemInfoApi.gs1(i);
        Map<String, Object> m = J.map("itemInfoType", type, "ItemCode", i.itemCode, "itemName", i.name,
                "manufactureName", i.manufacturer, "imageURL", server.fileUrl("item.png"),
                "measurementUnit", i.measurementUnit, "minMeasurementUnit", i.minMeasurementUnit,
                "itemFactor", i.itemFactor, "consumedBySubItem", i.consumedBySubItem, "gS1DetailsSetupList", gs1);
        if (type == 2)
            return m;
        State s = State.get();
        State.Location l = s.location(locationId);
        State.Branch b = l == null ? null : s.branch(l.branchId);
        State.Distributor d = State.first(s.distributors, x -> x.id == i.distributorId);
        m.put("itemSAN", i.san);
        m.put("lotNumber", i.lotNumber);
        m.put("expiryDate", i.expiryDate);
        m.put("lastReceiveDate", i.receiveDate);
        m.put("status", status);
        m.put("branchName", b == null ? null : b.name);
        m.put("locationName", l == null ? null : l.title);
        m.put("isExpired", i.expired());
        m.put("isOrphaned", i.orphaned);
        m.put("isReturned", i.returned);
        m.put("isToBeReturned", i.toBeReturned);
        m.put("distributorName", d == null ? null : d.name);
        return m;
    }
}
