/*
 * Checks the Reprint Dispatch List screen at MAIN-STORE. A known list code shows the list's
 * location and rows, and Reprint fetches its PDF. An unknown code shows the server's message and
 * keeps the detail hidden.
 */
package com.nt.materialmanagement.ui;

import static com.nt.materialmanagement.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.StubServerTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Reprinting a dispatch list's PDF by its code. */
@RunWith(StubServerTestRunner.class)
public class ReprintDispatchListTest {

    /**
     * JUnit runs this before each test method, so reset applies to every test.
     */
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void aKnownListsPdfIsDownloadedAndOpened() {
        MainActivity activity = homeAt("Reprint Dispatch List", "MAIN-STORE");
        // DL-7001 is expected to hold three rows, with Main Store as its location.
        scan(activity, R.id.iv_scan, "DL-7001");
        assertEquals("Main Store", text(activity, R.id.tv_new_location));
        assertEquals(3, rows(activity));
        click(activity, R.id.btn_reprint);
        downloaded("DL-7001");
    }

    @Test
    public void anUnknownCodeShowsTheError() {
        MainActivity activity = homeAt("Reprint Dispatch List", "MAIN-STORE");
        // The code is typed and sent with the scan button, not the scan icon.
        type(activity, R.id.met_dispatch_list_no, "NOSUCH");
        click(activity, R.id.btn_scan);
        assertEquals("There is no dispatch list NOSUCH, or it is cancelled.", dialogMessage());
        assertFalse(activity.findViewById(R.id.ll_detail).isShown());
    }
}
