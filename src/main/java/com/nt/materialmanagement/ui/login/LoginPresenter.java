/*
 * Runs the login request and saves what a successful login returns. doLogin clears the stored auth
 * code, then starts the request inside progressDialogWrapper and forwards any result that has an
 * alert list to the view; request failures go to handleRequestError. The view calls
 * doSaveClientUserData once it sees a success alert, storing the user's details and the
 * remember-me choice through AppDataManager.
 */
package com.nt.materialmanagement.ui.login;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.User;

public class LoginPresenter extends BasePresenter implements LoginContract.Presenter {
    private LoginContract.View mLoginView;

    public LoginPresenter(LoginContract.View mLoginView) {
        this.mLoginView = mLoginView;
    }

    @Override
    public void doLogin(String userName, String password) {

        /** Clear data */
        AppDataManager.getInstance(null).setAuthCode(null);

        // The auth code is cleared before the request starts, so it stays cleared unless a later
        // step sets it.
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {

                AppDataManager.getInstance(null).login(userName, password, new RequestCallback<User>() {
                    @Override
                    public void callbackSuccess(APIResult<User> result) {

                        // Results without an alert list are dropped and never reach the view;
                        // alertStatus is checked by the view, not here.
                        if (result.alerts != null) {

                            /** Validate login */
                            mLoginView.validateLoginResult(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception e) {
                        handleRequestError(e);
                    }
                });
            }
        });
    }

    @Override
    public void doSaveClientUserData(APIResult<User> result, boolean rememberMe) {
        // Each read assumes that ResultList and its requestDeviceAccessLite are present; a missing
        // one throws NullPointerException, and the values after it are not saved.
        AppDataManager.getInstance(null).saveClientLogoUrl(result.ResultList.logoUrl);
        AppDataManager.getInstance(null).saveUserId(result.ResultList.id);
        AppDataManager.getInstance(null).saveRequestWebLocation(result.ResultList.requestDeviceAccessLite.id);

        AppDataManager.getInstance(null).saveUserData(result.ResultList);
        AppDataManager.getInstance(null).setRememberMe(rememberMe);
    }
}
