/*
 * Runs the loaded-bottles requests for its view. Each call is wrapped in the progressDialogWrapper
 * inherited from BasePresenter and sent through the AppDataManager instance. Results go back to
 * the view, and failures go to handleRequestError.
 */
package com.nt.materialmanagement.ui.unloaditems;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.LoadLiteItem;

public class LoadedBottlesPresenter extends BasePresenter implements LoadedBottlesContract.Presenter{

    /**
     * Every page request asks for 10 rows.
     */
    private int pageSize = 10;
    private LoadedBottlesContract.View mLoadedItemsView;

    public LoadedBottlesPresenter(LoadedBottlesContract.View mLoadedItemsView) {
        this.mLoadedItemsView = mLoadedItemsView;
    }

    @Override
    public void doGetLoadedBottles(int pageNumber) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                // The page number is passed on unchanged, so the fragment's count, which starts at
                // 1, reaches the data manager as it is.
                AppDataManager.getInstance(null).getLoadedBottles(pageNumber, pageSize, new RequestCallback<LoadLiteItem>() {
                    @Override
                    public void callbackSuccess(APIResult<LoadLiteItem> itemsList) {
                        mLoadedItemsView.showLoadedBottlesResult(itemsList);
                    }

                    @Override
                    public void callbackFail(Exception error) {
                        handleRequestError(error);
                    }
                });
            }
        });
    }

    @Override
    public void doUnloadBottle(LoadLiteItem item) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).unLoadBottle(item, new RequestCallback<LoadLiteItem>() {
                    @Override
                    public void callbackSuccess(APIResult<LoadLiteItem> response) {
                        // Only the first alert is shown, and only when alerts is non-null and
                        // alertStatus is true; otherwise the view hears nothing and the row stays
                        // listed.
                        if(response.alerts != null && response.alertStatus)
                            mLoadedItemsView.showAlert(response.alerts.get(0));
                    }

                    @Override
                    public void callbackFail(Exception error) {
                        handleRequestError(error);
                    }
                });
            }
        });
    }
}
