/*
 * Builds a JSON request body for each server operation of the materials app and posts it through
 * GsonRequest.doPostRequestJson. Each call passes the held Context, an endpoint constant from
 * Constants, the body and a Gson Type for APIResult of the expected model, and results reach the
 * caller through the RequestCallback rather than a return value. Every request built here puts its
 * payload under an "entity" key. Some methods fill that object field by field, and others
 * serialize a whole model with Gson. Many requests also read ids from
 * AppDataManager.getInstance(null) at the moment the body is built, such as the client, location,
 * user location, request web location, analyzer or user id, so those values must already be stored
 * there. A few calls add paging numbers or a list at the top level, beside entity.
 */
package com.nt.materialmanagement.controllers.network;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.models.APIResult;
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
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.Utils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

/**
 * Holds no state besides the Context, so one instance can issue any number of requests; each
 * method builds a fresh body and TypeToken on every call and shares nothing between calls.
 */
public class AppApiManager {

    /**
     * Set once in the constructor and handed to every GsonRequest call, and to Utils.getMacAddress
     * in login and scanLocation.
     */
    private Context mContext;

    public AppApiManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Sends the setup URL under CLIENT_URL_PARAM inside entity to the fixed CLIENT_SETUP_URL
     * endpoint; unlike login, it reads nothing from AppDataManager, so it does not depend on a
     * stored client id.
     */
    public void clientSetup(String clientSetupUrl, final RequestCallback<Client> cb) {

        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty(Constants.CLIENT_URL_PARAM, clientSetupUrl);
        requestJsonBody.add("entity", entity);

        // The anonymous TypeToken subclass keeps the full generic type APIResult<Client> at
        // runtime, which a plain class literal cannot express because of type erasure; every
        // method below repeats this pattern with its own model type so Gson can decode the wrapped
        // result.
        Type type = new TypeToken<APIResult<Client>>() {
        }.getType();
        GsonRequest.doPostRequestJson(
                mContext,
                Constants.CLIENT_SETUP_URL,
                requestJsonBody,
                type,
                cb);

    }

