/*
 * The presenter takes an item SAN; the view gets the raw APIResult to validate, then the ItemInfo
 * to display.
 */
package com.nt.materialmanagement.ui.checkiteminfo;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.ItemInfo;

public interface CheckItemInfoContract {

    interface View {
        void showCheckItemInfoResult(ItemInfo itemInfo);
        void validateCheckItemInfo(APIResult<ItemInfo> result);
    }

    interface Presenter {
        void doCheckItemInfo(String itemSAN);
    }
}
