/*
 * Connects the unload screen to AppDataManager: doUnloadItemOrBottle runs the request inside
 * progressDialogWrapper, passes successful responses to the view unchanged, and sends failures to
 * handleRequestError, inherited from BasePresenter.
 */
package com.nt.materialmanagement.ui.unloaditems;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Item;

/**
 * Unload Item Presenter
 * @see UnloadItemOrBottleFragment
 */

public class UnloadItemOrBottlePresenter extends BasePresenter implements UnloadItemOrBottleContract.Presenter {
    /**
     * Reference UI instance
     */
    private UnloadItemOrBottleContract.View mUnloadItemOrBottleView;

    /**
     * Only Constructor
     * Required reference to it's view
     * @param unloadItemOrBottleView
     */
    public UnloadItemOrBottlePresenter(UnloadItemOrBottleContract.View unloadItemOrBottleView) {
        // The view is kept for the presenter's whole life, and the request callbacks call it
        // directly.
        this.mUnloadItemOrBottleView = unloadItemOrBottleView;
    }

    @Override
    public void doUnloadItemOrBottle(final String itemSAN,final String locationName, final String analyzerName) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).unLoadItemOrBottle(itemSAN, locationName, analyzerName, new RequestCallback<Item>() {
                    @Override
                    public void callbackSuccess(APIResult<Item> apiResult) {
                        // The full APIResult is passed through unchanged; the view reads its
                        // alerts itself.
                        mUnloadItemOrBottleView.showUnloadItemOrBottleResult(apiResult);
                    }

                    @Override
                    public void callbackFail(Exception e) {
                        // On failure the view is not called; error handling is left to the base
                        // presenter.
                        handleRequestError(e);
                    }
                });
            }
        });
    }
}
