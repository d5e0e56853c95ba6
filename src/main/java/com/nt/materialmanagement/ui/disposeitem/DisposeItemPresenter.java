package com.nt.materialmanagement.ui.disposeitem;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.DisposeEntity;

/**
 * Sends the dispose request for the fragment inside progressDialogWrapper. Every response goes
 * back through showDisposeItemResult; failures go to handleRequestError.
 */
public class DisposeItemPresenter extends BasePresenter implements DisposeItemContract.Presenter {

    private DisposeItemContract.View mDisposeItemView;

    public DisposeItemPresenter(DisposeItemContract.View disposeItemView) {
        mDisposeItemView = disposeItemView;
    }

    /**
     * The values travel as the SAN, the dispose location's name and the abnormal-disposal flag.
     */
    @Override
    public void doDisposeItem(final String itemSAN, final String locationName, final boolean isAbnormalDisposal) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).doNormalDispose(itemSAN, locationName, isAbnormalDisposal, new RequestCallback<DisposeEntity>() {
                    @Override
                    public void callbackSuccess(APIResult<DisposeEntity> result) {
                        if (result != null) {
                            mDisposeItemView.showDisposeItemResult(result);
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
