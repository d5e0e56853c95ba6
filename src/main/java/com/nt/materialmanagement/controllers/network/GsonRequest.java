/*
 * Sends HTTP requests through Volley and hands the Gson-parsed APIResult to a RequestCallback on
 * the main thread. doPost goes through doRequest, which builds a form-parameter request, while
 * doPostRequestJson builds a JSON-body POST that also carries the stored auth token and client and
 * user ids. Both end in the four-argument processRequest, which adds the request to one shared
 * static queue and waits on a RequestFuture for up to 30 seconds. Any response with an
 * authorization header has that value stored through AppDataManager, and the JSON path sends it
 * back on later calls.
 */
package com.nt.materialmanagement.controllers.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.utilities.Constants;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GsonRequest {

    /**
     * Created on the first request from that caller's context and reused for every later call;
     * contexts passed in later calls are ignored once it exists.
     */
    static RequestQueue mRequestQueue;
    /**
     * Upper bound on how long the calling thread waits in futureRequest.get: 30000 ms, which is 30
     * seconds.
     */
    static final int TIMEOUT_IN_MILLISECOND = 30000;

    public static <T> void doGet(Context context, String url, Map<String, String> params, final RequestCallback<T> callBack) {
    }

    /**
     * Make a POST request and pass the result parsed from JSON to the callback.
     *
     * @param gsonResponse type of the expected resulting APIObject.
     */
    public static <T> void doPost(Context context, String url, Map<String, String> params, Type gsonResponse, final RequestCallback<T> callBack) {
        // With POST, doRequest skips the query-string branch, so params reach the server only
        // through getParams as a form body.
        doRequest(context, url, params, gsonResponse, callBack, Request.Method.POST);
    }

    private static <T> void doRequest(Context context, String url, final Map<String, String> params, Type type, RequestCallback<T> callBack, int method) {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(context);

        final String newUrl;
        // Params become a query string in map iteration order, with a trailing ampersand: base "u"
        // and {a=1, b=2} give "u?a=1&b=2&".
        if (method == Request.Method.GET && params != null) {
            StringBuilder urlBuilder = new StringBuilder(url);
            urlBuilder.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {

                urlBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            newUrl = urlBuilder.toString();
        } else
            newUrl = url;
        // The future serves as both success listener and error listener, so get() either returns
        // the body or throws with the VolleyError wrapped inside.
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(method, newUrl, future, future) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map into the body for POST; for GET the same values are
                // already in the URL.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the channel header is sent on this path; unlike doPostRequestJson, no auth
                // token or ids are attached.
                Map<String, String> header = new HashMap<>();
                header.put(Constants.ACCESS_CHANNEL_HEADER, Constants.ACCESS_CHANNEL_VALUE);
                return header;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread before delivery, so the new token is stored
                // before the callback sees the result.
                String authCode = response.headers.get(Constants.AUTHORIZATION_HEADER);
                if (authCode != null && !authCode.isEmpty()) {
                    AppDataManager.getInstance(null)
                            .setAuthCode(authCode);
                }

                return super.parseNetworkResponse(response);
            }
        };

        // Passes the caller's Type so Gson can build APIResult with its concrete payload type.
        processRequest(request, type, future, callBack);

    }

    // Blocks until the response arrives, then delivers the parsed result on the main thread.
    private static <T> void processRequest(StringRequest request, RequestFuture<String> futureRequest, final RequestCallback<T> requestCallBack) {
        mRequestQueue.add(request);

        try {
            String response = futureRequest.get(TIMEOUT_IN_MILLISECOND, TimeUnit.MILLISECONDS);
            Type type = new TypeToken<APIResult<T>>() {}.getType();
            APIResult<T> apiResObj = new Gson().fromJson(response, type);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    requestCallBack.callbackSuccess(apiResObj);
                }
            };

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        } catch (final Exception e) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requestCallBack.callbackFail(e);
                }
            });

            e.printStackTrace();
        }
    }

    // Blocks until the response arrives, then delivers the parsed result on the main thread.
    private static <T> void processRequest(StringRequest request, final Type gsonResponse, RequestFuture<String> futureRequest, final RequestCallback<T> requestCallBack) {
        // The request must be queued before get() is called, or the future would never complete
        // and the wait would run to the timeout.
        mRequestQueue.add(request);

        try {
            // Throws TimeoutException after 30 s, ExecutionException for network or HTTP errors,
            // or InterruptedException; the catch below handles each of these the same way.
            String response = futureRequest.get(TIMEOUT_IN_MILLISECOND, TimeUnit.MILLISECONDS);
            // gsonResponse must describe the full APIResult shape, for example a TypeToken of
            // APIResult<Item>; an empty body makes Gson return null, which then reaches
            // callbackSuccess.
            APIResult<T> apiResObj = new Gson().fromJson(response, gsonResponse);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    requestCallBack.callbackSuccess(apiResObj);
                }
            };

            // Posting to the main looper puts the callback on the UI thread whichever thread
            // issued the request.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        } catch (final Exception e) {

            // Parse errors such as a JsonSyntaxException land here too, so malformed JSON reaches
            // callbackFail rather than callbackSuccess.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requestCallBack.callbackFail(e);

                }
            });

            // Runs on the calling thread, so the trace may print before the posted failure
            // callback runs.
            e.printStackTrace();
        }
    }

    /**
     * Calls that carry a JsonObject body and session headers; like doPost, it blocks the calling
     * thread until the response arrives or the wait times out.
     */
    public static <T> void doPostRequestJson(Context context, String url, final JsonObject params, Type type, final RequestCallback<T> callBack) {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(context);
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {

            @Override
            public String getBodyContentType() {
                // With no format arguments, String.format just returns this literal.
                return String.format("application/json; charset=utf-8");
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null JsonObject sends no body; otherwise the object's JSON text is sent as
                    // UTF-8 bytes.
                    return params == null ? null : params.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uce) {
                    uce.printStackTrace();
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                // This is the token saved from an earlier response's authorization header, so a
                // session carries on across calls.
                String authToken = AppDataManager.getInstance(null).getAuthCode();
                if (authToken != null)
                    header.put(Constants.AUTHORIZATION_HEADER, authToken);
                header.put(Constants.ACCESS_CHANNEL_HEADER, Constants.ACCESS_CHANNEL_VALUE);
                header.put(Constants.USER_LANGUAGE, Constants.ENGLISH_LANGUAGE);

                int clientId = AppDataManager.getInstance(null).getClientId();
                // -1 marks an id that was never set, and then the header is left out.
                if (clientId != -1)
                    header.put(Constants.CLIENT_ID_HEADER, String.valueOf(clientId));

                int userId = AppDataManager.getInstance(null).getUserId();
                if (userId != -1)
                    header.put(Constants.USER_ID_HEADER, String.valueOf(userId));
                return header;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String authCode = response.headers.get(Constants.AUTHORIZATION_HEADER);
                if (authCode != null && !authCode.isEmpty()) {
                    AppDataManager.getInstance(null)
                            .setAuthCode(authCode);
                }

                return super.parseNetworkResponse(response);
            }

        };

        // An initial timeout of 0 ms leaves each socket attempt without its own time limit, so the
        // 30 s future wait is the only bound the caller sees.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        processRequest(request, type, future, callBack);
    }

}
