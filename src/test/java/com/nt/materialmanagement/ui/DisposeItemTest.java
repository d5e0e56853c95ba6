/*
 * Each test resets the stub server and opens Dispose Item at MAIN-DISPOSE. It types a SAN and
 * presses dispose, then either checks the result or works through the bottles dialog fragment when
 * one opens. The dialog has two panels. One takes counts of new and active bottles. The other
 * takes a reason, comments and a user name and password. The tests check what the stub State
 * recorded after each step.
 */
package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.ui.disposeitem.DisposeBottlesDialogFragment;
import com.nt.materialmanagement.ui.disposeitem.DisposeItemFragment;
import com.nt.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Dispose an item, normally, by bottle counts, or with a reason and credentials. */
@RunWith(StubServerTestRunner.class)
public class DisposeItemTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        reset();
        activity = home();
        homeButton(activity, "Dispose Item");
        // MAIN-DISPOSE is the location the items move to: location 5, shown as Disposal Room.
        chooseLocation(activity, "MAIN-DISPOSE");
    }

    private void dispose(String san) {
        type(activity, R.id.met_item_san, san);
        click(activity, R.id.btn_dispose);
    }

    /** The bottles dialog's view, null when it is not open. */
    private View bottlesDialog() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof DisposeBottlesDialogFragment)
                return f.requireView();
        return null;
    }

    @Test
    public void disposesAPlainItemThenItemInfoShowsItDisposed() {
        assertTrue(screen(activity) instanceof DisposeItemFragment);
        // A plain item is disposed at once: status 3, location 5 and a last track of action type
        // 3.
        dispose("SAN0001");
        assertTrue(activity.findViewById(R.id.item_data).isShown());
        assertEquals("SAN0001", text(activity, R.id.tv_item_san));
        assertEquals("Disposal Room", text(activity, R.id.tv_new_location));
        assertEquals(string(R.string.disposed_item_status), text(activity, R.id.tv_new_status));
        State.Item item = State.get().item("SAN0001");
        assertEquals(3, item.status);
        assertEquals(5, item.locationId);
        assertEquals(3, State.get().lastTrack(item.id).actionType);

        // Disposing the same SAN again is refused with a dialog.
        dispose("SAN0001");
        assertTrue(dialogMessage().contains("already disposed"));

        // Item Info, opened from home, now shows the disposed status.
        activity.getSupportFragmentManager().popBackStackImmediate();
        homeButton(activity, "Check Item Info");
        type(activity, R.id.met_item_san, "SAN0001");
        click(activity, R.id.btn_scan);
        assertEquals(string(R.string.disposed_item_status), text(activity, R.id.tv_status_ll_valid_san));
    }

    @Test
    public void bottleCountsThenReasonWithCredentials() {
        State.Item item = State.get().item("SAN0006");
        // Setting bottle 0 to status 2 gives the item one active bottle, so the bottles dialog
        // opens.
        item.bottles.get(0).status = 2;
        dispose("SAN0006");
        View d = bottlesDialog();
        assertTrue(d.findViewById(R.id.ll_dispose_dialog).isShown());
        // Five new and zero active bottles is refused with an invalid-value error. Zero new and
        // one active disposes bottle 0 (status 3), while the item keeps status 1.
        type(d, R.id.til_new_bottle, "5");
        type(d, R.id.til_active_bottle, "0");
        click(d, R.id.btn_dispose);
        assertEquals(string(R.string.msg_invalid_value), error(d, R.id.til_new_bottle));
        type(d, R.id.til_new_bottle, "0");
        type(d, R.id.til_active_bottle, "1");
        click(d, R.id.btn_dispose);
        assertNull(bottlesDialog());
        assertEquals("1", text(activity, R.id.tv_active_bottles));
        assertEquals(3, item.bottles.get(0).status);
        assertEquals(1, item.status);

        dispose("SAN0006");
        d = bottlesDialog();
        // Disposing one new bottle switches the dialog to the abnormal panel, whose reason
        // defaults to "Other".
        type(d, R.id.til_new_bottle, "1");
        type(d, R.id.til_active_bottle, "0");
        click(d, R.id.btn_dispose);
        assertTrue(d.findViewById(R.id.ll_dispose_abnormal_dialog).isShown());
        settle();
        assertEquals("Other", dialogText(d, R.id.met_reasons));
        type(d, R.id.til_user_name, "admin");
        type(d, R.id.til_user_password, "wrong");
        click(d, R.id.btn_abnormal_dispose);
        // Comments are required before the credentials are checked. A wrong password is rejected
        // and leaves bottle 1 at status 1.
        assertEquals(string(R.string.this_field_is_required), error(d, R.id.til_comments));
        type(d, R.id.til_comments, "Cracked");
        click(d, R.id.btn_abnormal_dispose);
        assertTrue(dialogMessage().contains("Invalid user name or password"));
        assertEquals(1, item.bottles.get(1).status);
        type(d, R.id.til_user_name, "admin");
        type(d, R.id.til_user_password, "admin123");
        // Correct credentials dispose bottle 1 and record reason 1 with the comments on the last
        // track.
        click(d, R.id.btn_abnormal_dispose);
        assertNull(bottlesDialog());
        assertEquals("1", text(activity, R.id.tv_new_bottles));
        assertEquals(3, item.bottles.get(1).status);
        State.Track t = State.get().lastTrack(item.id);
        assertEquals(1, t.disposeReasonId);
        assertEquals("Cracked", t.comments);
    }

    @Test
    public void abnormalDisposalOfAPlainItemAndAnEmptySan() {
        // Pressing dispose with an empty SAN gives the required error.
        click(activity, R.id.btn_dispose);
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.met_item_san));

        // With the abnormal box ticked, the dialog opens on the reason panel with the count panel
        // hidden.
        click(activity, R.id.cb_abnormal_dispose);
        dispose("SAN0002");
        View d = bottlesDialog();
        assertFalse(d.findViewById(R.id.ll_dispose_dialog).isShown());
        settle();
        ((Spinner) d.findViewById(R.id.sp_reasons)).setSelection(2);
        settle();
        assertEquals("Contaminated", dialogText(d, R.id.met_reasons));
        type(d, R.id.til_user_name, "admin");
        type(d, R.id.til_user_password, "admin123");
        click(d, R.id.btn_abnormal_dispose);
        assertNull(bottlesDialog());
        assertEquals(string(R.string.disposed_item_status), text(activity, R.id.tv_new_status));
        State.Item item = State.get().item("SAN0002");
        assertEquals(3, item.status);
        assertEquals(3, State.get().lastTrack(item.id).disposeReasonId);
    }

    /**
     * Reads text inside the given root, so it can reach the dialog's views rather than the
     * activity's.
     */
    private static String dialogText(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
