/*
 * Pairs the loaded-bottles screen with its presenter: the presenter fetches one page or unloads
 * one bottle, and the view receives page results and, through BaseView, alerts.
 */
package com.nt.materialmanagement.ui.unloaditems;

import com.nt.materialmanagement.base.BaseView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.LoadLiteItem;

public interface LoadedBottlesContract {

    interface Presenter{
        void doGetLoadedBottles(int pageNumber);
        void doUnloadBottle(LoadLiteItem item);
    }

    interface View extends BaseView {
        void showLoadedBottlesResult(APIResult<LoadLiteItem> itemsList);
    }
}
