/*
 * Drives the Stock Taking screen from home: starting or joining a session, batch scans through the
 * camera scanner activity, the paged list of scanned SANs, and the PDF reports. Batch codes are
 * presented to BarcodeCamera inside the scanner and sent with Done. The screen's remaining and
 * scanned counters and the server's session records are then compared. Reports are read back from
 * the downloaded PDF named in the viewer intent the app starts, and setUp makes that intent
 * resolvable by registering a PDF viewer with Robolectric's package manager.
 */
package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;
import com.nt.materialmanagement.TestSupport;
import com.nt.materialmanagement.barcodeReader.LiveBarcodeScanningActivity;
import com.nt.materialmanagement.barcodeReader.camera.BarcodeCamera;
import com.nt.materialmanagement.ui.StockTaking.StockSansDialogFragment;
import com.nt.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Stock taking with its batch scan, the scanned list and the report PDF. */
@RunWith(StubServerTestRunner.class)
public class StockTakingTest {

    @Before
    public void setUp() throws Exception {
        reset();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
        pm.addActivityIfNotPresent(viewer);
        // The filter matches view intents in the default category for the application/pdf type.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        pm.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void startScanViewAndPrintFromHome() throws Exception {
        // Adds 52 active items, X1 to X52, at location 1, so a second batch runs past one page of
        // 50.
        for (int i = 1; i <= 52; i++)
            State.get().items.add(item(5000 + i, "X" + i));
        MainActivity a = stockTaking();
        assertEquals("Main Branch", text(a, R.id.met_branches));
        assertEquals("Main Store", text(a, R.id.met_locations));
        click(a, R.id.btn_start);
        // Start creates session 1, and the screen names it.
        assertEquals(string(R.string.session_id_value, "1"), text(a, R.id.tv_session_id_to_open));
        // Remaining counts are read right after start as the baseline for later subtraction.
        // Remaining new must equal State's items at location 1 with status 1, and remaining active
        // must include the 52 added items.
        int newLeft = number(a, R.id.tv_remaining_new_value), activeLeft = number(a, R.id.tv_remaining_active_value);
        assertEquals(State.get().items.stream().filter(i -> i.locationId == 1 && i.status == 1).count(), newLeft);
        assertTrue(activeLeft > 52);
        // Print is disabled before any scan.
        assertFalse(a.findViewById(R.id.btn_print).isEnabled());

        // Four codes are sent with SAN0001 twice, so the scanned list holds 3 distinct codes.
        LiveBarcodeScanningActivity scanner = scanner(a, "SAN0001", "SAN0002", "SAN0001", "SAN0005");
        View root = scanner.getWindow().getDecorView();
        click(root, R.id.btn_view_scanned);
        View review = scanner.getSupportFragmentManager().findFragmentByTag("scanned_items").requireView();
        RecyclerView codes = review.findViewById(R.id.rv_scanned_items);
        assertEquals(3, codes.getAdapter().getItemCount());
        // Searching 0005 filters the list down to one code, and waitFor lets the filtered count
        // arrive.
        type(review, R.id.met_search_items, "0005");
        waitFor(() -> codes.getAdapter().getItemCount() == 1);
        click(review, R.id.ib_close);
        click(root, R.id.btn_done);
        // Done reports 3 items, 2 counted as new and 1 as active, so remaining new drops by 2.
        assertEquals("3 items added to session 1.", dialogMessage());
        assertEquals("2", text(a, R.id.tv_scanned_new_value));
        assertEquals("1", text(a, R.id.tv_scanned_active_value));
        assertEquals(newLeft - 2, number(a, R.id.tv_remaining_new_value));

        // The second batch sends X1 to X52 plus SAN0001 again and reports 52 added, so the repeat
        // is not counted. Remaining active drops by 53 in all: 1 from the first batch plus 52
        // here.
        scanner = scanner(a);
        for (int i = 1; i <= 52; i++)
            BarcodeCamera.present("X" + i);
        BarcodeCamera.present("SAN0001");
        click(scanner.getWindow().getDecorView(), R.id.btn_done);
        assertEquals("52 items added to session 1.", dialogMessage());
        assertEquals(activeLeft - 53, number(a, R.id.tv_remaining_active_value));

        click(a, R.id.btn_view_details);
        Fragment details = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StockSansDialogFragment).findFirst().get();
        RecyclerView list = details.requireView().findViewById(R.id.rv_stock);
        // The details list opens with 50 rows. Scrolling to position 49 loads the rest, 55 in all
        // (3 + 52), and scrolling to 54 must load no more.
        assertEquals(50, list.getAdapter().getItemCount());
        list.scrollToPosition(49);
        waitFor(() -> list.getAdapter().getItemCount() == 55);
        settle();
        list.scrollToPosition(54);
        settle();
        assertEquals(55, list.getAdapter().getItemCount());
        click(details.requireView(), R.id.ib_close);

