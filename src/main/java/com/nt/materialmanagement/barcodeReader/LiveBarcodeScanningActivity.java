package com.nt.materialmanagement.barcodeReader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.barcodeReader.camera.BarcodeCamera;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads barcodes from the camera while shown. Single scan: the first code goes to the listener and
 * the activity closes. Batch scan: distinct codes are collected, can be reviewed, and go to the
 * listener together on Done. ScanImageView hands over the listener and the mode through the static
 * fields. It does not become Utils' current activity, so the dialogs a delivered code leads to open
 * on the screen that started the scan.
 */
public class LiveBarcodeScanningActivity extends AppCompatActivity implements BarcodeCamera.OnBarcodeDecodedListener {

    public static OnScannedDataReceivedListener onScannedDataReceivedListener;
    public static boolean isBatchScan;

    private final Set<String> mScannedCodes = new LinkedHashSet<>();
    private TextView tvScanStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_barcode_scanning);

        tvScanStatus = findViewById(R.id.tv_scan_status);
        findViewById(R.id.ll_batch_scan).setVisibility(isBatchScan ? View.VISIBLE : View.GONE);
        showStatus();

        findViewById(R.id.btn_view_scanned).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScannedItemsDialogFragment.newInstance(new ArrayList<>(mScannedCodes))
                        .show(getSupportFragmentManager(), "scanned_items");
            }
        });

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                onScannedDataReceivedListener.dataReceived(mScannedCodes);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BarcodeCamera.open(this);
    }

    @Override
    protected void onPause() {
        BarcodeCamera.close(this);
        super.onPause();
    }

    @Override
    public void onBarcodeDecoded(String code) {
        if (isBatchScan) {
            if (mScannedCodes.add(code)) {
                showStatus();
            }
        } else {
            BarcodeCamera.close(this);
            finish();
            onScannedDataReceivedListener.dataReceived(code);
        }
    }

    private void showStatus() {
        tvScanStatus.setText(isBatchScan ? getString(R.string.scanned_codes_count, mScannedCodes.size())
                : getString(R.string.point_camera_at_barcode));
    }
}
