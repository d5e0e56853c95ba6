/*
 * Loads the current user's locations through AppDataManager, wrapped by progressDialogWrapper, and
 * passes a non-null entity list to the view's showLocations; failures go to handleRequestError
 * from BasePresenter.
 */
package com.nt.materialmanagement.ui.Home.ChooseLocation;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.UserLocations;

public class ChooseLocationPresenter extends BasePresenter implements ChooseLocationContract.Presenter{

    private ChooseLocationContract.View mChooseLocationView;


    ChooseLocationPresenter(ChooseLocationContract.View chooseLocationView) {
        this.mChooseLocationView = chooseLocationView;
    }

    @Override
    public void getLocations() {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getLocationsByUserId(new RequestCallback<UserLocations>() {
                    @Override
                    public void callbackSuccess(APIResult<UserLocations> result) {
                        // A null entityList is dropped without telling the view, so the dialog
                        // keeps its current state and refetches on its next resume.
                        if (result.entityList!=null)
                            mChooseLocationView.showLocations(result.entityList);
                    }

                    @Override
                    public void callbackFail(Exception exception) {
                        handleRequestError(exception);
                    }
                });

            }
        });
    }
}
