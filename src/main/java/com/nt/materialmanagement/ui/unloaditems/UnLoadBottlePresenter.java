/*
 * Passes the fragment's unload request to AppDataManager.unLoadSerializedBottle, runs the call
 * inside progressDialogWrapper, and sends a response to the view or a failure to
 * handleRequestError.
 */
package com.nt.materialmanagement.ui.unloaditems;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Item;

/**
 * the presenter for the unLoad bottle fragment
 *
 * UnLoadBottlePresenter
 */
public class UnLoadBottlePresenter extends BasePresenter implements UnLoadBottleContract.Presenter {

    /**
     * The view that receives every response; it is set once in the constructor.
     */
    private UnLoadBottleContract.View mUnLoadBottleView;

    public UnLoadBottlePresenter(UnLoadBottleContract.View mUnLoadBottleView) {
        this.mUnLoadBottleView = mUnLoadBottleView;
    }

    @Override
    public void doUnLoadBottle(final Item item) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).unLoadSerializedBottle(item, new RequestCallback<Item>() {

                    @Override
                    public void callbackSuccess(APIResult<Item> result) {
                        // The whole APIResult is handed over, and the view reads its alerts.
                        mUnLoadBottleView.showUnLoadBottleResult(result);
                    }

                    @Override
                    public void callbackFail(Exception e) {
                        // Failures never reach the view; they go to the shared error handler.
                        handleRequestError(e);
                    }
                });
            }
        });
    }
}
