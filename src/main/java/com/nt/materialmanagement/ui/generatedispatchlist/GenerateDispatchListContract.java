/*
 * Declares how the dispatch-list screen and its presenter interact. The presenter loads branches,
 * locations and return reasons, checks each scanned SAN against the items already scanned, and
 * submits a finished dispatch list. The view receives the lists and the results of each check or
 * submission.
 */
package com.nt.materialmanagement.ui.generatedispatchlist;

import com.nt.materialmanagement.base.BaseView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Branch;
import com.nt.materialmanagement.models.CheckInDispatchListItem;
import com.nt.materialmanagement.models.DispatchList;
import com.nt.materialmanagement.models.LocationLite;
import com.nt.materialmanagement.models.Reason;

import java.util.List;

public interface GenerateDispatchListContract {
    interface View extends BaseView {
        void showBranches(List<Branch> branches);
        void showLocations(List<LocationLite> locations);
        void showReturnReasons(List<Reason> reasons);
        void validateScannedItemResult(APIResult<CheckInDispatchListItem> scannedItemResult);
        void validateGenerateDispatchListResult(APIResult<DispatchList> dispatchListResult);
    }
    interface Presenter{
        void doGetBranches();
        void doGetLocations(String branchId);
        void doGetReturnReasons();
        /**
         * The list passed in holds the items scanned so far and is sent along with the new SAN.
         */
        void doGetScannedItem(String san, boolean isAbnormalReturn, List<CheckInDispatchListItem> generateDispatchListItems);
        void doGenerateDispatchList(DispatchList generateDispatchList);
        /**
         * Returns the location remembered by the latest doGetLocations call, which may be null.
         */
        LocationLite getCurrentLocation();
    }
}
