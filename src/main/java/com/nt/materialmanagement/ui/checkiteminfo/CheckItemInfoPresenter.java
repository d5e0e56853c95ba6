/*
 * Runs the item-info lookup for one SAN through AppDataManager inside the inherited
 * progressDialogWrapper. Any reply carrying a non-null alerts list is passed to the view's
 * validateCheckItemInfo. Failures go to the inherited handleRequestError, and the view gets no
 * call.
 */
package com.nt.materialmanagement.ui.checkiteminfo;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.ItemInfo;

public class CheckItemInfoPresenter extends BasePresenter implements CheckItemInfoContract.Presenter {

    CheckItemInfoContract.View mCheckItemInfoView;

    public CheckItemInfoPresenter(CheckItemInfoContract.View checkItemInfoView) {
        mCheckItemInfoView = checkItemInfoView;
    }

    @Override
    public void doCheckItemInfo(final String itemSAN) {

        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {

                AppDataManager.getInstance(null).checkItemInfo(itemSAN, new RequestCallback<ItemInfo>() {
                    @Override
                    public void callbackSuccess(APIResult<ItemInfo> result) {
                        // alertStatus is not checked here. A reply with null alerts is dropped,
                        // while one with alerts but alertStatus false reaches the view, which then
                        // ignores it.
                        if (result.alerts != null) {
                            mCheckItemInfoView.validateCheckItemInfo(result);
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