        // The printed report must contain a SAN from each batch, and Finish is shown afterwards.
        click(a, R.id.btn_print);
        String report = report(a, "1");
        assertTrue(report.contains("SAN0005"));
        assertTrue(report.contains("X52"));
        assertTrue(a.findViewById(R.id.btn_finish).isShown());
    }

    @Test
    public void joinByNumberShowsTheSessionAndResetOnlyClearsTheScreen() {
        // Adds an open session, number 7, at location 2, created by user 2, who has also joined
        // it, so the test can join it by number.
        State.StockSession ss = new State.StockSession();
        ss.id = 900;
        ss.sessionId = 7;
        ss.branchId = 1;
        ss.locationId = 2;
        ss.creatorId = 2;
        ss.createdDate = "2025-05-01T14:30:00";
        ss.open = true;
        ss.joinedUserIds.add(2);
        State.get().stockSessions.add(ss);
        MainActivity a = stockTaking();
        // Number 8 matches no open session.
        type(a, R.id.til_session_id, "8");
        click(a, R.id.btn_start);
        assertEquals("No open session has this number.", dialogMessage());

        type(a, R.id.til_session_id, "7");
        click(a, R.id.btn_start);
        assertEquals(string(R.string.session_id_value, "7"), text(a, R.id.tv_session_id_to_open));
        assertEquals("Main Lab Store", text(a, R.id.tv_location));
        assertEquals("Carl Clerk", text(a, R.id.tv_session_creator));
        // The joined names are separated by a comma with no space, and Start is disabled once the
        // session is joined.
        assertEquals("Carl Clerk,Ada Admin", text(a, R.id.tv_joined_users));
        assertFalse(a.findViewById(R.id.btn_start).isEnabled());

        // Reset clears the field and the session details on screen, but the server's session stays
        // open.
        click(a, R.id.btn_reset);
        assertEquals(string(R.string.session_ended_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextInputLayout) a.findViewById(R.id.til_session_id)).getEditText().getText().toString());
        assertFalse(a.findViewById(R.id.tv_session_id_to_open).isShown());
        assertTrue(a.findViewById(R.id.btn_start).isEnabled());
        assertTrue(ss.open);
    }

    @Test
    public void startWithoutALocationIsRequired() {
        // Removing branch 1's locations leaves the location drop-down empty, so Start marks it and
        // no session is created.
        State.get().locations.removeIf(l -> l.branchId == 1);
        MainActivity a = stockTaking();
        click(a, R.id.btn_start);
        assertEquals(string(R.string.this_field_is_required), error(a, R.id.met_locations));
        assertTrue(State.get().stockSessions.isEmpty());
    }

    @Test
    public void sansNotCountedAreReportedAndFinishResetsAndDownloadsTheFinalReport() throws Exception {
        MainActivity a = stockTaking();
        pick(a, R.id.met_branches, R.id.sp_branches, "North Branch");
        pick(a, R.id.met_locations, R.id.sp_locations, "North Store");
        click(a, R.id.btn_start);
        // At North Store, SAN0007 counts as active and SAN0001, which is at Main Store, is
        // reported as not counted. State records 1 scan, so NOPE is not recorded either.
        LiveBarcodeScanningActivity scanner = scanner(a, "SAN0007", "NOPE", "SAN0001");
        click(scanner.getWindow().getDecorView(), R.id.btn_done);
        assertEquals("SAN SAN0001 (Glucose Reagent) is New at Main Store and was not counted.", dialogMessage());
        assertEquals("1", text(a, R.id.tv_scanned_active_value));
        assertEquals(1, State.get().stockSessions.get(0).scans.size());

        // With the remaining-items box ticked, Finish resets the screen, and the final report
        // lists the remaining items, among them SAN0009.
        click(a, R.id.cb_show_remaining_in_report);
        click(a, R.id.btn_finish);
        assertEquals("The report of session 1 is ready.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.btn_scan_items).isShown());
        assertTrue(a.findViewById(R.id.btn_start).isEnabled());
        String report = report(a, "1");
        assertTrue(report.contains("Remaining items"));
        assertTrue(report.contains("SAN0009"));
    }

    /** Home's stock taking button, waiting until the first branch's locations are in. */
    private static MainActivity stockTaking() {
        // waitFor holds until the locations spinner has an adapter, and settle runs before the
        // activity is returned.
        MainActivity a = home();
        homeButton(a, "Stock Taking");
        waitFor(() -> ((Spinner) a.findViewById(R.id.sp_locations)).getAdapter() != null);
        settle();
        return a;
    }

    /** Opens the batch scanner from Scan items and presents the codes to the camera. */
    private static LiveBarcodeScanningActivity scanner(MainActivity a, String... codes) {
        // Every present call must return true, so each code reaches the camera.
        LiveBarcodeScanningActivity scanner = TestSupport.scanner(a, R.id.btn_scan_items);
        for (String code : codes)
            assertTrue(BarcodeCamera.present(code));
        return scanner;
    }

    /** Waits for the viewer opened on the downloaded PDF and returns the PDF's text. */
    private static String report(MainActivity a, String number) throws Exception {
        // Polls until an activity start is queued, then checks that the intent views number.pdf in
        // the public Downloads folder through the app's FileProvider authority with the PDF type.
        // For session 1 that file is 1.pdf.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), number + ".pdf");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(FileProvider.getUriForFile(a, "com.nt.materialmanagement.provider", pdf), viewer.getData());
        assertEquals("application/pdf", viewer.getType());
        return pdfText(pdf);
    }

    private static int number(MainActivity a, int id) {
        // Parses a counter's text as an int, and non-numeric text throws NumberFormatException.
        return Integer.parseInt(text(a, id));
    }

    /**
     * Builds an item at location 1 with status 2, the status these tests count as active, with a
     * name formed from its SAN.
     */
    private static State.Item item(int id, String san) {
        State.Item item = new State.Item();
        item.id = id;
        item.san = san;
        item.name = "Swab " + san;
        item.locationId = 1;
        item.status = 2;
        return item;
    }
}
