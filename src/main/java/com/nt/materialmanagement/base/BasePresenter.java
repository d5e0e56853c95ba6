package com.nt.materialmanagement.base;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.nt.materialmanagement.utilities.Utils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Presenter base: runs requests off the main thread behind the progress dialog and turns failed
 * requests into calls on the activity.
 */
public class BasePresenter {

    private static BaseView.BaseActivity mBaseActivity;

    /**
     * GsonRequest blocks its caller until the reply, so requests run here, one at a time in the
     * order they were made.
     */
    private static final ExecutorService REQUEST_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "requests");
        thread.setDaemon(true);
        return thread;
    });

    public static void setBaseActivity(BaseView.BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    /**
     * Called on the main thread. Shows the progress dialog, runs the request on the request thread
     * and hides the dialog on the main thread after the request's callback, which GsonRequest posts
     * there first.
     */
    protected void progressDialogWrapper(final Runnable request) {
        Utils.showDialog();
        REQUEST_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request.run();
                } finally {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * A Volley AuthFailureError (HTTP 401 or 403) means the token expired; any other failure is
     * shown with its message.
     */
    protected void handleRequestError(Exception e) {
        Throwable error = e instanceof ExecutionException && e.getCause() != null ? e.getCause() : e;
        if (error instanceof AuthFailureError) {
            mBaseActivity.onTokenExpired();
        } else {
            mBaseActivity.onVolleyError(error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName());
        }
    }
}
