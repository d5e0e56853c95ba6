/*
 * Sends a client code to the data manager and passes the answer back to the client-setup view. The
 * saved auth code is cleared first, and the request runs inside the base presenter's progress
 * wrapper. A success with alerts has its logo URL and client id stored before the view is told;
 * failures go to handleRequestError.
 */
package com.nt.materialmanagement.ui.clientsetup;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Client;

public class ClientSetupPresenter extends BasePresenter implements ClientSetupContract.Presenter {

    private ClientSetupContract.View mClientSetupView;

    public ClientSetupPresenter(ClientSetupContract.View clientSetupView) {
        mClientSetupView = clientSetupView;
    }

    @Override
    public void doClientSetup(final String code) {

        // Reset to null on every attempt before the request starts, even if the request later
        // fails.
        AppDataManager.getInstance(null).setAuthCode(null);

        // Runs the request while a progress dialog is shown
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).clientSetup(code, new RequestCallback<Client>() {
                    @Override
                    public void callbackSuccess(APIResult<Client> result) {
                        // When alerts is null the result is dropped and the view is never called.
                        if(result.alerts != null){
                            AppDataManager.getInstance(null).saveClientLogoUrl(result.ResultList.logoUrl);
                            AppDataManager.getInstance(null).saveClientId(result.ResultList.id);
                            mClientSetupView.showClientSetupResult(result);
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
}
