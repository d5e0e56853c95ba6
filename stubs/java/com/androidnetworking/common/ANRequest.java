package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands for Fast Android Networking's download request: a real HTTP GET on its own thread that
 * writes the body to dirPath/fileName, reporting progress, completion and errors on the main
 * thread. Error details: "responseFromServerError" (non-2xx reply), "connectionError" (I/O),
 * "requestCancelledError".
 */
public class ANRequest {

    private final String url;
    private final File file;
    private DownloadProgressListener progressListener;
    private volatile boolean cancelled;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ANRequest(DownloadBuilder builder) {
        url = builder.url;
        file = new File(builder.dirPath, builder.fileName);
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public void startDownload(final DownloadListener listener) {
        AndroidNetworking.track(this, true);
        Thread thread = new Thread(() -> {
            try {
                download();
                mainHandler.post(listener::onDownloadComplete);
            } catch (ANError error) {
                file.delete();
                mainHandler.post(() -> listener.onError(error));
            } finally {
                AndroidNetworking.track(this, false);
            }
        }, "download");
        thread.setDaemon(true);
        thread.start();
    }

    private void download() throws ANError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                throw new ANError("responseFromServerError", null);
            }
            final long total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (cancelled) throw new ANError("requestCancelledError", null);
                    out.write(buffer, 0, n);
                    done += n;
                    final long bytes = done;
                    if (progressListener != null) {
                        mainHandler.post(() -> progressListener.onProgress(bytes, total));
                    }
                }
            }
        } catch (IOException e) {
            throw new ANError("connectionError", e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Stands for Fast Android Networking's download builder.
     */
    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /**
         * The tag is dropped here; Fast Android Networking keeps it so that
         * AndroidNetworking.cancel(tag) can cancel requests by tag.
         */
        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        /**
         * The priority is ignored here and each download starts its own thread at once; Fast
         * Android Networking orders queued requests by priority.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
