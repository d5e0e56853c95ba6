/*
 * Runs the dispose and reason requests for the bottle-disposal dialog and returns the results to
 * its view. Each of the four methods wraps one AppDataManager call in the base
 * progressDialogWrapper. A success result is forwarded to the view, and any exception is handed to
 * handleRequestError. The DisposeEntity is sent exactly as the dialog filled it; this class does
 * not change it.
 */
package com.nt.materialmanagement.ui.disposeitem;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.DisposeEntity;
import com.nt.materialmanagement.models.Reason;

public class DisposeBottlesDialogPresenter extends BasePresenter implements DisposeBottlesDialogContract.Presenter {

    /**
     * The view that receives every success callback; set once in the constructor.
     */
    private DisposeBottlesDialogContract.View mDisposeBottlesDialogView;

    public DisposeBottlesDialogPresenter(DisposeBottlesDialogContract.View disposeBottlesDialogView)
    {
        mDisposeBottlesDialogView = disposeBottlesDialogView;
    }

    /**
     * Used when new bottles are requested; it calls the data manager's doNewActiveDispose rather
     * than a method of the same name.
     */
    @Override
    public void doDisposeAction(final DisposeEntity disposeEntity) {

        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).doNewActiveDispose(disposeEntity,new RequestCallback<DisposeEntity>(){
                    @Override
                    public void callbackSuccess(APIResult<DisposeEntity> result) {
                        mDisposeBottlesDialogView.showDisposeActionResult(result);
                    }

                    @Override
                    public void callbackFail(Exception e) {
                        handleRequestError(e);
                    }
                });
            }
        });
    }

    /**
     * Used by the dialog when only active bottles are disposed, without going through the
     * confirmation panel.
     */
    @Override
    public void doActiveDispose(final DisposeEntity disposeEntity) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).doActiveDispose(disposeEntity,new RequestCallback<DisposeEntity>(){
                    @Override
                    public void callbackSuccess(APIResult<DisposeEntity> result) {
                        mDisposeBottlesDialogView.showDisposeActionResult(result);
                    }

                    @Override
                    public void callbackFail(Exception e) {
                        handleRequestError(e);
                    }
                });
            }
        });
    }

    /**
     * Used after confirmation when no new bottles are requested; the result goes to the same view
     * method as the other dispose calls.
     */
    @Override
    public void doAbnormalDispose(final DisposeEntity disposeEntity) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).doAbnormalDispose(disposeEntity,new RequestCallback<DisposeEntity>(){
                    @Override
                    public void callbackSuccess(APIResult<DisposeEntity> result) {
                        mDisposeBottlesDialogView.showDisposeActionResult(result);
                    }

                    @Override
                    public void callbackFail(Exception e) {
                        handleRequestError(e);
                    }
                });
            }
        });
    }

    /**
     * Fetches the reasons for the confirmation panel's spinner. A result with a null entityList is
     * dropped, so the spinner is left without items.
     */
    @Override
    public void getReasons() {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getDisposeReasons(new RequestCallback<Reason>() {
                    @Override
                    public void callbackSuccess(APIResult<Reason> result) {
                        if (result.entityList != null) {
                            mDisposeBottlesDialogView.showReasons(result.entityList);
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
