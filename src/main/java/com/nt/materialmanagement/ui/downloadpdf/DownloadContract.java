/*
 * Links a download dialog with its presenter: the presenter starts or cancels a download, and the
 * view shows progress and the outcome.
 */
package com.nt.materialmanagement.ui.downloadpdf;

public interface DownloadContract {
    interface View {
        void showDownloadResult(boolean status, String error);
        void showUpdateProgress(long bytesDownloaded, long totalBytes);
    }
    interface Presenter {
        void doDownload(String url, String path, String fileName);
        void doCancel();
    }
}
