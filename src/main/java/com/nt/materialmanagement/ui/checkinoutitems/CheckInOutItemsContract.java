/*
 * Links a view that shows a check-in/out result to a presenter that checks an item by code, or
 * forces a check-out of a returned item.
 */
package com.nt.materialmanagement.ui.checkinoutitems;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.CheckedInOutItem;

public interface CheckInOutItemsContract {

    interface View {
        void showCheckInOutItemResult(APIResult<CheckedInOutItem> result);
    }

    interface Presenter {
        void doCheckInOutItem(String itemCode);

        void doCheckOutAnyway(final CheckedInOutItem checkedInOutItem);
    }

}
