/*
 * Defines the contract for the stock-taking screen. The presenter loads branches and locations,
 * creates or joins a session, adds scanned SANs to it and requests print reports. The view
 * receives the result of each of these.
 */
package com.nt.materialmanagement.ui.StockTaking;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Branch;
import com.nt.materialmanagement.models.LocationLite;
import com.nt.materialmanagement.models.PrintStockSession;
import com.nt.materialmanagement.models.ScanItemsResponse;
import com.nt.materialmanagement.models.SessionData;

import java.util.List;
import java.util.Set;

public interface StockTakingContract {

    interface View {
        void showBranches(List<Branch> data);
        void showLocations(List<LocationLite> data);
        void showSessionData(APIResult<SessionData> data);
        void showAddedSansResult(APIResult<ScanItemsResponse> data);
        void showPrintSessionReportResult(APIResult<PrintStockSession> data);
        void showFinishedSessionReportResult(APIResult<PrintStockSession> data);
    }

    interface Presenter {
        void doGetBranches();
        void doGetLocations(String branchId);

        /**
         * Branch and location ids are ints here, while doGetLocations takes the branch id as a
         * String.
         */
        void createSession(int branchId, int locationId);
        void joinSession(int currentSessionId);
        /**
         * The SANs arrive as a Set, so duplicates are collapsed before they reach the presenter.
         * Both the session id and a visible session id are passed.
         */
        void addSansToSession(Set<String> sans, int sessionId, int locationId, String locationTitle, int visibleSessionId);
        void printSessionReport(int visibleSessionId, boolean showRemainingSans, boolean isSessionFinished);
    }
}
