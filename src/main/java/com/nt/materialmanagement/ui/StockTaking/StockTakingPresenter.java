/*
 * Stock-taking presenter that fetches branches and locations, joins or creates a counting session,
 * adds a set of sans to a session and requests a session report. Every operation has the same
 * shape: a Runnable is passed to the inherited progressDialogWrapper, and inside it the
 * AppDataManager instance makes the request. The callback then either pushes the result to the
 * stored view or hands the exception to handleRequestError. Responses whose list is null are
 * dropped without notifying the view. The only state is the view reference given at construction,
 * which every callback reaches.
 */
package com.nt.materialmanagement.ui.StockTaking;

import com.nt.materialmanagement.base.BasePresenter;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Branch;
import com.nt.materialmanagement.models.LocationLite;
import com.nt.materialmanagement.models.PrintStockSession;
import com.nt.materialmanagement.models.ScanItemsResponse;
import com.nt.materialmanagement.models.SessionData;
import com.nt.materialmanagement.utilities.Constants;

import java.util.Iterator;
import java.util.Set;

public class StockTakingPresenter extends BasePresenter implements StockTakingContract.Presenter {
    /**
     * Receives every successful result; it is assigned once in the constructor and never replaced.
     */
    private StockTakingContract.View mStockTakingView;


    /**
     * Package-private, so only code in this package can create it; callbacks dereference the view
     * without checks, so it must not be null.
     */
    StockTakingPresenter(StockTakingContract.View stockTakingView) {
        this.mStockTakingView = stockTakingView;
    }


    @Override
    public void doGetBranches() {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getBranches(new RequestCallback<Branch>() {
                    @Override
                    public void callbackSuccess(APIResult<Branch> result) {
                        // A null list means the view hears nothing; an empty list is still passed
                        // on.
                        if (result.entityList != null) {
                            mStockTakingView.showBranches(result.entityList);
                        }
                    }

                    @Override
                    public void callbackFail(Exception error) {
                        // Each request's failure goes to the inherited handler, and no view method
                        // is called on that path.
                        handleRequestError(error);
                    }
                });
            }
        });
    }


    @Override
    public void doGetLocations(String branchId) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).getLocations(branchId, new RequestCallback<LocationLite>() {
                    @Override
                    public void callbackSuccess(APIResult<LocationLite> result) {
                        if (result.entityList != null) {
                            // Keep only locations of type 1 or 2
                            Iterator<LocationLite> iterator = result.entityList.iterator();
                            // Removing through the iterator filters the same list in place without
                            // a ConcurrentModificationException; for example, types
                            // [StoreSubStore, other, LabLocation] leave two entries for the view.
                            while (iterator.hasNext()) {
                                LocationLite location = iterator.next();
                                if (location.locationTypeId != Constants.LocationType.StoreSubStore && location.locationTypeId != Constants.LocationType.LabLocation) {
                                    iterator.remove();
                                }
                            }
                            mStockTakingView.showLocations(result.entityList);
                        }

                    }


                    @Override
                    public void callbackFail(Exception error) {
                        handleRequestError(error);
                    }
                });
            }
        });
    }


    @Override
    public void joinSession(final int sessionId) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).joinSession(sessionId, new RequestCallback<SessionData>() {
                    @Override
                    public void callbackSuccess(APIResult<SessionData> result) {
                        // Both joinSession and createSession end in showSessionData, so the view
                        // handles a joined session and a new one the same way.
                        if (result.ResultList != null) {
                            mStockTakingView.showSessionData(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception error) {
                        handleRequestError(error);
                    }
                });
            }
        });
    }


    @Override
    public void createSession(final int branchId, final int locationId) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).createSession(branchId, locationId, new RequestCallback<SessionData>() {
                    @Override
                    public void callbackSuccess(APIResult<SessionData> result) {
                        if (result.ResultList != null) {
                            mStockTakingView.showSessionData(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception error) {
                        handleRequestError(error);
                    }
                });
            }
        });
    }


    @Override
    public void addSansToSession(final Set<String> sans, final int sessionId, final int locationId, final String locationTitle, final int visibleSessionId) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).addSansToSession(sans, sessionId, locationId, locationTitle, visibleSessionId, new RequestCallback<ScanItemsResponse>() {
                    @Override
                    public void callbackSuccess(APIResult<ScanItemsResponse> result) {
                        if (result.ResultList != null) {
                            mStockTakingView.showAddedSansResult(result);
                        }
                    }

                    @Override
                    public void callbackFail(Exception error) {
                        handleRequestError(error);
                    }
                });
            }
        });
    }


    @Override
    public void printSessionReport(final int visibleSessionId, final boolean showRemainingSans, final boolean isSessionFinished) {
        progressDialogWrapper(new Runnable() {
            @Override
            public void run() {
                AppDataManager.getInstance(null).printSessionReport(visibleSessionId, showRemainingSans, new RequestCallback<PrintStockSession>() {
                    @Override
                    public void callbackSuccess(APIResult<PrintStockSession> result) {
                        if (result.ResultList != null) {
                            if (isSessionFinished) {
                                mStockTakingView.showFinishedSessionReportResult(result);
                            } else {
                                mStockTakingView.showPrintSessionReportResult(result);
                            }
                        }
                    }


                    @Override
                    public void callbackFail(Exception error) {
                        handleRequestError(error);
                    }
                });
            }
        });
    }


}
