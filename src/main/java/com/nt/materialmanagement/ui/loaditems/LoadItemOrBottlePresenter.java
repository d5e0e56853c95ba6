/*
 * Runs the load-item requests for a LoadItemOrBottleContract.View through the AppDataManager
 * singleton. Each of the four methods starts its request inside a Runnable given to
 * progressDialogWrapper. A successful response, whatever alerts it carries, goes to
 * showLoadItemOrBottleResult, so follow-up loads re-enter the same alert handling in the view.
 * Failures go to handleRequestError instead of the view.
 */
package com.nt.materialmanagement.ui.loaditems;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Item;

public class LoadItemOrBottlePresenter extends BasePresenter implements LoadItemOrBottleContract.Presenter {

    /**
     * Set once in the constructor, this is the only receiver of results.
     */
    private LoadItemOrBottleContract.View mLoadItemOrBottleView;

    public LoadItemOrBottlePresenter(LoadItemOrBottleContract.View loadItemOrBottleView) {
        this.mLoadItemOrBottleView = loadItemOrBottleView;
    }

    /**
     * The SAN, location name, analyzer name and location type are passed on as given; the fragment
     * supplies a trimmed, non-empty SAN.
     */
    @Override
    public void doLoadItemOrBottle(final String itemSAN, final String locationName,
                                   final String analyzerName, final int locationType) {

        // The request is issued inside the Runnable, so it starts only when progressDialogWrapper
        // runs it.
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {

                AppDataManager.getInstance(null)
                        .loadItemOrBottle(itemSAN, locationName, analyzerName, locationType, new RequestCallback<Item>() {
                            @Override
                            public void callbackSuccess(APIResult<Item> response) {
                                // The response is not inspected here. Even an error-only result
                                // goes to the view, which decides what to show from its alerts.
                                mLoadItemOrBottleView.showLoadItemOrBottleResult(response);
                            }

                            @Override
                            public void callbackFail(Exception exception) {
                                handleRequestError(exception);
                            }
                        });
            }
        });
    }

    /**
     * Takes a whole Item from an earlier response instead of a SAN. Response and failure handling
     * are the same as in doLoadItemOrBottle.
     */
    @Override
    public void doLoadExpiredOrOrphaned(final Item itemData) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {

                AppDataManager.getInstance(null)
                        .loadExpiredOrOrphaned(itemData, new RequestCallback<Item>() {
                            @Override
                            public void callbackSuccess(APIResult<Item> response) {
                                mLoadItemOrBottleView.showLoadItemOrBottleResult(response);
                            }

                            @Override
                            public void callbackFail(Exception exception) {
                                handleRequestError(exception);
                            }
                        });
            }
        });
    }

    /**
     * Also takes a whole Item, and its result reaches the view through the same method as every
     * other load.
     */
    @Override
    public void doLoadSimilarBottleLoaded(final Item itemData) {

        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {

                AppDataManager.getInstance(null)
                        .loadSimilarBottleLoaded(itemData, new RequestCallback<Item>() {
                            @Override
                            public void callbackSuccess(APIResult<Item> response) {
                                mLoadItemOrBottleView.showLoadItemOrBottleResult(response);
                            }

                            @Override
                            public void callbackFail(Exception exception) {
                                handleRequestError(exception);
                            }
                        });
            }
        });
    }

    /**
     * The fragment calls this after the user accepts the last confirmation dialog. Its response
     * can carry further alerts and start another round.
     */
    @Override
    public void doLoadItemAnyWay(final Item item) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {

                AppDataManager.getInstance(null)
                        .loadItemAnyWay(item, new RequestCallback<Item>() {
                            @Override
                            public void callbackSuccess(APIResult<Item> response) {
                                mLoadItemOrBottleView.showLoadItemOrBottleResult(response);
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
