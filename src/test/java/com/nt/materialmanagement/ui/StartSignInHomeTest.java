package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.controllers.AppDataManager;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-3: client setup, sign in, home with its location chooser, logout, an expired token. */
@RunWith(StubServerTestRunner.class)
public class StartSignInHomeTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void clientSetupChecksTheCodeThenOpensLogin() {
        MainActivity activity = launch();
        assertTrue(screen(activity) instanceof ClientSetupFragment);
        click(activity, R.id.btn_proceed);
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.til_client_code));

        type(activity, R.id.til_client_code, "nobody");
        click(activity, R.id.btn_proceed);
        assertTrue(dialogMessage() != null);
        assertTrue(screen(activity) instanceof ClientSetupFragment);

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
        assertEquals(State.get().user(1).privileges.size(), buttons.getAdapter().getItemCount());
        assertEquals(string(R.string.fragment_home), activity.getSupportActionBar().getTitle().toString());

        assertTrue(screen(launch()) instanceof HomeFragment);
    }

    @Test
    public void signInRejectsEmptyFieldsAndAWrongPassword() {
        MainActivity activity = home("admin", "", false);
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.til_user_password));
        type(activity, R.id.til_user_password, "wrong");
        click(activity, R.id.btn_login);
        assertTrue(dialogMessage() != null);
        assertTrue(screen(activity) instanceof LoginFragment);
    }

    @Test
    public void anInactiveClientGoesBackToClientSetup() {
        MainActivity activity = launch();
        type(activity, R.id.til_client_code, "demo");
        click(activity, R.id.btn_proceed);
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

        homeButton(activity, "Check In / Check Out Items");
        chooseLocation(activity, "MAIN-STORE");
        assertTrue(screen(activity) instanceof CheckInOutItemsFragment);
        assertEquals(1, AppDataManager.getInstance(activity).getLocationId());
    }

    @Test
    public void theLocationChooserRejectsBadCodes() {
        MainActivity activity = home();
        homeButton(activity, "Load Item");
        chooseLocation(activity, "NOWHERE");
        assertEquals(string(R.string.you_have_no_access_to_this_location), dialogMessage());
        chooseLocation(activity, "MAIN-STORE");
        assertEquals(string(R.string.you_have_no_access_to_this_location), dialogMessage());
        chooseLocation(activity, "NORTH-OLD");
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    @Test
    public void logoutReturnsToLoginForGood() {
        MainActivity activity = home("admin", "admin123", true);
        screen(activity).onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        settle();
        assertTrue(screen(activity) instanceof LoginFragment);
        assertTrue(screen(launch()) instanceof LoginFragment);
    }

    @Test
    public void anExpiredTokenShowsLogin() {
        MainActivity activity = home();
        State.get().tokens.clear();
        homeButton(activity, "Dispose Item");
        assertEquals(string(R.string.auth_failure_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof LoginFragment);
    }
}
