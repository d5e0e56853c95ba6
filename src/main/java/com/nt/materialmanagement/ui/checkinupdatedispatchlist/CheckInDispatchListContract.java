/*
 * Declares the check-in screen's view and presenter: the presenter scans a list code and checks a
 * list in, plainly or anyway, while the view validates scan replies and shows check-in replies.
 */
package com.nt.materialmanagement.ui.checkinupdatedispatchlist;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.DispatchList;

public interface CheckInDispatchListContract {

    interface View {

        void showCheckInDispatchListResult(APIResult<DispatchList> dispatchList);

        void validateDispatchListResult(APIResult<DispatchList> dispatchList);
    }

    interface Presenter {

        void doScanDispatchList(String listCode, int operation);

        void doCheckInDispatchList(DispatchList dispatchList);

        void doCheckInAnyway(DispatchList dispatchList);
    }
}
