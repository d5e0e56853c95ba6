/*
 * Each test resets the stub server and opens Check Item Info from home, then looks codes up by
 * typing or through the scan icon. One results layout is shown per kind of code: a SAN, an item
 * code or a bottle barcode. The tests read fields from these layouts, and one also changes item
 * flags in the stub State between lookups to see them reflected. The last test reaches the screen
 * from the Load Item flow through the item-info menu entry instead.
 */
package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.ui.checkiteminfo.CheckItemInfoFragment;
import com.nt.materialmanagement.ui.loaditems.LoadBottleFragment;
import com.nt.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

/** Check an item's info (SAN, item code, bottle barcode) and the item-info menu entry. */
@RunWith(StubServerTestRunner.class)
public class CheckItemInfoTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        reset();
        activity = home();
        // The fragment stays on the back stack above home, so the menu test can pop back to home.
        homeButton(activity, "Check Item Info");
    }

    private void lookUp(String code) {
        type(activity, R.id.met_item_san, code);
        click(activity, R.id.btn_scan);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    @Test
    public void looksUpASanAnItemCodeAndABottle() {
        // The spaces around the SAN are trimmed before the lookup.
        lookUp(" SAN0005 ");
        assertTrue(shown(R.id.ll_valid_san));
        assertEquals("SAN0005", text(activity, R.id.tv_item_san_ll_valid_san));
        assertEquals("Hematology Kit", text(activity, R.id.tv_item_ll_valid_san));
        assertEquals(string(R.string.new_item_status), text(activity, R.id.tv_status_ll_valid_san));
        // The location is shown as branch and location joined by a hyphen.
        assertEquals("Main Branch-Main Store", text(activity, R.id.tv_location_ll_valid_san));
        assertEquals("01-04-2025 14:20:00", text(activity, R.id.tv_last_receive_date_ll_valid_san));
        assertEquals("MedSupply Co", text(activity, R.id.tv_distributor_ll_valid_san));
        assertEquals("4", text(activity, R.id.tv_factor));
        assertEquals(string(R.string.yes), text(activity, R.id.tv_consumed_by_sub_item));
        RecyclerView gs1 = activity.findViewById(R.id.rv_gs1);
        assertEquals(3, gs1.getAdapter().getItemCount());
        // The rows must be laid out before text reads the first GS1 row's description and value.
        waitFor(() -> gs1.getChildCount() == 3);
        assertEquals("GTIN", text(activity, R.id.tv_gs1_description));
        assertEquals("05012345678900", text(activity, R.id.tv_gs1_value));
        NetworkImageView image = activity.findViewById(R.id.iv_item);
        // Volley hands out loaded images after a 100 ms batching delay: let the clock run
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });

        // An item code shows the not-SAN layout in place of the SAN one, and it empties the GS1
        // list.
        lookUp("IC-102");
        assertTrue(shown(R.id.ll_valid_not_san) && !shown(R.id.ll_valid_san));
        assertEquals("Saline Solution", text(activity, R.id.tv_item_ll_valid_not_san));
        assertEquals("Pure Fluids", text(activity, R.id.tv_manufacturer_ll_valid_not_san));
        assertEquals(0, gs1.getAdapter().getItemCount());

        // A bottle barcode shows the sub-item layout, which names its parent SAN and uses the
        // "Bottle" title.
        scan(activity, R.id.iv_scan, "BTL0005-2");
        assertTrue(shown(R.id.ll_valid_sub_item) && !shown(R.id.ll_valid_not_san));
        assertEquals("BTL0005-2", text(activity, R.id.tv_sub_item_barcode_ll_valid_sub_Item));
        assertEquals("2", text(activity, R.id.tv_sub_item_no_ll_valid_sub_item));
        assertEquals("SN0005-2", text(activity, R.id.tv_sub_item_SN_ll_valid_sub_item));
        assertEquals("SAN0005", text(activity, R.id.tv_item_san_ll_valid_sub_item));
        assertEquals(string(R.string.sub_item_barcode_title, "Bottle"),
                text(activity, R.id.tv_sub_item_barcode_header_ll_valid_sub_item));
    }

    @Test
    public void showsTheFlagsAndWhatOtherJobsChanged() {
        lookUp("SAN0003");
        assertEquals(string(R.string.true_status), text(activity, R.id.tv_expired_ll_valid_san));
        assertEquals(string(R.string.false_status), text(activity, R.id.tv_orphaned_ll_valid_san));
        assertEquals(string(R.string.no), text(activity, R.id.tv_returned_ll_valid_san));

        State.Item item = State.get().item("SAN0004");
        // Setting toBeReturned and clearing distributorId makes the next lookup show
        // to-be-returned and orphaned, and hides the distributor row and its divider.
        item.toBeReturned = true;
        item.distributorId = 0;
        lookUp("SAN0004");
        assertEquals(string(R.string.false_status), text(activity, R.id.tv_expired_ll_valid_san));
        assertEquals(string(R.string.true_status), text(activity, R.id.tv_orphaned_ll_valid_san));
        assertEquals(string(R.string.to_be_returned), text(activity, R.id.tv_returned_ll_valid_san));
        assertTrue(!shown(R.id.ll_distributor_valid_san) && !shown(R.id.vDistributorValidSan));
        item.returned = true;
        // After the returned flag is set and the stub state's move runs, the lookup shows the item
        // as returned, disposed and in the Disposal Room.
        State.get().move(item, 3, 5, 3, 1);
        lookUp("SAN0004");
        assertEquals(string(R.string.returned), text(activity, R.id.tv_returned_ll_valid_san));
        assertEquals(string(R.string.disposed_item_status), text(activity, R.id.tv_status_ll_valid_san));
        assertEquals("Main Branch-Disposal Room", text(activity, R.id.tv_location_ll_valid_san));
    }

    @Test
    public void anEmptyFieldAnUnknownCodeOrADismissedPermissionShowNothing() {
        // A result is shown first so that the empty lookup proves the results get hidden again.
        lookUp("SAN0001");
        assertTrue(shown(R.id.ll_item_info));
        lookUp("  ");
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.met_item_san));
        assertTrue(!shown(R.id.ll_item_info));
        assertNull(dialog());

        lookUp("NOPE-1");
        assertTrue(dialogMessage().contains("NOPE-1"));
        assertTrue(!shown(R.id.ll_item_info));

        // the permission dialog dismissed: no results, and no scanner
        click(activity, R.id.iv_scan);
        shadowOf(activity).getNextStartedActivity(); // the permission request
        // Empty permission and grant arrays stand for a dismissed permission dialog, so no scanner
        // activity should start.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theItemInfoMenuEntryOpensTheItemInfoScreen() {
        // Pops Check Item Info to get back to home before opening Load Item.
        activity.getSupportFragmentManager().popBackStackImmediate();
        homeButton(activity, "Load Item");
        chooseLocation(activity, "MAIN-AN1");
        submitSan(activity, "SAN0005");
        assertTrue(screen(activity) instanceof LoadBottleFragment);
        // clickMenuItem returns true only when the menu item was handled. Popping afterwards must
        // return to the bottle screen.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_item_info));
        settle();
        assertTrue(screen(activity) instanceof CheckItemInfoFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(screen(activity) instanceof LoadBottleFragment);
    }
}
