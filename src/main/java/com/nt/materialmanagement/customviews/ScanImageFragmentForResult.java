/*
 * Forwards a ZxingOrient scan result from onActivityResult to its listener. When the result isn't
 * a scan, or no listener is set, the default Fragment handling takes it. A scan whose contents are
 * null is dropped and never reaches the listener.
 */
package com.nt.materialmanagement.customviews;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import me.sudar.zxingorient.ZxingOrient;
import me.sudar.zxingorient.ZxingOrientResult;

public class ScanImageFragmentForResult extends Fragment {

    OnScannedDataReceivedListener onScannedDataReceivedListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ZxingOrientResult scanResult = ZxingOrient.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult == null || onScannedDataReceivedListener == null) {
            super.onActivityResult(requestCode, resultCode, intent);
        } else {
            // Only the single-string callback is used here; the Set overload is never called from
            // this class.
            if(scanResult.getContents() != null)
                onScannedDataReceivedListener.dataReceived(scanResult.getContents());
        }
    }
}
