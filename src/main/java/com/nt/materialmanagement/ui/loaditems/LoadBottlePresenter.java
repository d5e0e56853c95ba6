/*
 * Runs the bottle-load request for LoadBottleContract.View: doLoadBottle wraps the
 * AppDataManager.loadBottle call in the inherited progressDialogWrapper, passes every delivered
 * response, whatever its alerts, to the view, and leaves failures to the inherited
 * handleRequestError, so the view never hears about them.
 */
package com.nt.materialmanagement.ui.loaditems;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Item;

public class LoadBottlePresenter extends BasePresenter implements LoadBottleContract.Presenter {

    private LoadBottleContract.View mLoadBottleView;

    public LoadBottlePresenter(LoadBottleContract.View loadBottleView) {
        mLoadBottleView = loadBottleView;
    }

    @Override
    public void doLoadBottle(final Item item) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).loadBottle(item, new RequestCallback<Item>() {
                    @Override
                    public void callbackSuccess(APIResult<Item> result) {
                        // The view, not this presenter, reads the alerts to decide between dialogs
                        // and showing the item.
                        mLoadBottleView.showLoadBottleResult(result);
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
