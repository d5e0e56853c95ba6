/*
 * Fetches one page of session SANs from AppDataManager inside progressDialogWrapper and passes a
 * successful result to the view. A result whose entityList is null is dropped here, so the view is
 * never called with it. Failures go to handleRequestError. The page index is passed through
 * unchanged, which keeps it 1-based as the fragment counts it.
 */
package com.nt.materialmanagement.ui.StockTaking;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.StockSessionSans;

public class StockSansPresenter extends BasePresenter implements StockSansContract.Presenter {

    private StockSansContract.View mStockSansView;

    /**
     * Keeps the view for the presenter's whole lifetime, and every result is delivered straight to
     * it.
     */
    StockSansPresenter(StockSansContract.View view){
        mStockSansView = view;
    }

    @Override
    public void getStockSessionSans(final int sessionId, final int pageIndex, final int pageSize) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getSessionSans(sessionId, pageIndex, pageSize, new RequestCallback<StockSessionSans>() {
                    @Override
                    public void callbackSuccess(APIResult<StockSessionSans> data) {
                        if (data.entityList != null) {
                            mStockSansView.ShowStockSans(data);
                        }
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
