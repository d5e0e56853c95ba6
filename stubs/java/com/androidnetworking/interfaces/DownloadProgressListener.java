package com.androidnetworking.interfaces;

/**
 * Stands for Fast Android Networking's download progress listener; called on the main thread.
 */
public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
