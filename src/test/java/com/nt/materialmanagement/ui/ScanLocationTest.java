/*
 * Checks the Scan Location screen reached from home. A location code, scanned or typed, opens a
 * home screen chosen by that location's type and stores the location in AppDataManager. Store
 * codes open the store home; analyzer and bench codes open the analyzer home, each with a
 * different title; a lab code opens check-in/out; and a disposal code opens the dispose screen.
 * The helpers give every test the same route to the screen, the same typed submission and the same
 * check that a refused code keeps the screen open.
 */
package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.ui.analyzerhome.AnalyzerHomeFragment;
import com.nt.materialmanagement.ui.checkinoutitems.CheckInOutItemsFragment;
import com.nt.materialmanagement.ui.disposeitem.DisposeItemFragment;
import com.nt.materialmanagement.ui.loaditems.LoadItemOrBottleFragment;
import com.nt.materialmanagement.ui.scanlocation.ScanLocationFragment;
import com.nt.materialmanagement.ui.storehome.StoreHomeFragment;
import com.nt.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Scanning a location code opens that location's home screen. */
@RunWith(StubServerTestRunner.class)
public class ScanLocationTest {

    /**
     * JUnit runs this before each test method.
     */
    @Before
    public void setUp() {
        reset();
    }

    /**
     * Opens home, presses Scan Location and confirms that screen before handing back the activity.
     */
    private static MainActivity scanLocation() {
        MainActivity activity = home();
        homeButton(activity, "Scan Location");
        assertTrue(screen(activity) instanceof ScanLocationFragment);
        return activity;
    }

    /**
     * Types the code into the location field and presses scan, the typed counterpart to scanning
     * with the icon.
     */
    private static void submit(MainActivity activity, String code) {
        type(activity, R.id.til_location_id, code);
        click(activity, R.id.btn_scan);
    }

    /** Submits the code, checks the dialog's title, closes it and checks the screen stays. */
    private static void refused(MainActivity activity, String code, int title) {
        submit(activity, code);
        // These refusals differ by title, so the title is read from AppCompat's alert title view
        // rather than from the message.
        assertEquals(string(title), ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen(activity) instanceof ScanLocationFragment);
    }

    @Test
    public void aScannedStoreOrAnalyzerCodeOpensItsHome() {
        MainActivity activity = scanLocation();
        // MAIN-STORE is Main Store in Main Branch, id 1. The stored request web location must
        // equal the id of the first device access in State.
        scan(activity, R.id.iv_scan, "MAIN-STORE");
        assertTrue(screen(activity) instanceof StoreHomeFragment);
        assertEquals("Main Store", text(activity, R.id.tv_location));
        assertEquals("Main Branch", text(activity, R.id.tv_branch));
        AppDataManager data = AppDataManager.getInstance(activity);
        assertEquals(1, data.getLocationId());
        assertEquals(1, data.getUserLocationId());
        assertEquals(State.get().deviceAccesses.get(0).id, data.getRequestWebLocation());

        // From store home, the check-in/out icon keeps the same location, and change location
        // leads back to scanning.
        click(activity, R.id.iv_check_in_out);
        assertTrue(screen(activity) instanceof CheckInOutItemsFragment);
        assertEquals("Main Store", text(activity, R.id.tv_location));
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(activity, R.id.iv_change_location);
        assertTrue(screen(activity) instanceof ScanLocationFragment);

        // MAIN-AN1 opens the analyzer home with its own title, shows the analyzer's name and
        // stores analyzer id 1.
        submit(activity, "MAIN-AN1");
        assertTrue(screen(activity) instanceof AnalyzerHomeFragment);
        assertEquals(string(R.string.fragment_analyzer_home_title), activity.getSupportActionBar().getTitle().toString());
        assertEquals("Chem Analyzer 1", text(activity, R.id.tv_analyzer));
        assertEquals(1, AppDataManager.getInstance(activity).getAnalyzerId());
        click(activity, R.id.iv_load_item);
        assertTrue(screen(activity) instanceof LoadItemOrBottleFragment);
    }

    @Test
    public void theLocationTypeChoosesTheScreen() {
        MainActivity activity = scanLocation();
        submit(activity, "MAIN-LAB");
        assertTrue(screen(activity) instanceof CheckInOutItemsFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        submit(activity, "MAIN-DISPOSE");
        assertTrue(screen(activity) instanceof DisposeItemFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        // MAIN-BENCH opens the same analyzer home, but with the manual operations title and no
        // visible analyzer name.
        submit(activity, "MAIN-BENCH");
        assertTrue(screen(activity) instanceof AnalyzerHomeFragment);
        assertEquals(string(R.string.fragment_manual_operations_home_title), activity.getSupportActionBar().getTitle().toString());
        assertFalse(activity.findViewById(R.id.tv_analyzer).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unknownInactiveAndEmptyCodesAreRefused() {
        MainActivity activity = scanLocation();
        // A single space counts as empty and marks the field. An unknown code is titled as an
        // error and NORTH-OLD as inactive.
        submit(activity, " ");
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.til_location_id));
        refused(activity, "NOWHERE", R.string.error);
        refused(activity, "NORTH-OLD", R.string.inactive);
    }
}
