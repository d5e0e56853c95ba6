package com.nt.materialmanagement.barcodeReader.camera;

/**
 * Stands for the phone's camera and its barcode decoder (a device). The scanning activity opens it
 * while it is shown; a try or a test presents a code to it, as a barcode held in front of the
 * camera would be decoded. Call present on the main thread.
 */
public final class BarcodeCamera {

    public interface OnBarcodeDecodedListener {
        void onBarcodeDecoded(String code);
    }

    private static OnBarcodeDecodedListener listener;

    private BarcodeCamera() {
    }

    public static void open(OnBarcodeDecodedListener decodedListener) {
        listener = decodedListener;
    }

    public static void close(OnBarcodeDecodedListener decodedListener) {
        if (listener == decodedListener) {
            listener = null;
        }
    }

    /**
     * Hands a decoded code to the open scanner; returns false when no scanner has the camera open.
     */
    public static boolean present(String code) {
        if (listener == null) {
            return false;
        }
        listener.onBarcodeDecoded(code);
        return true;
    }
}
