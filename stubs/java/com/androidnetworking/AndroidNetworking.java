package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands for Fast Android Networking's entry point (com.androidnetworking, not served by any
 * registry): only the members the app calls. Downloads are real HTTP GETs, see ANRequest.
 */
public class AndroidNetworking {

    static final Set<ANRequest> RUNNING = ConcurrentHashMap.newKeySet();

    public static void initialize(Context context) {
        // Nothing to set up: each download opens its own connection.
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    public static void cancelAll() {
        for (ANRequest request : RUNNING) {
            request.cancel();
        }
    }

    public static void track(ANRequest request, boolean running) {
        if (running) RUNNING.add(request); else RUNNING.remove(request);
    }
}
