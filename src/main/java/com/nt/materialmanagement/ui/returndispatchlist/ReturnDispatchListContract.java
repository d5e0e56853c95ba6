/*
 * Defines the two sides of the return-dispatch screen: the presenter takes scan, distributor-list
 * and submit requests, and the view receives each result back through a matching callback.
 */
package com.nt.materialmanagement.ui.returndispatchlist;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.CheckInDispatchListItem;
import com.nt.materialmanagement.models.Distributor;
import com.nt.materialmanagement.models.ReturnDispatchList;

import java.util.List;

public interface ReturnDispatchListContract {

    /**
     * Callbacks the presenter calls when a request finishes; each answers one Presenter method.
     */
    interface View {

        void returnDispatchListResult(APIResult<ReturnDispatchList> returnDispatchList);

        void validateScanItemSANResult(APIResult<CheckInDispatchListItem> checkInDispatchListItem);

        void showDistributors(List<Distributor> distributorList);
    }

    interface Presenter {

        void doScanItemSAN(String itemSAN, Distributor distributor);

        void doGetDistributors();

        void doReturnDispatchList(ReturnDispatchList returnDispatchList);
    }
}
