/*
 * Each test starts from a reset stub server and the Check In Dispatch List screen at MAIN-STORE,
 * drives the UI through the TestSupport helpers, then reads the stub server's State to see what
 * the app sent. A code reaches the screen in one of two ways: submit types it and presses the scan
 * button, while scan goes through the scan icon. Rows are reached in two ways as well. row builds
 * a fresh view from the adapter. exclude scrolls the ListView and clicks the box on the child view
 * that is actually on screen.
 */
package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.ui.checkinupdatedispatchlist.CheckInDispatchListFragment;
import com.nt.materialmanagement.ui.checkinupdatedispatchlist.UpdateDispatchListFragment;
import com.nt.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Checking in a dispatch list (with exclusions, or anyway), updating or cancelling one that starts here. */
@RunWith(StubServerTestRunner.class)
public class CheckInDispatchListTest {

    /**
     * Opened by setUp and shared by every helper, so each step of a test acts on the same screen.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // reset runs before homeAt, so the screen is opened against the reset stub data.
        reset();
        activity = homeAt("Check In Dispatch List", "MAIN-STORE");
    }

    private void submit(String code) {
        type(activity, R.id.met_dispatch_list_no, code);
        click(activity, R.id.btn_scan);
    }

    /**
     * Passing null as the recycled view makes the adapter build a new row for the position. The
     * first test relies on a click on this detached row's box still marking the item as excluded.
     */
    private View row(int position) {
        ListView items = activity.findViewById(R.id.lv_items);
        return items.getAdapter().getView(position, null, items);
    }

    /** Scrolls the list to a row and ticks its exclude box. */
    private void exclude(int position) {
        // setSelection scrolls the row into view, and settle lets layout run so the child exists.
        // The child index is the position minus the first visible position: position 2 with row 1
        // at the top gives child 1.
        ListView items = activity.findViewById(R.id.lv_items);
        items.setSelection(position);
        settle();
        items.getChildAt(position - items.getFirstVisiblePosition()).findViewById(R.id.cb_excluded).performClick();
    }

    private static State.DispatchList list(String code) {
        // Returns the first dispatch list in the stub state whose listCode equals the code.
        return State.first(State.get().dispatchLists, d -> d.listCode.equals(code));
    }

    @Test
    public void aListMeantHereIsCheckedInWithoutTheExcludedItem() {
        assertTrue(screen(activity) instanceof CheckInDispatchListFragment);
        // DL-7001 comes from North Store, so scanning it keeps the check-in screen and lists its
        // three items.
        scan(activity, R.id.iv_scan, "DL-7001");
        assertEquals("North Store", text(activity, R.id.tv_old_location));
        assertEquals(3, rows(activity));
        // Ticks the third row, SAN0073, so only the first two items are checked in.
        row(2).findViewById(R.id.cb_excluded).performClick();
        click(activity, R.id.btn_check_in);

        assertEquals(string(R.string.dispatch_list_check_in_success, "DL-7001"), dialogMessage());
        State s = State.get();
        // The checked-in items move to location 1 with a last track of action type 1. The excluded
        // SAN0073 keeps location 6, as the line after the loop shows.
        for (String san : new String[]{"SAN0071", "SAN0072"}) {
            assertEquals(1, s.item(san).locationId);
            assertEquals(1, s.lastTrack(s.item(san).id).actionType);
        }
        assertEquals(6, s.item("SAN0073").locationId);
        State.DispatchList list = list("DL-7001");
        assertTrue(list.lines.get(0).checkedIn);
        assertEquals(1, list.lines.get(1).checkedInByUserId);
        assertFalse(list.lines.get(2).checkedIn);
    }

