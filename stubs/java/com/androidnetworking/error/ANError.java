package com.androidnetworking.error;

/**
 * Stands for Fast Android Networking's error: carries the detail text the app shows.
 */
public class ANError extends Exception {

    private final String errorDetail;

    public ANError(String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
