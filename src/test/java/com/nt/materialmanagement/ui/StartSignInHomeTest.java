/*
 * Covers the app's start: client setup by code, sign in, the home screen of privilege buttons,
 * each action's location chooser, logout, and calls that fail or lose authorization. Tests reach
 * home through launch, home and homeButton. They change the stub server's State between steps to
 * make the server refuse, for example by making the client inactive after setup or by clearing the
 * tokens. AppDataManager's stored values are checked alongside the screen, such as whether client
 * setup passed, the client id and the location id. A second launch shows what persists.
 */
package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.models.UserLocations;
import com.nt.materialmanagement.ui.Home.HomeFragment;
import com.nt.materialmanagement.ui.StockTaking.StockTakingFragment;
import com.nt.materialmanagement.ui.checkinoutitems.CheckInOutItemsFragment;
import com.nt.materialmanagement.ui.checkiteminfo.CheckItemInfoFragment;
import com.nt.materialmanagement.ui.clientsetup.ClientSetupFragment;
import com.nt.materialmanagement.ui.login.LoginFragment;
import com.nt.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Client setup, sign in, home with its location chooser, logout, an expired token. */
@RunWith(StubServerTestRunner.class)
public class StartSignInHomeTest {

    /**
     * JUnit runs this before each test method.
     */
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void clientSetupChecksTheCodeThenOpensLogin() {
        MainActivity activity = launch();
        assertTrue(screen(activity) instanceof ClientSetupFragment);
        // Proceed with an empty code marks the field.
        click(activity, R.id.btn_proceed);
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.til_client_code));

        type(activity, R.id.til_client_code, "nobody");
        click(activity, R.id.btn_proceed);
        assertEquals("No client is set up for the code nobody.", dialogMessage());
        assertTrue(screen(activity) instanceof ClientSetupFragment);

        // A code padded with spaces is still accepted, and client id 1 is then stored.
        type(activity, R.id.til_client_code, " demo ");
        click(activity, R.id.btn_proceed);
        assertTrue(screen(activity) instanceof LoginFragment);
        assertTrue(AppDataManager.getInstance(activity).isClientSetupPassed());
        assertEquals(1, AppDataManager.getInstance(activity).getClientId());
    }

    @Test
    public void signInShowsOneButtonPerPrivilegeAndIsRemembered() {
        MainActivity activity = home("admin", "admin123", true);
        assertTrue(screen(activity) instanceof HomeFragment);
        RecyclerView buttons = activity.findViewById(R.id.rv_home);
        // Home must hold exactly one button per privilege of user 1 in State.
        assertEquals(State.get().user(1).privileges.size(), buttons.getAdapter().getItemCount());
        assertEquals(string(R.string.fragment_home), activity.getSupportActionBar().getTitle().toString());

        // A fresh launch opens home directly, so the sign-in was kept.
        assertTrue(screen(launch()) instanceof HomeFragment);
    }

    @Test
    public void aRotatedScreenStaysOpen() {
        home();
        // After rotation home is shown again, not the start screen.
        assertTrue(screen(rotate()) instanceof HomeFragment);
    }

    @Test
    public void signInRejectsEmptyFieldsAndAWrongPassword() {
        // An empty password marks its field. A wrong one shows the server's dialog and stays on
        // login.
        MainActivity activity = home("admin", "", false);
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.til_user_password));
        type(activity, R.id.til_user_password, "wrong");
        click(activity, R.id.btn_login);
        assertEquals("Invalid user name or password.", dialogMessage());
        assertTrue(screen(activity) instanceof LoginFragment);
    }

    @Test
    public void anInactiveClientGoesBackToClientSetup() {
        MainActivity activity = launch();
        type(activity, R.id.til_client_code, "demo");
        click(activity, R.id.btn_proceed);
        // The client is made inactive only after setup has passed, so sign in sends the app back
        // to client setup and clears the setup flag.
        State.get().client(1).active = false;
        type(activity, R.id.til_user_name, "admin");
        type(activity, R.id.til_user_password, "admin123");
        click(activity, R.id.btn_login);
        assertTrue(screen(activity) instanceof ClientSetupFragment);
        assertFalse(AppDataManager.getInstance(activity).isClientSetupPassed());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity activity = home();
        homeButton(activity, "Check Item Info");
        assertTrue(screen(activity) instanceof CheckItemInfoFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        homeButton(activity, "Stock Taking");
        assertTrue(screen(activity) instanceof StockTakingFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();

        // chosen from the chooser's list (the field left empty)
        homeButton(activity, "Check In / Check Out Items");
        // Row 1 of the spinner is Main Lab Store, which becomes location id 2 once Continue is
        // pressed.
        View chooser = chooser(activity).requireView();
        ((Spinner) chooser.findViewById(R.id.sp_locations)).setSelection(1);
        click(chooser, R.id.btn_continue);
        assertTrue(screen(activity) instanceof CheckInOutItemsFragment);
        assertEquals("Main Lab Store", text(activity, R.id.tv_location));
        assertEquals(2, AppDataManager.getInstance(activity).getLocationId());
    }

    /** Each action's chooser lists only the user's locations of the types that action takes. */
    @Test
    public void theLocationChooserListsEachActionsLocationTypes() {
        MainActivity activity = home();
        // Each row pairs a home button's label with the codes its chooser must list, in spinner
        // order and separated by single spaces.
        String[][] lists = {
                {"Check In / Check Out Items", "MAIN-STORE MAIN-LAB MAIN-BENCH MAIN-AN1 NORTH-STORE NORTH-OLD"},
                {"Check In Dispatch List", "MAIN-STORE MAIN-LAB NORTH-STORE NORTH-OLD"},
                {"Generate Dispatch List", "MAIN-STORE MAIN-LAB NORTH-STORE NORTH-OLD"},
                {"Load Item", "MAIN-BENCH MAIN-AN1"}, {"Unload Item", "MAIN-BENCH MAIN-AN1"},
                {"Reprint Dispatch List", "MAIN-STORE NORTH-STORE NORTH-OLD"},
                {"Return Items", "MAIN-STORE NORTH-STORE NORTH-OLD"}, {"Dispose Item", "MAIN-DISPOSE"}};
        // For each action the chooser is opened, its codes are joined and compared, and then it is
        // cancelled so the next button is pressed from home.
        for (String[] list : lists) {
            homeButton(activity, list[0]);
            View chooser = chooser(activity).requireView();
            SpinnerAdapter adapter = ((Spinner) chooser.findViewById(R.id.sp_locations)).getAdapter();
            StringBuilder codes = new StringBuilder();
            for (int i = 0; i < adapter.getCount(); i++)
                codes.append(i == 0 ? "" : " ").append(((UserLocations) adapter.getItem(i)).location.code);
            // The label is the assertion message, so a failure names the action.
            assertEquals(list[0], list[1], codes.toString());
            click(chooser, R.id.btn_cancel);
        }
    }

    @Test
    public void theLocationChooserRejectsUnknownAndInactiveCodes() {
        MainActivity activity = home();
        homeButton(activity, "Check In / Check Out Items");
        // An unknown code and an inactive one each show their own message, and home is still open
        // after both.
        refused(activity, "NOWHERE", R.string.you_have_no_access_to_this_location);
        refused(activity, "NORTH-OLD", R.string.inactive_location);
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    /**
     * Enters the code in the open chooser, checks the dialog's message and closes it with the
     * positive button.
     */
    private static void refused(MainActivity activity, String code, int message) {
        chooseLocation(activity, code);
        assertEquals(string(message), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void logoutReturnsToLoginForGood() {
        MainActivity activity = home("admin", "admin123", true);
        // The logout menu item is clicked through Robolectric's activity shadow, and settle is
        // called before the screen is checked.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_logout));
        settle();
        assertTrue(screen(activity) instanceof LoginFragment);
        // A fresh launch also opens login, so the remembered sign-in is gone.
        assertTrue(screen(launch()) instanceof LoginFragment);
    }

    @Test
    public void aFailedCallShowsItsErrorAndAnExpiredTokenShowsLogin() {
        MainActivity activity = home();
        State.UserLocation row = State.get().userLocations.get(0);
        row.locationId = 99; // a row naming no location: the server fails with HTTP 500
        homeButton(activity, "Dispose Item");
        // The failure reaches the user as a toast reading ServerError, and home stays.
        assertEquals("ServerError", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof HomeFragment);
        // The altered row also makes MAIN-STORE unreachable in the chooser, which is then
        // cancelled.
        refused(activity, "MAIN-STORE", R.string.you_have_no_access_to_this_location);
        click(chooser(activity).requireView(), R.id.btn_cancel);

        // With the row restored but every token removed, the next call is refused as unauthorized:
        // a toast, then the login screen.
        row.locationId = 1;
        State.get().tokens.clear();
        homeButton(activity, "Dispose Item");
        assertEquals(string(R.string.auth_failure_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof LoginFragment);
    }
}
