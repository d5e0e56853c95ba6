/*
 * Pairs the bottle-disposal dialog with its presenter: the view shows a dispose result or a list
 * of reasons, and the presenter offers three dispose requests plus a reasons fetch.
 */
package com.nt.materialmanagement.ui.disposeitem;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.DisposeEntity;
import com.nt.materialmanagement.models.Reason;

import java.util.List;

public interface DisposeBottlesDialogContract {
    interface View {
        void showDisposeActionResult(APIResult<DisposeEntity> result);
        void showReasons(List<Reason> reasons);
    }

    interface Presenter {
        void doDisposeAction(DisposeEntity disposeEntity);
        void doActiveDispose(DisposeEntity disposeEntity);
        void doAbnormalDispose(DisposeEntity disposeEntity);
        void getReasons();
    }
}