    /**
     * Builds a body with two siblings: entity holds the credentials plus the stored client id, and
     * auditInfo holds device details from Utils.getMacAddress and android.os.Build. Because the
     * client id comes from AppDataManager, it must be stored there before this call.
     */
    public void login(String username, String password, final RequestCallback<User> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        JsonObject auditInfo = new JsonObject();
        entity.addProperty(Constants.USER_NAME_PARAM, username);
        entity.addProperty(Constants.PASSWORD_PARAM, password);
        // String.valueOf sends the client id as a JSON string rather than a number, whatever type
        // getClientId returns; an id of 7, for example, goes out as "7".
        entity.addProperty(Constants.CLIENT_ID, String.valueOf(AppDataManager.getInstance(null).getClientId()));
        auditInfo.addProperty(Constants.MAC_ADDRESS, Utils.getMacAddress(mContext));
        auditInfo.addProperty(Constants.DEVICE_SERIAL, Utils.getMacAddress(mContext));
        auditInfo.addProperty(Constants.DEVICE_MODEL, Build.MODEL);
        auditInfo.addProperty(Constants.MANUFACTURER, Build.MANUFACTURER);
        requestJsonBody.add("entity", entity);
        requestJsonBody.add("auditInfo", auditInfo);

        Type type = new TypeToken<APIResult<User>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.LOGIN_URL,
                requestJsonBody,
                type,
                cb);

    }


    /**
     * Sends the scanned location code together with device identity fields; here those fields sit
     * directly inside entity rather than in a separate auditInfo object as in login, and the
     * serial comes from Build.SERIAL.
     */
    public void scanLocation(String locationCode,
                             final RequestCallback<Location> cb) {

        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty(Constants.LOCATION_CODE, locationCode);
        entity.addProperty(Constants.MAC_ADDRESS, Utils.getMacAddress(mContext));
        entity.addProperty(Constants.DEVICE_SERIAL, Build.SERIAL);
        entity.addProperty(Constants.DEVICE_MODEL, Build.MODEL);
        entity.addProperty(Constants.MANUFACTURER, Build.MANUFACTURER);
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<Location>>() {
        }.getType();

        GsonRequest.doPostRequestJson(mContext,
                Constants.SCAN_LOCATION_URL,
                requestJsonBody,
                token,
                cb);


    }

    /**
     * Posts the scanned item SAN with three ids read from AppDataManager at call time: the current
     * location as NEW_LOCATION_ID_PARAM, the request web location and the user location. The
     * callback receives a CheckedInOutItem, the same model that checkOutAnyway takes and posts
     * back whole.
     */
    public void checkInOutItem(String itemSan,
                               final RequestCallback<CheckedInOutItem> cb) {

        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty(Constants.ITEM_SAN_PARAM, itemSan);
        entity.addProperty(Constants.NEW_LOCATION_ID_PARAM, AppDataManager.getInstance(null).getLocationId());
        entity.addProperty(Constants.REQUEST_WEB_LOC_ID_PARAM, AppDataManager.getInstance(null).getRequestWebLocation());
        entity.addProperty(Constants.USER_LOCATION_ID_PARM, AppDataManager.getInstance(null).getUserLocationId());
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<CheckedInOutItem>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.CHECK_INOUT_URL,
                requestJsonBody,
                token,
                cb);

    }

    /**
     * The entity holds only the scanned SAN; no stored ids from AppDataManager are added, so the
     * lookup does not depend on a selected location.
     */
    public void checkItemInfo(String scannedSan,
                              final RequestCallback<ItemInfo> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty(Constants.SCANNED_SAN_PARAM, scannedSan);
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<ItemInfo>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.CHECK_ITEM_INFO_URL,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * getBranches, getDistributors, getReturnReasons, getDisposeReasons and getHomeItems all send
     * an empty entity object, so the endpoint alone selects the data; the entity key is still
     * present, keeping the body shape shared by every request.
     */
    public void getBranches(RequestCallback<Branch> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<Branch>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GET_BRANCHES_URL,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Same empty-entity body as getBranches; the Distributor objects it returns carry the id and
     * name fields that the distributor overload of getScannedItem reads.
     */
    public void getDistributors(RequestCallback<Distributor> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<Distributor>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GET_DISTRIBUTORS_URL,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Filters locations by a branch id passed in as a string under BRANCH_ID_PARAM, whereas
     * createSession sends its branch id as a number under a different key, BRANCH_ID.
     */
    public void getLocations(String branchId, RequestCallback<LocationLite> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty(Constants.BRANCH_ID_PARAM, branchId);
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<LocationLite>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GET_LOCATION_BY_BRANCH_ID_URL,
                requestJsonBody,
                token,
                cb);
    }

    public void getReturnReasons(final RequestCallback<Reason> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<Reason>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GET_RETURN_REASONS_URL,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Identical to getReturnReasons except for the endpoint constant, DISPOSE_REASONS; both decode
     * into the Reason model.
     */
    public void getDisposeReasons(final RequestCallback<Reason> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<Reason>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.DISPOSE_REASONS,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * First of three getScannedItem overloads that all post to GET_SCANNED_ITEM. Each one nests
     * the serialized ReceiveItemSAN plus the stored request web location, user location and
     * location ids under entity.receiveItem; this form adds nothing else.
     */
    public void getScannedItem(ReceiveItemSAN receiveItemSAN,
                               final RequestCallback<CheckInDispatchListItem> cb) {

        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        JsonObject receiveItem = new JsonObject();
        // toJsonTree turns the model into a JsonElement keyed by its field names or any Gson
        // annotations on them, so renaming a ReceiveItemSAN field changes the JSON key the server
        // receives.
        receiveItem.add("receiveItemSAN", new Gson().toJsonTree(receiveItemSAN));
        receiveItem.addProperty(Constants.REQUEST_WEB_LOC_ID_PARAM, AppDataManager.getInstance(null).getRequestWebLocation());
        receiveItem.addProperty(Constants.USER_LOCATION_ID_PARM, AppDataManager.getInstance(null).getUserLocationId());
        receiveItem.addProperty(Constants.LOCATION_ID, AppDataManager.getInstance(null).getLocationId());
        entity.add("receiveItem", receiveItem);
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<CheckInDispatchListItem>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GET_SCANNED_ITEM,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Abnormal-return variant: isAbnormalReturn goes beside receiveItem inside entity, while the
     * caller's list of already scanned items travels as entityList at the top level of the body,
     * outside entity. An empty list serializes as an empty JSON array.
     */
    public void getScannedItem(ReceiveItemSAN receiveItemSAN, boolean isAbnormalReturn,
                               List<CheckInDispatchListItem> list,
                               final RequestCallback<CheckInDispatchListItem> cb) {

        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        JsonObject receiveItem = new JsonObject();
        receiveItem.add("receiveItemSAN", new Gson().toJsonTree(receiveItemSAN));
        receiveItem.addProperty(Constants.REQUEST_WEB_LOC_ID_PARAM, AppDataManager.getInstance(null).getRequestWebLocation());
        receiveItem.addProperty(Constants.USER_LOCATION_ID_PARM, AppDataManager.getInstance(null).getUserLocationId());
        receiveItem.addProperty(Constants.LOCATION_ID, AppDataManager.getInstance(null).getLocationId());
        entity.add("receiveItem", receiveItem);
        entity.addProperty("isAbnormalReturn", isAbnormalReturn);
        requestJsonBody.add("entity", entity);
        requestJsonBody.add("entityList", new Gson().toJsonTree(list));

        Type token = new TypeToken<APIResult<CheckInDispatchListItem>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GET_SCANNED_ITEM,
                requestJsonBody,
                token,
                cb);
    }


    /**
     * Distributor variant: adds the distributor's id and name inside receiveItem under the literal
     * keys distributerId and distributerName. distributor must not be null, because its fields are
     * read directly and a null would throw NullPointerException before any request is made.
     */
    public void getScannedItem(ReceiveItemSAN receiveItemSAN, Distributor distributor,
                               final RequestCallback<CheckInDispatchListItem> cb) {

        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        JsonObject receiveItem = new JsonObject();
        receiveItem.add("receiveItemSAN", new Gson().toJsonTree(receiveItemSAN));
        receiveItem.addProperty(Constants.REQUEST_WEB_LOC_ID_PARAM, AppDataManager.getInstance(null).getRequestWebLocation());
        receiveItem.addProperty(Constants.USER_LOCATION_ID_PARM, AppDataManager.getInstance(null).getUserLocationId());
        receiveItem.addProperty(Constants.LOCATION_ID, AppDataManager.getInstance(null).getLocationId());
        receiveItem.addProperty("distributerId", distributor.id);
        receiveItem.addProperty("distributerName", distributor.name);
        entity.add("receiveItem", receiveItem);
        requestJsonBody.add("entity", entity);


        Type type = new TypeToken<APIResult<CheckInDispatchListItem>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GET_SCANNED_ITEM,
                requestJsonBody,
                type,
                cb);

    }

    /**
     * generateDispatchList, returnDispatchList, generateDispatchListReport,
     * updateCheckInDispatchList and checkInDispatchList each serialize the given model whole as
     * entity and add nothing from AppDataManager, so any location or user ids the server needs
     * must already be set on the model by the caller.
     */
    public void generateDispatchList(DispatchList dispatchList,
                                     final RequestCallback<DispatchList> cb) {

        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(dispatchList));

        Type token = new TypeToken<APIResult<DispatchList>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GENERATE_DISPATCH_LIST_URL,
                requestJsonBody,
                token,
                cb);
    }


    /**
     * Same whole-model body as generateDispatchList, but the payload and the decoded result are
     * both ReturnDispatchList.
     */
    public void returnDispatchList(ReturnDispatchList returnDispatchList,
                                   final RequestCallback<ReturnDispatchList> cb) {
        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(returnDispatchList));

        Type token = new TypeToken<APIResult<ReturnDispatchList>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.RETURN_DISPATCH_LIST_URL,
                requestJsonBody,
                token,
                cb);

    }

    /**
     * Request and response share the GenerateDispatchListReport type, so the caller sends one
     * instance and the callback receives another of the same class.
     */
    public void generateDispatchListReport(GenerateDispatchListReport generateDispatchListReport,
                                           final RequestCallback<GenerateDispatchListReport> cb) {
        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(generateDispatchListReport));

        Type token = new TypeToken<APIResult<GenerateDispatchListReport>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GENERATE_DISPATCH_LIST_REPORT_URL,
                requestJsonBody,
                token,
                cb);

    }

    /**
     * Same payload and response types as generateDispatchList; only the endpoint,
     * CHECK_IN_UPDATE_DISPATCH_LIST_URL, differs.
     */
    public void updateCheckInDispatchList(DispatchList dispatchList,
                                          final RequestCallback<DispatchList> cb) {
        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(dispatchList));

        Type token = new TypeToken<APIResult<DispatchList>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.CHECK_IN_UPDATE_DISPATCH_LIST_URL,
                requestJsonBody,
                token,
                cb);

    }

    /**
     * Needs only the list id; the entity pairs it with a fixed cancel operation code, whereas
     * scanDispatchList takes its operation code from the caller.
     */
    public void cancelCheckInDispatchList(int listId,
                                          final RequestCallback<DispatchList> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty(Constants.DISPATCH_LIST_ID, listId);
        // operation code sent for cancelling a dispatch list
        entity.addProperty("operation", Constants.DispatchListOperation.CANCEL);
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<DispatchList>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.CHECK_IN_CANCEL_DISPATCH_LIST_URL,
                requestJsonBody,
                token,
                cb);

    }

    /**
     * Looks up a dispatch list by its code. The stored location id is sent as
     * CURRENT_DESTINATION_LOCATION_ID, next to the stored user location and request web location
     * ids, and the caller's operation value is passed through unchanged, so one endpoint serves
     * every operation the caller chooses.
     */
    public void scanDispatchList(String listCode, int operation,
                                 final RequestCallback<DispatchList> cb) {

        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty(Constants.DISPATCH_LIST_CODE_PARAM, listCode);
        entity.addProperty(Constants.CURRENT_DESTINATION_LOCATION_ID, AppDataManager.getInstance(null).getLocationId());
        entity.addProperty(Constants.USER_LOCATION_ID_PARM, AppDataManager.getInstance(null).getUserLocationId());
        entity.addProperty(Constants.REQUEST_WEB_LOC_ID_PARAM, AppDataManager.getInstance(null).getRequestWebLocation());
        entity.addProperty("operation", operation);
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<DispatchList>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GET_DISPATCH_LIST_BY_CODE_URL,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Posts the dispatch list exactly as the caller built it, with no extra fields;
     * checkInAnywayDispatchList, by contrast, adds location ids to the same model.
     */
    public void checkInDispatchList(DispatchList dispatchList, final RequestCallback<DispatchList> cb) {

        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(dispatchList));

        Type token = new TypeToken<APIResult<DispatchList>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.CHECK_IN_DISPATCH_LIST_URL,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Serializes the list first and then adds the request web location and current destination
     * location ids to that JSON tree, so the DispatchList object itself is left untouched. If the
     * model already has a field under either key, addProperty replaces its value. The cast needs
     * an object: a null dispatchList gives JsonNull from Gson and the cast throws
     * ClassCastException.
     */
    public void checkInAnywayDispatchList(DispatchList dispatchList, final RequestCallback<DispatchList> cb) {
        JsonObject entity = (JsonObject) new Gson().toJsonTree(dispatchList);
        entity.addProperty(Constants.REQUEST_WEB_LOC_ID_PARAM, AppDataManager.getInstance(null).getRequestWebLocation());
        entity.addProperty(Constants.CURRENT_DESTINATION_LOCATION_ID, AppDataManager.getInstance(null).getLocationId());


        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<DispatchList>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.CHECK_IN_ANYWAY_URL,
                requestJsonBody,
                token,
                cb);
    }

    public void validateDispatchList(String artifactId, String branchId, List<DispatchListItem> items) {
        //TODO
    }

    public void reprintDispatchList(String dispatchListId, RequestCallback<DispatchListItem> cb) {
        //TODO
    }


    /**
     * Posts the CheckedInOutItem whole as entity to CHECKOUT_ANYWAY_URL; nothing from
     * AppDataManager is added, so the ids it carries are the ones already on the object.
     */
    public void checkOutAnyway(CheckedInOutItem checkedInOutItem, final RequestCallback<CheckedInOutItem> cb) {
        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(checkedInOutItem));

        Type token = new TypeToken<APIResult<CheckedInOutItem>>() {
        }.getType();


        GsonRequest.doPostRequestJson(
                mContext,
                Constants.CHECKOUT_ANYWAY_URL,
                requestJsonBody,
                token,
                cb);

    }

    /**
     * Builds a two-level entity. checkingItemInOut carries the move itself: the SAN, the stored
     * request web location and user location ids, the stored location as the new location, and its
     * name. The outer entity repeats the SAN and the location id and adds the analyzer name, the
     * stored analyzer id and the caller's locationType. The location id therefore appears twice,
     * under NEW_LOCATION_ID_PARAM inside and New_Location_ID outside.
     */
    public void loadItemOrBottle(String itemSan, String newLocationName, String analyzerName,
                                 int locationType, final RequestCallback<Item> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        JsonObject checkingItemInOut = new JsonObject();
        checkingItemInOut.addProperty(Constants.REQUEST_WEB_LOC_ID_PARAM, AppDataManager.getInstance(null).getRequestWebLocation());
        checkingItemInOut.addProperty(Constants.USER_LOCATION_ID_PARM, AppDataManager.getInstance(null).getUserLocationId());
        checkingItemInOut.addProperty(Constants.ITEM_SAN_PARAM, itemSan);
        checkingItemInOut.addProperty(Constants.NEW_LOCATION_ID_PARAM, AppDataManager.getInstance(null).getLocationId());
        checkingItemInOut.addProperty(Constants.NEW_LOCATION_NAME, newLocationName);
        entity.add("checkingItemInOut", checkingItemInOut);
        entity.addProperty(Constants.SCANNED_ITEM_SAN, itemSan);
        entity.addProperty(Constants.ANALYZER_NAME, analyzerName);
        entity.addProperty(Constants.ANALYZER_ID, AppDataManager.getInstance(null).getAnalyzerId());
        entity.addProperty(Constants.New_Location_ID, AppDataManager.getInstance(null).getLocationId());
        entity.addProperty("locationType", locationType);
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<Item>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.LOAD_ITEM_OR_BOTTLE,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Same body as loadItemOrBottle without locationType, posted to UNLOAD_ITEM_OR_BOTTLE; the two
     * builders are written out separately, so a field added to one is not sent by the other.
     */
    public void unLoadItemOrBottle(String itemSan,
                                   String newLocationName, String analyzerName,
                                   final RequestCallback<Item> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        JsonObject checkingItemInOut = new JsonObject();
        checkingItemInOut.addProperty(Constants.REQUEST_WEB_LOC_ID_PARAM, AppDataManager.getInstance(null).getRequestWebLocation());
        checkingItemInOut.addProperty(Constants.USER_LOCATION_ID_PARM, AppDataManager.getInstance(null).getUserLocationId());
        checkingItemInOut.addProperty(Constants.ITEM_SAN_PARAM, itemSan);
        checkingItemInOut.addProperty(Constants.NEW_LOCATION_ID_PARAM, AppDataManager.getInstance(null).getLocationId());
        checkingItemInOut.addProperty(Constants.NEW_LOCATION_NAME, newLocationName);
        entity.add("checkingItemInOut", checkingItemInOut);
        entity.addProperty(Constants.SCANNED_ITEM_SAN, itemSan);
        entity.addProperty(Constants.ANALYZER_NAME, analyzerName);
        entity.addProperty(Constants.ANALYZER_ID, AppDataManager.getInstance(null).getAnalyzerId());
        entity.addProperty(Constants.New_Location_ID, AppDataManager.getInstance(null).getLocationId());
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<Item>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.UNLOAD_ITEM_OR_BOTTLE,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Paged listing of bottles at the stored location: the page index and size sit at the top
     * level of the body beside entity, not inside it. With currentPageNumber 2 and pageSize 20,
     * for example, those two numbers go out under PAGE_INDEX_PARAM and PAGE_SIZE_PARAM; nothing
     * here fixes whether the first page is 0 or 1.
     */
    public void getLoadedBottles(int currentPageNumber, int pageSize, final RequestCallback<LoadLiteItem> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        JsonObject checkingItemInOut = new JsonObject();
        checkingItemInOut.addProperty(Constants.New_Location_ID, AppDataManager.getInstance(null).getLocationId());
        entity.add("checkingItemInOut", checkingItemInOut);
        requestJsonBody.addProperty(Constants.PAGE_INDEX_PARAM, currentPageNumber);
        requestJsonBody.addProperty(Constants.PAGE_SIZE_PARAM, pageSize);
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<LoadLiteItem>>() {
        }.getType();

        GsonRequest.doPostRequestJson(mContext,
                Constants.GET_LOADED_BOTTLES,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * loadExpiredOrOrphaned, loadItemAnyWay, loadSimilarBottleLoaded and loadBottle share one body
     * shape, the whole Item as entity, and differ only in endpoint, so the method chosen decides
     * which server operation handles the item.
     */
    public void loadExpiredOrOrphaned(Item item, RequestCallback<Item> cb) {

        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(item));

        Type token = new TypeToken<APIResult<Item>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.LOAD_IS_EXPIRED_OR_ORPHANED,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Nothing is added to the Item here, so the analyzer, location and SAN data the server needs
     * must already be on the object.
     */
    public void loadItemAnyWay(Item item, RequestCallback<Item> cb) {
        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(item));

        Type token = new TypeToken<APIResult<Item>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.LOAD_ITEM_ANY_WAY,
                requestJsonBody,
                token,
                cb);
    }

    public void loadSimilarBottleLoaded(Item item, RequestCallback<Item> cb) {

        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(item));

        Type token = new TypeToken<APIResult<Item>>() {
        }.getType();
        GsonRequest.doPostRequestJson(
                mContext,
                Constants.LOAD_SIMILAR_BOTTLE_LOADED,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Same Item-as-entity body as the three methods above; only the endpoint, LOAD_BOTTLE,
     * differs.
     */
    public void loadBottle(Item item, RequestCallback<Item> cb) {

        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(item));

        Type token = new TypeToken<APIResult<Item>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.LOAD_BOTTLE,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Nests three levels: entity.loadItemDTO.checkingItemInOut holds the SAN, the stored request
     * web location, location and user location ids and the new location name. Entity itself
     * repeats the SAN and carries isAbnormalDisposal under ABNORMAL_DISPOSE, so one endpoint
     * receives both the normal and the abnormal form. The result is a DisposeEntity, the type the
     * other dispose methods take.
     */
    public void doNormalDispose(String itemSan, String newLocationName, boolean isAbnormalDisposal,
                                RequestCallback<DisposeEntity> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        JsonObject loadItemDTO = new JsonObject();
        JsonObject checkingItemInOut = new JsonObject();
        checkingItemInOut.addProperty(Constants.ITEM_SAN_PARAM, itemSan);
        checkingItemInOut.addProperty(Constants.REQUEST_WEB_LOC_ID_PARAM, AppDataManager.getInstance(null).getRequestWebLocation());
        checkingItemInOut.addProperty(Constants.NEW_LOCATION_ID_PARAM, AppDataManager.getInstance(null).getLocationId());
        checkingItemInOut.addProperty(Constants.NEW_LOCATION_NAME, newLocationName);
        checkingItemInOut.addProperty(Constants.USER_LOCATION_ID_PARM, AppDataManager.getInstance(null).getUserLocationId());
        loadItemDTO.add("checkingItemInOut", checkingItemInOut);
        entity.add("loadItemDTO", loadItemDTO);
        entity.addProperty(Constants.SCANNED_ITEM_SAN, itemSan);
        entity.addProperty(Constants.ABNORMAL_DISPOSE, isAbnormalDisposal);
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<DisposeEntity>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.NORMAL_DISPOSE_ITEM,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * doNewActiveDispose, doAbnormalDispose and doActiveDispose each post a DisposeEntity built by
     * the caller without changing it and differ only in endpoint; the result also decodes as a
     * DisposeEntity.
     */
    public void doNewActiveDispose(DisposeEntity disposeEntity, RequestCallback<DisposeEntity> cb) {
        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(disposeEntity));

        Type token = new TypeToken<APIResult<DisposeEntity>>() {
        }.getType();


        GsonRequest.doPostRequestJson(
                mContext,
                Constants.DISPOSE_NEW_BOTTLE_ABNORMAL,
                requestJsonBody,
                token,
                cb);
    }

    public void doAbnormalDispose(DisposeEntity disposeEntity, RequestCallback<DisposeEntity> cb) {
        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(disposeEntity));

        Type token = new TypeToken<APIResult<DisposeEntity>>() {
        }.getType();


        GsonRequest.doPostRequestJson(
                mContext,
                Constants.ABNORMAL_DISPOSE_URL,
                requestJsonBody,
                token,
                cb);
    }

    public void doActiveDispose(DisposeEntity disposeEntity, RequestCallback<DisposeEntity> cb) {
        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(disposeEntity));

        Type token = new TypeToken<APIResult<DisposeEntity>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.DISPOSE_ACTIVE_BOTTLE,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Item-as-entity body like loadBottle, sent to UNLOAD_SERIALIZED_BOTTLE; unLoadBottle instead
     * takes a LoadLiteItem and sets a field on it first.
     */
    public void unLoadSerializedBottle(Item item, RequestCallback<Item> cb) {
        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new Gson().toJsonTree(item));

        Type token = new TypeToken<APIResult<Item>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.UNLOAD_SERIALIZED_BOTTLE,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Writes the stored request web location onto item.itemBottleTrack, so the caller's object is
     * changed and keeps that value after the call. itemBottleTrack must not be null, or the
     * assignment throws NullPointerException.
     */
    public void unLoadBottle(LoadLiteItem item, RequestCallback<LoadLiteItem> cb) {
        JsonObject requestJsonBody = new JsonObject();
        // The assignment has to come before toJsonTree, because the tree is a snapshot of the
        // fields at the moment of serialization; set afterwards, the value would not be sent.
        item.itemBottleTrack.requestDeviceAccessId = AppDataManager.getInstance(null).getRequestWebLocation();
        requestJsonBody.add("entity", new Gson().toJsonTree(item));

        Type token = new TypeToken<APIResult<LoadLiteItem>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.UNLOAD_BOTTLE,
                requestJsonBody,
                token,
                cb);
    }

    //get allowed home items
    public void getHomeItems(RequestCallback<HomeItems> cb) {
        // The empty entity is created inline, so no user or location id is sent and the server
        // must work out which items apply.
        JsonObject requestJsonBody = new JsonObject();
        requestJsonBody.add("entity", new JsonObject());

        Type token = new TypeToken<APIResult<HomeItems>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GET_HOME_ITEMS_URL,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Sends the stored user id, so a user id must be saved in AppDataManager before this call or
     * the request carries whatever value is stored there instead.
     */
    public void getLocationsByUserId(final RequestCallback<UserLocations> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty(Constants.USER_ID, AppDataManager.getInstance(null).getUserId());
        requestJsonBody.add("entity", entity);

        Type token = new TypeToken<APIResult<UserLocations>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GET_LOCATIONS_BY_USER_ID_URL,
                requestJsonBody,
                token,
                cb);
    }

    /**
     * Both ids are sent as numbers, under BRANCH_ID and LOCATIONID; the SessionData result is the
     * same type joinSession returns.
     */
    public void createSession(int branchId, int locationId, final RequestCallback<SessionData> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty(Constants.BRANCH_ID, branchId);
        entity.addProperty(Constants.LOCATIONID, locationId);
        requestJsonBody.add("entity", entity);

        Type type = new TypeToken<APIResult<SessionData>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.CREATE_SESSION_URL,
                requestJsonBody,
                type,
                cb);
    }


    /**
     * Joins by session id alone, under SESSION_ID; addSansToSession uses that same key for its
     * visibleSessionId argument and puts its other id under ID.
     */
    public void joinSession(int sessionId, final RequestCallback<SessionData> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty(Constants.SESSION_ID, sessionId);
        requestJsonBody.add("entity", entity);

        Type type = new TypeToken<APIResult<SessionData>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.JOIN_SESSION_URL,
                requestJsonBody,
                type,
                cb);
    }

    /**
     * Taking a Set means the caller's collection has already dropped duplicate SANs; Gson writes
     * it as a JSON array in the set's iteration order. For example, a set holding "A1" and "B2"
     * goes out as an array of two strings under SANS_LIST, beside the stockSession object.
     */
    public void addSansToSession(Set<String> sansList, int sessionId, int locationId,
                                 String locationTitle, int visibleSessionId,
                                 final RequestCallback<ScanItemsResponse> cb) {
        JsonObject requestJsonBody = new JsonObject();

        // stockSession carries two different ids: sessionId under ID and visibleSessionId under
        // SESSION_ID, plus the location id and title. Swapping the two int arguments would still
        // compile but would send each id under the wrong key.
        JsonObject stockSession = new JsonObject();
        stockSession.addProperty(Constants.ID, sessionId);
        stockSession.addProperty(Constants.LOCATIONID, locationId);
        stockSession.addProperty(Constants.LOCATION_TITLE, locationTitle);
        stockSession.addProperty(Constants.SESSION_ID, visibleSessionId);


        JsonObject entity = new JsonObject();
        entity.add(Constants.SANS_LIST, new Gson().toJsonTree(sansList));
        entity.add(Constants.STOCK_SESSION, stockSession);
        requestJsonBody.add("entity", entity);

        Type type = new TypeToken<APIResult<ScanItemsResponse>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.SCAN_ITEMS_URL,
                requestJsonBody,
                type,
                cb);
    }

    /**
     * The includeUnMissedItems flag is sent under SHOW_REMAINING_ITEMS next to the session id
     * under STOCK_SESSION_ID; the callback receives a PrintStockSession.
     */
    public void printSessionReport(int sessionId, boolean includeUnMissedItems,
                                   final RequestCallback<PrintStockSession> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty(Constants.STOCK_SESSION_ID, sessionId);
        entity.addProperty(Constants.SHOW_REMAINING_ITEMS, includeUnMissedItems);
        requestJsonBody.add("entity", entity);

        Type type = new TypeToken<APIResult<PrintStockSession>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.PRINT_STOCK_SESSION,
                requestJsonBody,
                type,
                cb);
    }

    /**
     * Pages through a session's SANs: the session id goes under ID inside a nested object keyed by
     * the literal "StockSession", and, as in getLoadedBottles, the page index and size sit at the
     * top level beside entity. For example, session 15, page 0 and size 50 send 15 inside entity
     * and 0 and 50 beside it.
     */
    public void getSessionSans(int sessionId, int currentPage, int pageSize,
                               final RequestCallback<StockSessionSans> cb) {
        JsonObject requestJsonBody = new JsonObject();
        JsonObject entity = new JsonObject();
        JsonObject stockSession = new JsonObject();
        stockSession.addProperty(Constants.ID, sessionId);
        entity.add("StockSession", stockSession);
        requestJsonBody.add("entity", entity);
        requestJsonBody.addProperty(Constants.PAGE_INDEX_PARAM, currentPage);
        requestJsonBody.addProperty(Constants.PAGE_SIZE_PARAM, pageSize);

        Type type = new TypeToken<APIResult<StockSessionSans>>() {
        }.getType();

        GsonRequest.doPostRequestJson(
                mContext,
                Constants.GET_STOCK_SESSION_SANS,
                requestJsonBody,
                type,
                cb);
    }
}
