package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Spinner;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.ui.generatedispatchlist.GenerateDispatchListFragment;
import com.nt.stubserver.State;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** Job 7: generating a dispatch list from scanned SANs, normal and return mode, and opening its PDF. */
@RunWith(StubServerTestRunner.class)
public class GenerateDispatchListTest {

    @Before
    public void setUp() {
        reset();
    }

    static MainActivity open(String label) {
        MainActivity activity = home();
        homeButton(activity, label);
        chooseLocation(activity, "MAIN-STORE");
        return activity;
    }

    static void submit(MainActivity activity, String san) {
        type(activity, R.id.met_item_san, san);
        click(activity, R.id.btn_scan);
    }

    /** Opens a hidden spinner through its field and chooses the row showing label. */
    static void pick(MainActivity activity, int fieldId, int spinnerId, String label) {
        Spinner spinner = activity.findViewById(spinnerId);
        waitFor(() -> position(spinner, label) >= 0);
        click(activity, fieldId);
        dialog().getListView().performItemClick(null, position(spinner, label), 0);
        settle();
        assertEquals(label, text(activity, fieldId));
    }

    private static int position(Spinner spinner, String label) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i))))
                return i;
        return -1;
    }

    static int rows(MainActivity activity) {
        return ((ListView) activity.findViewById(R.id.lv_items)).getAdapter().getCount();
    }

    /** Waits until the download dialog saved listCode.pdf and tried to open it (no viewer here); checks its title. */
    static void downloaded(String listCode) {
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), listCode + ".pdf");
        waitFor(() -> string(R.string.pdf_viewer_error).equals(ShadowToast.getTextOfLatestToast()));
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertTrue(new PDFTextStripper().getText(document).contains(" list " + listCode));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static State.DispatchList lastList() {
        return State.get().dispatchLists.get(State.get().dispatchLists.size() - 1);
    }

    @Test
    public void scannedItemsBecomeAListWhosePdfOpens() {
        MainActivity activity = open("Generate Dispatch List");
        assertTrue(screen(activity) instanceof GenerateDispatchListFragment);
        scan(activity, R.id.iv_scan, "SAN0001");
        submit(activity, "SAN0002");
        assertEquals(2, rows(activity));
        pick(activity, R.id.met_branches, R.id.sp_branches, "North Branch");
        pick(activity, R.id.met_locations, R.id.sp_locations, "North Store");
        type(activity, R.id.til_receiver, "Nora");
        click(activity, R.id.btn_done);

        State.DispatchList list = lastList();
        downloaded(list.listCode);
        assertEquals(0, rows(activity));
        assertEquals(1, list.originLocationId);
        assertEquals(6, list.destinationLocationId);
        assertEquals("Nora", list.receiver);
        assertEquals(2, list.lines.size());
        assertEquals(State.get().item("SAN0002").id, list.lines.get(1).itemId);
        assertEquals(2, State.get().lastTrack(list.lines.get(0).itemId).actionType);
        submit(activity, "SAN0001");
        assertEquals("The item SAN0001 is already on the dispatch list " + list.listCode + ".", dialogMessage());
    }

    @Test
    public void aReturnListCarriesItsFlagAndReason() {
        MainActivity activity = open("Generate Dispatch List");
        click(activity, R.id.cb_return_items);
        pick(activity, R.id.met_reasons, R.id.sp_reasons, "Wrong item delivered");
        pick(activity, R.id.met_locations, R.id.sp_locations, "Main Store");
        scan(activity, R.id.iv_scan, "SAN0005");
        type(activity, R.id.til_receiver, "Ruth");
        click(activity, R.id.btn_done);

        State.DispatchList list = lastList();
        downloaded(list.listCode);
        assertTrue(list.toBeReturned);
        assertEquals(2, list.returnReasonId);
        assertEquals(1, list.destinationLocationId);
    }

    @Test
    public void badScansAndIncompleteListsShowTheirMessages() {
        State.get().location(2).active = false;
        int lists = State.get().dispatchLists.size();
        MainActivity activity = open("Generate Dispatch List");
        submit(activity, " ");
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.met_item_san));
        click(activity, R.id.btn_done);
        assertEquals(string(R.string.no_available_items_in_list), ShadowToast.getTextOfLatestToast());
        submit(activity, "NOSUCH");
        assertEquals("The SAN NOSUCH is not known.", dialogMessage());
        submit(activity, "SAN0007");
        assertEquals("The item SAN0007 is not at this location.", dialogMessage());

        submit(activity, "SAN0003");
        assertEquals("The item SAN0003 is expired. Add it anyway?", dialogMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, rows(activity));
        submit(activity, "SAN0001");
        submit(activity, "SAN0001");
        assertEquals(string(R.string.item_exists_in_list), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(activity));

        type(activity, R.id.til_receiver, "Nora");
        click(activity, R.id.btn_done);
        assertEquals(string(R.string.this_field_is_required), error(activity, R.id.met_locations));
        assertEquals(lists, State.get().dispatchLists.size());

        ListView items = activity.findViewById(R.id.lv_items);
        items.getAdapter().getView(0, null, items).findViewById(R.id.btn_cancel).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(activity));
    }
}
