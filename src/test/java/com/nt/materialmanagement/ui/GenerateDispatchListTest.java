/*
 * Drives the Generate Dispatch List screen opened from home at MAIN-STORE and checks both the
 * screen and the dispatch lists recorded in the stub server's State. Each test scans or types
 * SANs, picks branch, location or reason from the drop-downs, and presses Done. The saved list is
 * then read back from State and compared for its locations, receiver and lines, and its code is
 * passed to downloaded. The last test covers the refusals: an empty SAN, an empty list, an item
 * held elsewhere, a declined expired item, a duplicate and a missing location.
 */
package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.ui.generatedispatchlist.GenerateDispatchListFragment;
import com.nt.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Generating a dispatch list from scanned SANs, normal and return mode, and opening its PDF. */
@RunWith(StubServerTestRunner.class)
public class GenerateDispatchListTest {

    /**
     * JUnit calls this before each test method, so reset runs afresh for every test.
     */
    @Before
    public void setUp() {
        reset();
    }

    /**
     * Reads the newest dispatch list as the last element of State's list. After a single Done with
     * no earlier lists, that is index 0.
     */
    private static State.DispatchList lastList() {
        return State.get().dispatchLists.get(State.get().dispatchLists.size() - 1);
    }

    @Test
    public void scannedItemsBecomeAListWhosePdfOpens() {
        MainActivity activity = homeAt("Generate Dispatch List", "MAIN-STORE");
        assertTrue(screen(activity) instanceof GenerateDispatchListFragment);
        // The first SAN comes through the scan icon and the second through the typed field, so
        // both ways of entering a SAN add a row.
        scan(activity, R.id.iv_scan, "SAN0001");
        submitSan(activity, "SAN0002");
        assertEquals(2, rows(activity));
        // North Store must come back as destination location id 6, while the origin is
        // MAIN-STORE's id 1.
        pick(activity, R.id.met_branches, R.id.sp_branches, "North Branch");
        pick(activity, R.id.met_locations, R.id.sp_locations, "North Store");
        type(activity, R.id.til_receiver, "Nora");
        click(activity, R.id.btn_done);

        State.DispatchList list = lastList();
        downloaded(list.listCode);
        // Once Done has saved the list, the screen's rows are emptied.
        assertEquals(0, rows(activity));
        assertEquals(1, list.originLocationId);
        assertEquals(6, list.destinationLocationId);
        assertEquals("Nora", list.receiver);
        assertEquals(2, list.lines.size());
        // Lines keep scan order, so the second line is SAN0002's item.
        assertEquals(State.get().item("SAN0002").id, list.lines.get(1).itemId);
        // The first scanned item's latest track must carry action type 2.
        assertEquals(2, State.get().lastTrack(list.lines.get(0).itemId).actionType);
        // Scanning a SAN that is already on the saved list is refused with a dialog naming that
        // list's code.
        submitSan(activity, "SAN0001");
        assertEquals("The item SAN0001 is already on the dispatch list " + list.listCode + ".", dialogMessage());
    }

    @Test
    public void aReturnListCarriesItsFlagAndReason() {
        MainActivity activity = homeAt("Generate Dispatch List", "MAIN-STORE");
        // Ticking return items adds a reason drop-down. The destination here is Main Store, id 1,
        // the same as the origin.
        click(activity, R.id.cb_return_items);
        pick(activity, R.id.met_reasons, R.id.sp_reasons, "Wrong item delivered");
        pick(activity, R.id.met_locations, R.id.sp_locations, "Main Store");
        scan(activity, R.id.iv_scan, "SAN0005");
        type(activity, R.id.til_receiver, "Ruth");
        click(activity, R.id.btn_done);

        State.DispatchList list = lastList();
        downloaded(list.listCode);
        assertTrue(list.toBeReturned);
        // The chosen reason must be saved as reason id 2.
        assertEquals(2, list.returnReasonId);
        assertEquals(1, list.destinationLocationId);
    }

    @Test
    public void badScansAndIncompleteListsShowTheirMessages() {
        State.get().location(2).active = false;
        // Counts the lists before any action, so the end of the test can show that a refused Done
        // saved nothing.
        int lists = State.get().dispatchLists.size();
        MainActivity activity = homeAt("Generate Dispatch List", "MAIN-STORE");
        // A SAN of a single space is treated as empty.
        submitSan(activity, " ");
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.met_item_san));
        // Done with no rows gives a toast rather than an error on a field.
        click(activity, R.id.btn_done);
        assertEquals(string(R.string.no_available_items_in_list), ShadowToast.getTextOfLatestToast());
        submitSan(activity, "SAN0007");
        assertEquals("The item SAN0007 is not at this location.", dialogMessage());

        // An expired item asks for confirmation, and the negative button leaves the list empty.
        submitSan(activity, "SAN0003");
        assertEquals("The item SAN0003 is expired. Add it anyway?", dialogMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, rows(activity));
        // A second scan of the same unsaved SAN is refused with a toast and leaves one row.
        submitSan(activity, "SAN0001");
        submitSan(activity, "SAN0001");
        assertEquals(string(R.string.item_exists_in_list), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(activity));

        // A receiver is given but no location, so Done marks the location field and no list is
        // added.
        type(activity, R.id.til_receiver, "Nora");
        click(activity, R.id.btn_done);
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.met_locations));
        assertEquals(lists, State.get().dispatchLists.size());

        // The row's cancel button is reached through the adapter's view for position 0. Confirming
        // with the positive button removes the only row.
        ListView items = activity.findViewById(R.id.lv_items);
        items.getAdapter().getView(0, null, items).findViewById(R.id.btn_cancel).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(activity));
    }
}
