/*
 * Pairs the reprint screen with its presenter: the Presenter looks up a dispatch list and requests
 * its report, and the View receives each answer.
 */
package com.nt.materialmanagement.ui.reprintdispatchlist;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.DispatchList;
import com.nt.materialmanagement.models.GenerateDispatchListReport;

public interface ReprintDispatchListContract {

    interface View {
        void validateDispatchListResult(APIResult<DispatchList> result);
        void showScanDispatchListResult(DispatchList dispatchList);
        void validateGenerateDispatchListReport(APIResult<GenerateDispatchListReport> result);
    }

    interface Presenter {
        /**
         * operation tells the lookup which dispatch-list action it serves; the reprint screen
         * passes Constants.DispatchListOperation.REPRINT.
         */
        void doScanDispatchList(String dispatchListNo, int operation);
        void generateDispatchListReport(GenerateDispatchListReport dispatchListReport);
    }
}
