/*
 * Pairs a view that shows one page of session SANs with a presenter that requests pages by
 * session, page index and size.
 */
package com.nt.materialmanagement.ui.StockTaking;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.StockSessionSans;

public interface StockSansContract {

    interface View {
        void ShowStockSans(APIResult<StockSessionSans> data);
    }


    interface Presenter{
        void getStockSessionSans(int sessionId, int currentPage, int pageSize);
    }

}
