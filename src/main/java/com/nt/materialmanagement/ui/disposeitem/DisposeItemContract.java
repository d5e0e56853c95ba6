package com.nt.materialmanagement.ui.disposeitem;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.DisposeEntity;

/**
 * Contract for disposing an item with credentials and a flag for whether confirmation is required.
 */
public interface DisposeItemContract {
    interface View {
        void showDisposeItemResult(APIResult<DisposeEntity> result);
    }

    interface Presenter {
        void doDisposeItem(String userName, String password, boolean isConfirmationRequired);
    }
}
