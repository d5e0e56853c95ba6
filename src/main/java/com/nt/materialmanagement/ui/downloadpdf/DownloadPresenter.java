/*
 * Starts one PDF download through the AndroidNetworking library and forwards its progress,
 * completion and errors to the DownloadContract.View it was built with.
 */
package com.nt.materialmanagement.ui.downloadpdf;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

public class DownloadPresenter implements DownloadContract.Presenter {
    private DownloadContract.View mDownloadFragment;

    public DownloadPresenter(DownloadContract.View mDownloadFragment) {
        this.mDownloadFragment = mDownloadFragment;
    }

    @Override
    public void doDownload(String url, String path, String fileName) {
        // Progress calls pass raw byte counts to the view, which turns them into a percentage;
        // completion reports true with no error, and failure reports false with the library's
        // error detail.
        AndroidNetworking.download(url, path, fileName)
                .setTag("download")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        mDownloadFragment.showUpdateProgress(bytesDownloaded, totalBytes);
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        mDownloadFragment.showDownloadResult(true, null);
                    }

                    @Override
                    public void onError(ANError error) {
                        mDownloadFragment.showDownloadResult(false, error.getErrorDetail());
                    }
                });
    }

    @Override
    public void doCancel() {
        // Cancels every request AndroidNetworking is running, not only the one tagged "download"
        // in doDownload.
        AndroidNetworking.cancelAll();
    }
}
