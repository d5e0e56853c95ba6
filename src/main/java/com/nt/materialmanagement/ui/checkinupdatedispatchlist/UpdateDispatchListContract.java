/*
 * Declares the view and presenter sides of the dispatch list update screen. The presenter loads
 * branches, locations for a branch, a scanned item by SAN and return reasons, and it sends an
 * update or a cancel; the view side has a method for each of these replies.
 */
package com.nt.materialmanagement.ui.checkinupdatedispatchlist;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Branch;
import com.nt.materialmanagement.models.CheckInDispatchListItem;
import com.nt.materialmanagement.models.DispatchList;
import com.nt.materialmanagement.models.LocationLite;
import com.nt.materialmanagement.models.Reason;

import java.util.List;

public interface UpdateDispatchListContract {

    interface View {

        void showBranches(List<Branch> branches);

        void showLocations(List<LocationLite> locations);

        void validateScannedItemResult(APIResult<CheckInDispatchListItem> dispatchListItem);

        void showReturnReasons(List<Reason> returnReasons);

        void showUpdateResult(APIResult<DispatchList> dispatchList);

        void showCancelResult(APIResult<DispatchList> dispatchList);
    }

    interface Presenter {

        void doGetBranches();

        void doGetLocations(String branchId);

        void doGetScannedItem(String san);

        void doGetReturnReasons();

        void doUpdateDispatchList(DispatchList originDispatchList);

        /**
         * Cancel takes only the list id, while update takes the whole list.
         */
        void doCancelDispatchList(int dispatchListId);
    }
}
