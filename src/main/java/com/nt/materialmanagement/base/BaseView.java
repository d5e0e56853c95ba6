package com.nt.materialmanagement.base;

import com.nt.materialmanagement.models.Alert;

/**
 * View side of a screen that shows server alerts.
 */
public interface BaseView {

    void showAlert(Alert alert);

    /**
     * The hosting activity, told about failed requests by BasePresenter.
     */
    interface BaseActivity {
        void onTokenExpired();

        void onVolleyError(String message);
    }
}
