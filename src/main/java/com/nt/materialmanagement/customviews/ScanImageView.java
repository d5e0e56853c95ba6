/*
 * Image view that opens LiveBarcodeScanningActivity when tapped if camera and write-storage
 * permissions are both granted, and otherwise asks for them. The listener and batch flag from
 * setOnScannedDataReceivedListener are handed over through static fields on that activity just
 * before it starts, so they must be set before the tap. The view registers with MainActivity at
 * construction to receive permission results, and onRequestPermissionResult starts the scan once
 * both are granted.
 */
package com.nt.materialmanagement.customviews;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.nt.materialmanagement.MainActivity;
import com.nt.materialmanagement.barcodeReader.LiveBarcodeScanningActivity;
import com.nt.materialmanagement.base.Permission;
import com.nt.materialmanagement.utilities.Utils;

public class ScanImageView extends AppCompatImageView implements Permission {

    private OnScannedDataReceivedListener onScannedDataReceivedListener;
    private boolean isBatchScan;
    private Context mContext;

    public ScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Registering here lets MainActivity route the permission result for request code 0 back
        // to this view.
        MainActivity.setPermissionListener(this);

        setOnClickListener(view -> {
            // Permissions are checked against the activity from Utils.getCurrentActiveActivity
            // rather than this view's context.
            int cameraPermission = ContextCompat.checkSelfPermission(Utils.getCurrentActiveActivity(), Manifest.permission.CAMERA);
            int writeStoragePermission = ContextCompat.checkSelfPermission(Utils.getCurrentActiveActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (cameraPermission == PackageManager.PERMISSION_GRANTED && writeStoragePermission == PackageManager.PERMISSION_GRANTED) {
                startScan();
            } else {
                requestCameraPermission();
            }

        });
    }

    private void startCortexScan() {

    }

    private void startFreeScan() {
        // These are class-wide fields, so the view that starts the activity last decides which
        // listener and mode it uses.
        LiveBarcodeScanningActivity.onScannedDataReceivedListener = onScannedDataReceivedListener;
        LiveBarcodeScanningActivity.isBatchScan = isBatchScan;
        getContext().startActivity(new Intent(getContext(), LiveBarcodeScanningActivity.class));
    }

    public void setOnScannedDataReceivedListener(OnScannedDataReceivedListener onScannedDataReceivedListener, boolean isBatchScan) {
        this.onScannedDataReceivedListener = onScannedDataReceivedListener;
        this.isBatchScan = isBatchScan;
    }

    private void requestCameraPermission() {
        // Both branches make the same request with code 0, the code onRequestPermissionResult
        // checks; only the second one shows a Snackbar first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(Utils.getCurrentActiveActivity(), Manifest.permission.CAMERA)
                || ActivityCompat.shouldShowRequestPermissionRationale(Utils.getCurrentActiveActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(Utils.getCurrentActiveActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        } else {

            // Camera permission has not been granted yet. Request it directly.
            Snackbar.make(this, "Permission is not available. Requesting camera permission.",
                    Snackbar.LENGTH_SHORT).show();

            ActivityCompat.requestPermissions(Utils.getCurrentActiveActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);

        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result arrays follow the request order, camera then storage, so indexes 0 and 1 are
        // checked in that order.
        if (requestCode == 0) {
            // Request for camera and storage permission.
            if (grantResults.length > 1 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                startScan();
            }
        }
    }

    /**
     * Every scan start goes through here, so both the tap and the permission result open the same
     * free-scan activity.
     */
    private void startScan(){
        startFreeScan();
    }
}
