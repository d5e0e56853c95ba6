/*
 * Acts as one entry point for app data: server requests go on to AppApiManager, stored settings go
 * to AppPrefsManager, and Volley's image loader is handed out. Callers reach the shared object
 * through getInstance, which builds it and its three helpers on the first call only, from that
 * call's context. Request methods return nothing, and results reach the caller only through the
 * RequestCallback it passes, untouched by this class. Stored settings are written and read by
 * pairs of methods that both forward to the same AppPrefsManager.
 */
package com.nt.materialmanagement.controllers;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.nt.materialmanagement.controllers.network.AppApiManager;
import com.nt.materialmanagement.controllers.network.RequestCallback;
import com.nt.materialmanagement.controllers.network.VolleyImageLoaderSingleton;
import com.nt.materialmanagement.controllers.prefs.AppPrefsManager;
import com.nt.materialmanagement.models.Branch;
import com.nt.materialmanagement.models.CheckInDispatchListItem;
import com.nt.materialmanagement.models.CheckedInOutItem;
import com.nt.materialmanagement.models.Client;
import com.nt.materialmanagement.models.DispatchList;
import com.nt.materialmanagement.models.DispatchListItem;
import com.nt.materialmanagement.models.DisposeEntity;
import com.nt.materialmanagement.models.Distributor;
import com.nt.materialmanagement.models.GenerateDispatchListReport;
import com.nt.materialmanagement.models.HomeItems;
import com.nt.materialmanagement.models.Item;
import com.nt.materialmanagement.models.ItemInfo;
import com.nt.materialmanagement.models.LoadLiteItem;
import com.nt.materialmanagement.models.Location;
import com.nt.materialmanagement.models.LocationLite;
import com.nt.materialmanagement.models.PrintStockSession;
import com.nt.materialmanagement.models.Reason;
import com.nt.materialmanagement.models.ReceiveItemSAN;
import com.nt.materialmanagement.models.ReturnDispatchList;
import com.nt.materialmanagement.models.ScanItemsResponse;
import com.nt.materialmanagement.models.SessionData;
import com.nt.materialmanagement.models.StockSessionSans;
import com.nt.materialmanagement.models.User;
import com.nt.materialmanagement.models.UserLocations;

import java.util.List;
import java.util.Set;

public class AppDataManager {

    /**
     * Built lazily by getInstance and then reused by every later call.
     */
    private static AppDataManager instance;

    /**
     * Receives every server request made through this class.
     */
    private AppApiManager appApiManager;
    /**
     * Holds every saved setting this class reads or writes: ids, user data, the auth code, the
     * logo URL and flags.
     */
    private AppPrefsManager appPrefsManager;
    /**
     * Taken from VolleyImageLoaderSingleton.getInstance rather than built here.
     */
    private VolleyImageLoaderSingleton appVolleyImageLoader;

    /**
     * Hands out the loader held by appVolleyImageLoader, so image requests made with it share that
     * one loader.
     */
    public ImageLoader getImageLoader() {
        return appVolleyImageLoader.getImageLoader();
    }

    /**
     * Private, so getInstance is the only way to build one; all three helpers are made from the
     * same context.
     */
    private AppDataManager(Context context) {
        appApiManager = new AppApiManager(context);
        appPrefsManager = new AppPrefsManager(context);
        appVolleyImageLoader = VolleyImageLoaderSingleton.getInstance(context);
    }

