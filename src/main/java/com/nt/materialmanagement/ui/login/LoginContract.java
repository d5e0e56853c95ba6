/*
 * Defines the login screen's two roles: the View receives the login result, and the Presenter runs
 * the login and stores the returned user data.
 */
package com.nt.materialmanagement.ui.login;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.User;

public interface LoginContract {

    interface View {
        void validateLoginResult(APIResult<User> result);
    }

    interface Presenter {
        void doLogin(String userName, String password);
        void doSaveClientUserData(APIResult<User> result, boolean rememberMe);
    }
}
