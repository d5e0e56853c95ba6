/*
 * Drives the Load Item screen opened from home at MAIN-AN1 and checks both its labels and the item
 * and bottle records in the stub server's State. Scanning a plain item's SAN loads its next
 * bottle. Each repeat scan of that SAN advances the bottle count and shows the bottle before it as
 * disposed. Warnings come as dialogs, answered with the positive or negative button, and only
 * acceptance moves the item. A serialized item opens the bottle screen instead, where a scanned
 * bottle barcode must belong to that item.
 */
package com.nt.materialmanagement.ui;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.ui.loaditems.LoadBottleFragment;
import com.nt.materialmanagement.ui.loaditems.LoadItemOrBottleFragment;
import com.nt.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Loading an item or its next bottle, the confirmations, and a serialized item's bottles. */
@RunWith(StubServerTestRunner.class)
public class LoadItemTest {

    /**
     * JUnit calls this before each test method, so every test starts from reset.
     */
    @Before
    public void setUp() {
        reset();
    }

    /**
     * MAIN-AN1 is the analyzer location, which these tests expect as location id 4.
     */
    private static MainActivity loadScreen() {
        return homeAt("Load Item", "MAIN-AN1");
    }

    @Test
    public void loadsTheNextBottleAndDisposesTheOneInUse() {
        MainActivity activity = loadScreen();
        assertTrue(screen(activity) instanceof LoadItemOrBottleFragment);
        // A first load of SAN0006 shows bottle 1 of 3 at the analyzer, with check-in as the action
        // and no disposed section.
        submitSan(activity, "SAN0006");
        assertEquals("1 of 3", text(activity, R.id.tv_bottle_no));
        assertEquals("Analyzer A1", text(activity, R.id.tv_new_location));
        assertEquals(string(R.string.active_item_status), text(activity, R.id.tv_new_status));
        assertEquals(string(R.string.check_in_status), text(activity, R.id.tv_action));
        assertFalse(activity.findViewById(R.id.ll_section_disposed_bottle).isShown());

        // Loading the same SAN again moves to bottle 2 of 3 and reports bottle 1 as disposed.
        submitSan(activity, "SAN0006");
        assertEquals("2 of 3", text(activity, R.id.tv_bottle_no));
        assertTrue(activity.findViewById(R.id.ll_section_disposed_bottle).isShown());
        assertEquals("1 (Chemistry Reagent Pack)", text(activity, R.id.tv_disposed_bottle_no));

        // A different item hides the disposed section again.
        submitSan(activity, "SAN0002");
        assertEquals("SAN0002", text(activity, R.id.tv_item_san));
        assertFalse(activity.findViewById(R.id.ll_section_disposed_bottle).isShown());
    }

    @Test
    public void anExpiredItemLoadsOnlyAnyway() {
        MainActivity activity = loadScreen();
        // Declining the expired warning leaves the item at location 1. Accepting it on the next
        // scan moves it to 4.
        submitSan(activity, "SAN0003");
        assertTrue(dialogMessage().contains("expired"));
        press(BUTTON_NEGATIVE);
        assertEquals(1, State.get().item("SAN0003").locationId);

        submitSan(activity, "SAN0003");
        press(BUTTON_POSITIVE);
        assertEquals(4, State.get().item("SAN0003").locationId);
        assertEquals("Analyzer A1", text(activity, R.id.tv_new_location));
    }

    @Test
    public void aFullAnalyzerAndASimilarItemAskInTurn() {
        MainActivity activity = loadScreen();
        // Two loaded items fill the analyzer, so the third asks first about the maximum of 2 and
        // then about a similar item. The item stays at location 6 until both questions are
        // accepted.
        submitSan(activity, "SAN0001");
        submitSan(activity, "SAN0002");
        submitSan(activity, "SAN0007");
        assertTrue(dialogMessage().contains("maximum of 2"));
        press(BUTTON_POSITIVE);
        assertTrue(dialogMessage().contains("similar"));
        assertEquals(6, State.get().item("SAN0007").locationId);
        press(BUTTON_POSITIVE);
        assertEquals(4, State.get().item("SAN0007").locationId);
    }

    @Test
    public void anUnknownItemAndAnEmptySanAreRefused() {
        MainActivity activity = loadScreen();
        // Pressing scan with the field empty marks the field as required.
        click(activity, R.id.btn_scan);
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.met_item_san));
        submitSan(activity, "NOSUCH");
        // A SAN that matches no item is refused with a dialog.
        assertTrue(dialogMessage().contains("No item"));
    }

    @Test
    public void aSerializedItemLoadsTheScannedBottle() {
        MainActivity activity = loadScreen();
        // SAN0005 opens the bottle screen, and its second bottle starts unloaded, with
        // loadedLocationId 0.
        submitSan(activity, "SAN0005");
        assertTrue(screen(activity) instanceof LoadBottleFragment);
        List<State.Bottle> bottles = State.get().item("SAN0005").bottles;
        assertEquals(0, bottles.get(1).loadedLocationId);

        // Scanning that bottle shows it as 2 of 4 with 3 listed entries, and records the analyzer,
        // id 4, on the bottle.
        scan(activity, R.id.iv_scan, "BTL0005-2");
        assertEquals("BTL0005-2", text(activity, R.id.tv_bottle_barcode));
        assertEquals("2 of 4", text(activity, R.id.tv_loaded_bottle_no));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_loaded_sub_item_gs1)).getAdapter().getItemCount());
        assertEquals(4, bottles.get(1).loadedLocationId);

        // A barcode from another item's bottles is refused with a dialog naming that item.
        type(activity, R.id.met_bottle_barcode, "BTL0090-1");
        click(activity, R.id.btn_scan);
        assertTrue(dialogMessage().contains("belongs to SAN0090"));
    }
}
