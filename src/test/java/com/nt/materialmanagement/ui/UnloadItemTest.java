/*
 * Tests the Unload Item screen against the stub server: each test changes the shared State object,
 * opens the screen for a location code, drives the views and then checks the text shown and the
 * changed State. One test unloads an item's bottle and a serialized bottle. One checks the
 * refusals for an empty and an unknown SAN. The last pages through the loaded-bottles list,
 * unloads a row from it and reopens it.
 */
package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.ui.unloaditems.UnLoadBottleFragment;
import com.nt.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Unloading an item or a serialized bottle, and the paged list of loaded bottles. */
@RunWith(StubServerTestRunner.class)
public class UnloadItemTest {

    /**
     * Every test writes to the object State.get() returns, so reset() runs first to keep each
     * test's setup from leaking into the next.
     */
    @Before
    public void setUp() {
        reset();
    }

    private static MainActivity unloadScreen(String code) {
        return homeAt("Unload Item", code);
    }

    /**
     * Scrolling to the last bound row lets the list ask for its next page, and settle() lets that
     * page arrive, so the returned count shows whether paging added rows (10 before, 13 after).
     */
    private static int scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        return list.getAdapter().getItemCount();
    }

    @Test
    public void unloadsAnItemsBottleAndASerializedBottle() {
        State s = State.get();
        // Marks one bottle of each item as loaded at location 4, so unloading has a value to
        // clear; the asserts later expect 0.
        s.item("SAN0006").bottles.get(0).loadedLocationId = 4;
        s.item("SAN0005").bottles.get(1).loadedLocationId = 4;
        MainActivity activity = unloadScreen("MAIN-AN1");
        submitSan(activity, "SAN0006");
        assertEquals(string(R.string.item_bottle_unload_status, "Bottle"), text(activity, R.id.item_unload_status));
        assertEquals("1 of 3", text(activity, R.id.tv_bottle_no));
        assertEquals(0, s.item("SAN0006").bottles.get(0).loadedLocationId);
        assertEquals(2, s.lastTrack(6).actionType);

        submitSan(activity, "SAN0005");
        // This SAN does not unload at once as SAN0006 did but opens UnLoadBottleFragment, where a
        // bottle barcode must be scanned; BTL0005-2 is the bottle at index 1 whose location is
        // checked below.
        assertTrue(screen(activity) instanceof UnLoadBottleFragment);
        type(activity, R.id.met_bottle_barcode, "BTL0005-2");
        click(activity, R.id.btn_scan);
        assertEquals(string(R.string.item_bottle_unload_status, "Bottle"), text(activity, R.id.tv_item_unload_status));
        assertEquals("2 of 4", text(activity, R.id.tv_loaded_bottle_no));
        assertEquals(0, s.item("SAN0005").bottles.get(1).loadedLocationId);
    }

    @Test
    public void anUnknownSanAndAnEmptyOneAreRefused() {
        MainActivity activity = unloadScreen("MAIN-AN1");
        // Scanning with the SAN field empty gives the required-field error on that field; an
        // unknown SAN gets a dialog instead.
        click(activity, R.id.btn_scan);
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.met_item_san));
        submitSan(activity, "NOSUCH");
        assertTrue(dialogMessage().contains("No item"));
    }

    @Test
    public void listsLoadedBottlesPageByPageAndUnloadsOne() {
        // a bottle with an expiry date ahead of twelve without
        State.get().item("SAN0006").bottles.get(0).loadedLocationId = 3;
        // With no expiry date, SAN0090's rows show empty expiry text, which the loop after the
        // unload checks on every row on screen.
        State.get().item("SAN0090").expiryDate = null;
        MainActivity activity = unloadScreen("MAIN-BENCH");
        click(activity, R.id.btn_loaded_bottles);
        RecyclerView list = activity.findViewById(R.id.loaded_items_list);
        // The first page holds 10 rows; the rest arrive on scrolling, 13 in all, so 10 plus 3.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(13, scrollToEnd(list));

        // bottles loaded meanwhile would fill a third page, but the list stops after the last one it was told of
        State.Item item = State.get().item("SAN0090");
        // n from 13 to 22 adds ten bottles, ids 913 to 922, loaded at location 3; the count must
        // stay 13.
        for (int n = 13; n <= 22; n++) {
            State.Bottle b = new State.Bottle();
            b.id = 900 + n;
            b.barcode = "BTL0090-" + n;
            b.loadedLocationId = 3;
            item.bottles.add(b);
        }
        assertEquals(13, scrollToEnd(list));

        list.scrollToPosition(0);
        settle();
        // The button is taken before the refresh, and both clicks below use that same view, so the
        // first click hits a row without an adapter position and must leave all 13 rows in place.
        View unload = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_unload);
        // tapped after a refresh, before the rows are laid out again: the row has no position yet
        list.getAdapter().notifyDataSetChanged();
        unload.performClick();
        assertEquals(13, list.getAdapter().getItemCount());
        settle();
        unload.performClick();
        settle();
        // Row 0 was SAN0006's bottle: its unload names it, drops the list to 12 rows and clears
        // its location in State.
        assertTrue(dialogMessage().contains("SAN0006"));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(0, State.get().item("SAN0006").bottles.get(0).loadedLocationId);
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals("", ((TextView) list.getChildAt(i).findViewById(R.id.loaded_item_expiry_date)).getText().toString());

        // Closing and reopening rebuilds the list from its first page, which now starts with
        // BTL0090-1 instead of the unloaded bottle.
        click(activity, R.id.btn_close);
        click(activity, R.id.btn_loaded_bottles);
        list = activity.findViewById(R.id.loaded_items_list);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.loaded_item_bottle_barcode);
        assertEquals("BTL0090-1", first.getText().toString());
    }
}