    /**
     * Only the first call's context is used; later calls return the existing object and ignore
     * their argument, so the helpers keep the first caller's context.
     */
    public static AppDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppDataManager(context);
        }

        return instance;
    }

    /**
     * From here, request methods pass their arguments straight to AppApiManager, and whatever it
     * produces reaches the caller only through callback.
     */
    public void clientSetup(String clientCode, RequestCallback<Client> callback) {
        appApiManager.clientSetup(clientCode, callback);
    }

    public void login(String username, String password, RequestCallback<User> callback) {
        appApiManager.login(username, password, callback);
    }

    public void scanLocation(String locationCode, RequestCallback<Location> callback) {
        appApiManager.scanLocation(locationCode, callback);
    }

    public void checkInOutItem(String san, RequestCallback<CheckedInOutItem> callback) {
        appApiManager.checkInOutItem(san, callback);
    }

    public void checkItemInfo(String san, RequestCallback<ItemInfo> callback) {
        appApiManager.checkItemInfo(san, callback);
    }

    /**
     * From here, settings methods pass straight to AppPrefsManager, and each save or set method
     * has a matching get or is method reading through the same helper.
     */
    public void saveRequestWebLocation(int requestWebLocationId) {
        appPrefsManager.saveRequestWebLocation(requestWebLocationId);
    }

    public void saveUserLocationId(int userLocationId) {
        appPrefsManager.saveUserLocationId(userLocationId);
    }

    public void saveLocationId(int locationId) {
        appPrefsManager.saveLocationId(locationId);
    }

    public void saveAnalyzerId(int analyzerId) {
        appPrefsManager.saveAnalyzerId(analyzerId);
    }

    /**
     * Returned exactly as AppPrefsManager gives it; this class picks no default for a value that
     * was never saved.
     */
    public int getAnalyzerId() {
        return appPrefsManager.getAnalyzerId();
    }

    public int getRequestWebLocation() {
        return appPrefsManager.getRequestWebLocation();
    }

    public int getLocationId() {
        return appPrefsManager.getLocationId();
    }

    public int getUserLocationId() {
        return appPrefsManager.getUserLocationId();
    }

    /**
     * The whole User object is passed on, and how it is stored is left to AppPrefsManager.
     */
    public void saveUserData(User user) {
        appPrefsManager.saveUserData(user);
    }

    public User getUserData() {
        return appPrefsManager.getUserData();
    }

    /**
     * The auth code is only stored and read here; nothing in this class attaches it to requests.
     */
    public void setAuthCode(String authCode) {
        appPrefsManager.setAuthCode(authCode);
    }

    public String getAuthCode() {
        return appPrefsManager.getAuthCode();
    }

    /**
     * This flag changes only when a caller uses setCached; nothing in this class sets it by
     * itself.
     */
    public boolean isCached() {
        return appPrefsManager.isCached();
    }

    public void setCached(boolean cached) {
        appPrefsManager.setCached(cached);
    }

    public void saveClientId(int clientId) {
        appPrefsManager.saveClientId(clientId);
    }

    public int getClientId() {
        return appPrefsManager.getClientId();
    }

    public void saveUserId(int userId) {
        appPrefsManager.saveUserId(userId);
    }

    public int getUserId() {
        return appPrefsManager.getUserId();
    }

    public void saveClientLogoUrl(String url) {
        appPrefsManager.saveClientLogoUrl(url);
    }

    public String getClientLogoUrl() {
        return appPrefsManager.getClientLogoUrl();
    }

    public void setRememberMe(boolean isRememberMe) {
        appPrefsManager.setRememberMe(isRememberMe);
    }

    public boolean getRememberMe() {
        return appPrefsManager.getRememberMe();
    }

    /**
     * These lookups take only a callback, apart from getLocations, whose branchId goes as a String
     * while other ids in this class are ints.
     */
    public void getBranches(RequestCallback<Branch> callback) {
        appApiManager.getBranches(callback);
    }

    public void getDistributors(RequestCallback<Distributor> callback) {
        appApiManager.getDistributors(callback);
    }

    public void getLocations(String branchId, RequestCallback<LocationLite> callback) {
        appApiManager.getLocations(branchId, callback);
    }

    public void getReturnReasons(RequestCallback<Reason> callback) {
        appApiManager.getReturnReasons(callback);
    }

    public void getDisposeReasons(RequestCallback<Reason> callback) {
        appApiManager.getDisposeReasons(callback);
    }

    /**
     * The three getScannedItem overloads differ only in what is sent with the scan: nothing, a
     * distributor, or the abnormal-return flag with the items scanned so far. Each one forwards to
     * the AppApiManager method with the same arguments.
     */
    public void getScannedItem(ReceiveItemSAN receiveItemSAN, RequestCallback<CheckInDispatchListItem> callback) {
        appApiManager.getScannedItem(receiveItemSAN, callback);
    }

    public void getScannedItem(ReceiveItemSAN receiveItemSAN, Distributor distributor, RequestCallback<CheckInDispatchListItem> callback) {
        appApiManager.getScannedItem(receiveItemSAN, distributor, callback);
    }

    /**
     * Forwards the items already scanned and the abnormal-return flag unchanged, with no
     * copy taken here.
     */
    public void getScannedItem(ReceiveItemSAN receiveItemSAN, boolean isAbnormalReturn, List<CheckInDispatchListItem> items, RequestCallback<CheckInDispatchListItem> callback) {
        appApiManager.getScannedItem(receiveItemSAN, isAbnormalReturn, items, callback);
    }

    /**
     * Unlike its neighbours this takes no callback, so no result or error comes back to the caller
     * through this method.
     */
    public void validateDispatchList(String dispatchListId, String fileIdToCompare, List<DispatchListItem> dispatchListItems) {
        appApiManager.validateDispatchList(dispatchListId, fileIdToCompare, dispatchListItems);
    }

    /**
     * The DispatchList passed in is handed over as it is, without being copied by this class, so
     * later changes the caller makes to it are not isolated from the request.
     */
    public void generateDispatchList(DispatchList dispatchList, RequestCallback<DispatchList> callback) {
        appApiManager.generateDispatchList(dispatchList, callback);
    }

    public void returnDispatchList(ReturnDispatchList returnDispatch, RequestCallback<ReturnDispatchList> callback) {
        appApiManager.returnDispatchList(returnDispatch, callback);
    }

    /**
     * operation is forwarded unchanged with the scanned list code.
     */
    public void scanDispatchList(String listCode, int operation, RequestCallback<DispatchList> callback) {
        appApiManager.scanDispatchList(listCode, operation, callback);
    }

    public void generateDispatchListReport(GenerateDispatchListReport generateDispatchListReport, RequestCallback<GenerateDispatchListReport> callback) {
        appApiManager.generateDispatchListReport(generateDispatchListReport, callback);
    }

    /**
     * The dispatch list id goes as a String here, while cancelCheckInDispatchList below takes an
     * int id.
     */
    public void reprintDispatchList(String dispatchListId, RequestCallback<DispatchListItem> callback) {
        appApiManager.reprintDispatchList(dispatchListId, callback);
    }

    public void setClientSetupPassed(boolean clientSetupPassed) {
        appPrefsManager.setClientSetupPassed(clientSetupPassed);
    }

    public boolean isClientSetupPassed() {
        return appPrefsManager.isClientSetupPassed();
    }

    /**
     * Takes the whole CheckedInOutItem rather than a SAN, unlike checkInOutItem above.
     */
    public void checkOutAnyway(CheckedInOutItem checkedInOutItem, RequestCallback<CheckedInOutItem> callback) {
        appApiManager.checkOutAnyway(checkedInOutItem, callback);
    }

    /**
     * The four check-in calls share the DispatchList callback type, so one handler can serve
     * check-in, forced check-in, update and cancel.
     */
    public void checkInDispatchList(DispatchList dispatchList, RequestCallback<DispatchList> callback) {
        appApiManager.checkInDispatchList(dispatchList, callback);
    }

    public void checkInAnywayDispatchList(DispatchList dispatchList, RequestCallback<DispatchList> callback) {
        appApiManager.checkInAnywayDispatchList(dispatchList, callback);
    }

    public void updateCheckInDispatchList(DispatchList dispatchList, RequestCallback<DispatchList> callback) {
        appApiManager.updateCheckInDispatchList(dispatchList, callback);
    }

    public void cancelCheckInDispatchList(int dispatchListId, RequestCallback<DispatchList> callback) {
        appApiManager.cancelCheckInDispatchList(dispatchListId, callback);
    }

    /**
     * locationType is forwarded unchanged to the API manager.
     */
    public void loadItemOrBottle(String itemSan, String newLocationName, String analyzerName, int locationType, RequestCallback<Item> callback) {
        appApiManager.loadItemOrBottle(itemSan, newLocationName, analyzerName, locationType, callback);
    }

    /**
     * Same arguments as loadItemOrBottle but without locationType.
     */
    public void unLoadItemOrBottle(String itemSan, String newLocationName, String analyzerName, RequestCallback<Item> callback) {
        appApiManager.unLoadItemOrBottle(itemSan, newLocationName, analyzerName, callback);
    }

    /**
     * currentPageNumber and pageSize are forwarded unchanged to AppApiManager.
     */
    public void getLoadedBottles(int currentPageNumber, int pageSize, RequestCallback<LoadLiteItem> callback) {
        appApiManager.getLoadedBottles(currentPageNumber, pageSize, callback);
    }

    /**
     * These load calls each take a whole Item rather than a SAN, unlike loadItemOrBottle above.
     */
    public void loadExpiredOrOrphaned(Item item, RequestCallback<Item> callback) {
        appApiManager.loadExpiredOrOrphaned(item, callback);
    }

    public void loadItemAnyWay(Item item, RequestCallback<Item> callback) {
        appApiManager.loadItemAnyWay(item, callback);
    }

    public void loadSimilarBottleLoaded(Item item, RequestCallback<Item> callback) {
        appApiManager.loadSimilarBottleLoaded(item, callback);
    }

    public void loadBottle(Item item, RequestCallback<Item> callback) {
        appApiManager.loadBottle(item, callback);
    }

    /**
     * Only this disposal call starts from a SAN and a location name; the other three take a
     * DisposeEntity.
     */
    public void doNormalDispose(String itemSan, String newLocationName, boolean isAbnormalDisposal, RequestCallback<DisposeEntity> callback) {
        appApiManager.doNormalDispose(itemSan, newLocationName, isAbnormalDisposal, callback);
    }

    public void doNewActiveDispose(DisposeEntity disposeEntity, RequestCallback<DisposeEntity> callback) {
        appApiManager.doNewActiveDispose(disposeEntity, callback);
    }

    public void doAbnormalDispose(DisposeEntity disposeEntity, RequestCallback<DisposeEntity> callback) {
        appApiManager.doAbnormalDispose(disposeEntity, callback);
    }

    public void doActiveDispose(DisposeEntity disposeEntity, RequestCallback<DisposeEntity> callback) {
        appApiManager.doActiveDispose(disposeEntity, callback);
    }

    /**
     * Unloading takes one of two paths: an Item for a serialized bottle, or a LoadLiteItem, the
     * same type that getLoadedBottles reports.
     */
    public void unLoadSerializedBottle(Item item, RequestCallback<Item> callback) {
        appApiManager.unLoadSerializedBottle(item, callback);
    }

    public void unLoadBottle(LoadLiteItem item, RequestCallback<LoadLiteItem> callback) {
        appApiManager.unLoadBottle(item, callback);
    }

    /**
     * These two calls take only a callback, so whatever selects the data is not passed from here.
     */
    public void getHomeItems(RequestCallback<HomeItems> callback) {
        appApiManager.getHomeItems(callback);
    }

    public void getLocationsByUserId(RequestCallback<UserLocations> callback) {
        appApiManager.getLocationsByUserId(callback);
    }

    /**
     * createSession and joinSession both report SessionData, so the same handler can serve either;
     * the session calls below each take a sessionId.
     */
    public void createSession(int branchId, int locationId, RequestCallback<SessionData> callback) {
        appApiManager.createSession(branchId, locationId, callback);
    }

    public void joinSession(int sessionId, RequestCallback<SessionData> callback) {
        appApiManager.joinSession(sessionId, callback);
    }

    /**
     * Being a Set, sans holds no duplicate SAN by the time it is sent; the ids and title are
     * forwarded unchanged.
     */
    public void addSansToSession(Set<String> sans, int sessionId, int locationId, String locationTitle, int visibleSessionId, RequestCallback<ScanItemsResponse> callback) {
        appApiManager.addSansToSession(sans, sessionId, locationId, locationTitle, visibleSessionId, callback);
    }

    /**
     * The flag is passed through as given, and this class applies no filtering of its own.
     */
    public void printSessionReport(int sessionId, boolean includeUnMissedItems, RequestCallback<PrintStockSession> callback) {
        appApiManager.printSessionReport(sessionId, includeUnMissedItems, callback);
    }

    /**
     * No paging state is kept here, so the caller must track which page to ask for next.
     */
    public void getSessionSans(int sessionId, int page, int pageSize, RequestCallback<StockSessionSans> callback) {
        appApiManager.getSessionSans(sessionId, page, pageSize, callback);
    }
}
