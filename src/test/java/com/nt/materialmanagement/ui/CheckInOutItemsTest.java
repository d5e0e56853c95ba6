/*
 * Each test resets the stub server and opens Check In / Check Out Items at a given location. It
 * submits SANs through the scan icon or by typing, then checks both the screen and the stub State.
 * Scanning the same item twice at one place shows that the first scan checks it in and the second
 * checks it out.
 */
package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Checking items in and out, scanned through the scan icon or typed. */
@RunWith(StubServerTestRunner.class)
public class CheckInOutItemsTest {

    @Before
    public void setUp() {
        reset();
    }

    private static MainActivity checkInOut(String locationCode) {
        // Opens the check in/out screen from home at the location code that is passed in.
        return homeAt("Check In / Check Out Items", locationCode);
    }

    @Test
    public void aScannedItemIsCheckedInHereThenCheckedOut() {
        MainActivity activity = checkInOut("NORTH-STORE");
        assertEquals("North Store", text(activity, R.id.tv_location));
        assertEquals("North Lab", text(activity, R.id.tv_processing_unit));

        // SAN0005 sits at Main Store (location 1), so the first scan checks it in to North Store
        // (location 6) with action type 1 and clears the SAN field.
        scan(activity, R.id.iv_scan, "SAN0005");
        assertEquals(string(R.string.item_check_in_out_status, string(R.string.checked_in)), text(activity, R.id.tv_check_in_out));
        assertEquals("Main Store", text(activity, R.id.tv_old_location));
        assertEquals("North Store", text(activity, R.id.tv_new_location));
        assertEquals("", text(activity, R.id.met_item_san));
        State.Item item = State.get().item("SAN0005");
        State.Track in = State.get().lastTrack(item.id);
        assertEquals(6, item.locationId);
        assertEquals(1, in.actionType);
        assertEquals(1, in.oldLocationId);

        // A second scan at the same place checks the item out: action type 2, and the status goes
        // from new to active (2). The location stays 6.
        scan(activity, R.id.iv_scan, "SAN0005");
        assertEquals(string(R.string.item_check_in_out_status, string(R.string.checked_out)), text(activity, R.id.tv_check_in_out));
        assertEquals(string(R.string.new_item_status), text(activity, R.id.tv_old_status));
        assertEquals(string(R.string.active_item_status), text(activity, R.id.tv_new_status));
        assertEquals(2, State.get().lastTrack(item.id).actionType);
        assertEquals(2, item.status);
        assertEquals(6, item.locationId);

        // The more button shows the item's details: factor 4, consumed by sub-item, and three GS1
        // rows.
        click(activity, R.id.iv_more);
        assertEquals("4", text(activity, R.id.tv_factor));
        assertEquals(string(R.string.yes), text(activity, R.id.tv_consumed_by_sub_item));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_gs1)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyAndAnUnknownSanAreRefused() {
        MainActivity activity = checkInOut("MAIN-STORE");
        // A SAN of only spaces counts as empty, so the field shows a required error.
        submitSan(activity, "  ");
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.met_item_san));

        // The track count is taken before the unknown SAN so that the test can prove no track was
        // written.
        int tracks = State.get().tracks.size();
        submitSan(activity, "NOSUCHSAN");
        assertEquals("No item has the SAN NOSUCHSAN.", dialogMessage());
        assertEquals(tracks, State.get().tracks.size());
    }

    @Test
    public void anExpiredItemIsCheckedOutOnlyWhenConfirmed() {
        MainActivity activity = checkInOut("MAIN-STORE");
        State.Item item = State.get().item("SAN0003");
        submitSan(activity, "SAN0003");
        // SAN0003 is expired, so the app asks before checking out. The negative button leaves
        // status 1, and the positive button checks the item out with action type 2.
        assertEquals(string(R.string.checkout_anyway), dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, item.status);

        submitSan(activity, "SAN0003");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.item_check_in_out_status, string(R.string.checked_out)), text(activity, R.id.tv_check_in_out));
        assertEquals(2, State.get().lastTrack(item.id).actionType);
        assertEquals(2, item.status);
    }
}
