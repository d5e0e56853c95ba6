/*
 * Exercises the Return Items screen at MAIN-STORE, where a distributor is chosen and the items
 * scanned for it are saved as a dispatch list carrying that distributor's id. The saved list is
 * read back from State. The returned item is then looked up on Check Item Info, which must show
 * its to-be-returned status. Other tests cover a missing distributor, an item from another
 * distributor and a duplicate scan.
 */
package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.ui.returndispatchlist.ReturnDispatchListFragment;
import com.nt.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Returning items to a distributor. */
@RunWith(StubServerTestRunner.class)
public class ReturnDispatchListTest {

    /**
     * JUnit runs this before each test method.
     */
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void scannedItemsAreListedForReturnToTheirDistributor() {
        MainActivity activity = homeAt("Return Items", "MAIN-STORE");
        assertTrue(screen(activity) instanceof ReturnDispatchListFragment);
        pick(activity, R.id.met_distributors, R.id.sp_distributors, "MedSupply Co");
        scan(activity, R.id.iv_scan, "SAN0001");
        submitSan(activity, "SAN0002");
        assertEquals(2, rows(activity));
        click(activity, R.id.btn_done);

        // The newest list is the last one in State. Its distributor id and origin id must both be
        // 1, with one line per scanned SAN.
        State.DispatchList list = State.get().dispatchLists.get(State.get().dispatchLists.size() - 1);
        downloaded(list.listCode);
        assertEquals(1, list.distributorId);
        assertEquals(1, list.originLocationId);
        assertEquals(2, list.lines.size());

        // Popping the back stack returns to home, so the next home button can be pressed.
        activity.getSupportFragmentManager().popBackStackImmediate();
        homeButton(activity, "Check Item Info");
        submitSan(activity, "SAN0002");
        assertEquals(string(R.string.to_be_returned), text(activity, R.id.tv_returned_ll_valid_san));
    }

    @Test
    public void scanningWithoutADistributorIsRequired() {
        // With no distributors the drop-down stays empty, so the first scan marks it as required.
        State.get().distributors.clear();
        MainActivity activity = homeAt("Return Items", "MAIN-STORE");
        submitSan(activity, "SAN0001");
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.met_distributors));
    }

    @Test
    public void eachItemMustBeFromTheDistributorAndListedOnce() {
        MainActivity activity = homeAt("Return Items", "MAIN-STORE");
        // No distributor is picked by hand here. SAN0006 is refused as not from the selected one,
        // and a repeated SAN0001 gives a dialog on this screen rather than a toast.
        submitSan(activity, "SAN0006");
        assertEquals("The item SAN0006 is not from MedSupply Co.", dialogMessage());
        submitSan(activity, "SAN0001");
        submitSan(activity, "SAN0001");
        assertEquals(string(R.string.item_exists_in_list), dialogMessage());
        assertEquals(1, rows(activity));
    }
}
