/*
 * Starts the reprint screen's two server requests and hands their results to the view. Each
 * request is started from a Runnable passed to progressDialogWrapper. Its callback forwards a
 * result only when alertStatus is set and the alert list is present, and other successful results
 * produce no view call. Failures of either request go to handleRequestError. The lookup passes on
 * the operation chosen by the caller, and the report request sends the GenerateDispatchListReport
 * object it receives.
 */
package com.nt.materialmanagement.ui.reprintdispatchlist;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.DispatchList;
import com.nt.materialmanagement.models.GenerateDispatchListReport;

public class ReprintDispatchListPresenter extends BasePresenter implements ReprintDispatchListContract.Presenter {
    private ReprintDispatchListContract.View mReprintDispatchListView;

    public ReprintDispatchListPresenter(ReprintDispatchListContract.View mReprintDispatchListView) {
        this.mReprintDispatchListView = mReprintDispatchListView;
    }

    @Override
    public void doScanDispatchList(String dispatchListNo, int operation) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {

                AppDataManager.getInstance(null).scanDispatchList(dispatchListNo, operation, new RequestCallback<DispatchList>() {
                    @Override
                    public void callbackSuccess(APIResult<DispatchList> result) {
                        // The view repeats these checks; here they keep results without alerts
                        // from reaching it at all.
                        if (result.alertStatus) {

                            if (result.alerts != null) {

                                /** Validate dispatch list result */
                                mReprintDispatchListView.validateDispatchListResult(result);
                            }
                        }
                    }

                    @Override
                    public void callbackFail(Exception e) {
                        // Inherited from BasePresenter; no view method is called for a failed
                        // request.
                        handleRequestError(e);
                    }
                });
            }
        });
    }

    @Override
    public void generateDispatchListReport(GenerateDispatchListReport dispatchListReport) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                // The object sent is the one the fragment passed in, its
                // mGenerateDispatchListReport, unchanged.
                AppDataManager.getInstance(null).generateDispatchListReport(dispatchListReport, new RequestCallback<GenerateDispatchListReport>() {
                    @Override
                    public void callbackSuccess(APIResult<GenerateDispatchListReport> result) {
                        // Same filter as the lookup: only results with alertStatus set and an
                        // alert list reach the view.
                        if (result.alertStatus) {

                            if (result.alerts != null) {
                                /** Validate generate dispatch list report */
                                mReprintDispatchListView.validateGenerateDispatchListReport(result);
                            }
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
