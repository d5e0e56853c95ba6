package me.sudar.zxingorient;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands for the ZxingOrient scanner library (me.sudar.zxingorient, not served by any registry):
 * only the member the app calls. A scan result comes back under REQUEST_CODE with the decoded
 * text in the "SCAN_RESULT" extra.
 */
public class ZxingOrient {

    public static final int REQUEST_CODE = 0x0000c0de;

    /**
     * Null when the result is not a scan's; a cancelled scan gives a result without contents.
     */
    public static ZxingOrientResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        return new ZxingOrientResult(resultCode == Activity.RESULT_OK && intent != null ? intent.getStringExtra("SCAN_RESULT") : null);
    }
}
