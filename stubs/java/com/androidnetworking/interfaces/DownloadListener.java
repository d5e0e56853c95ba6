package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/**
 * Stands for Fast Android Networking's download outcome listener; called on the main thread.
 */
public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError error);
}