    @Test
    public void anUnknownCodeAndExcludingAllCheckNothingIn() {
        submit("NOSUCH");
        assertEquals("There is no dispatch list NOSUCH, or it is cancelled.", dialogMessage());
        // Excluding every item leaves nothing to check in, so the app reports no available items
        // and SAN0071 stays at location 6.
        submit("DL-7001");
        click(activity, R.id.cb_exclude_all);
        click(activity, R.id.btn_check_in);
        assertEquals(string(R.string.no_available_items), dialogMessage());
        assertEquals(6, State.get().item("SAN0071").locationId);
    }

    /** The rows a new list is shown in change neither its items nor the excluded count. */
    @Test
    public void excludeAllIsTickedOnceEveryItemOfANewListIsExcluded() {
        // The second submit reloads the same list. Ticking its three rows must tick exclude-all,
        // which holds only if the exclusion from the first load is carried into neither the new
        // rows nor the count.
        submit("DL-7001");
        exclude(0);
        submit("DL-7001");
        for (int i = 0; i < 3; i++)
            exclude(i);
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_exclude_all)).isChecked());
    }

    @Test
    public void aListMeantElsewhereIsCheckedInAnyway() {
        // DL-7003 is meant for another store, so the app asks first. Confirming checks it in with
        // receiveLocationId 1, the location that SAN0076 now has.
        submit("DL-7003");
        assertEquals("The dispatch list DL-7003 is meant for Main Lab Store. Check it in here anyway?", dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        click(activity, R.id.btn_check_in);
        assertEquals(string(R.string.dispatch_list_check_in_success, "DL-7003"), dialogMessage());
        assertEquals(1, State.get().item("SAN0076").locationId);
        assertEquals(1, list("DL-7003").lines.get(0).receiveLocationId);
    }

    @Test
    public void aListStartingHereIsUpdatedThenCancelled() {
        scan(activity, R.id.iv_scan, "DL-7002");
        assertTrue(screen(activity) instanceof UpdateDispatchListFragment);
        // The destination field fills in after the update screen opens, so the test waits for it
        // before acting.
        waitFor(() -> text(activity, R.id.met_locations).equals("North Store"));
        click(activity, R.id.tv_dispatch_list_scan_to_open);
        type(activity, R.id.met_item_san, "SAN0077");
        click(activity, R.id.btn_scan);
        assertEquals(3, rows(activity));
        // Cancels row 0, SAN0074, after confirming. Its last track becomes action type 1, while
        // the added SAN0077 gets action type 2.
        row(0).findViewById(R.id.btn_cancel).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        type(activity, R.id.til_receiver, "Nora");
        click(activity, R.id.btn_update);

        downloaded("DL-7002");
        assertTrue(screen(activity) instanceof CheckInDispatchListFragment);
        State s = State.get();
        State.DispatchList list = list("DL-7002");
        assertEquals("Nora", list.receiver);
        assertEquals(s.item("SAN0075").id, list.lines.get(0).itemId);
        assertEquals(s.item("SAN0077").id, list.lines.get(1).itemId);
        assertEquals(2, s.lastTrack(s.item("SAN0077").id).actionType);
        assertEquals(1, s.lastTrack(s.item("SAN0074").id).actionType);

        submit("DL-7002");
        click(activity, R.id.btn_cancel);
        // Cancelling the whole list sets status 3 on the same State object read earlier. The list
        // can then no longer be found by code.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The dispatch list DL-7002 is cancelled.", dialogMessage());
        assertTrue(screen(activity) instanceof CheckInDispatchListFragment);
        assertEquals(3, list.status);
        submit("DL-7002");
        assertEquals("There is no dispatch list DL-7002, or it is cancelled.", dialogMessage());
    }

    @Test
    public void aFailedCancelIsReported() {
        submit("DL-7002");
        waitFor(() -> text(activity, R.id.met_locations).equals("North Store"));
        // With the tokens cleared the request fails authorisation, so a toast shows the auth
        // failure message and the list keeps status 1.
        State.get().tokens.clear();
        click(activity, R.id.btn_cancel);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.auth_failure_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list("DL-7002").status);
    }
}
