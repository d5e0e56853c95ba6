package com.nt.materialmanagement.ui.disposeitem;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.DisposeEntity;

/**
 * Contract for disposing an item at a location, with a flag for an abnormal disposal.
 */
public interface DisposeItemContract {
    interface View {
        void showDisposeItemResult(APIResult<DisposeEntity> result);
    }

    interface Presenter {
        void doDisposeItem(String itemSAN, String locationName, boolean isAbnormalDisposal);
    }
}
