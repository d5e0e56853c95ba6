/*
 * Gathers the app's fixed values in one place: key and header names as strings, result and status
 * codes as ints grouped in nested classes, and endpoint addresses built by appending a path to
 * BASE_URL. The base address comes from the system property base.url when it is set, otherwise
 * from BuildConfig.BASE_URL, and every endpoint string is concatenated once, when Constants is
 * first initialized. Plain literals are compile-time constants that Java copies into each class
 * reading them, so changing one needs those classes recompiled. The BASE_URL-derived strings come
 * from a method call and are not copied that way.
 */
package com.nt.materialmanagement.utilities;

import com.nt.materialmanagement.BuildConfig;

public class Constants {

    public static final String USER_NAME_PARAM = "username";
    public static final String PASSWORD_PARAM = "password";
    public static final String AUTH_PARAM = "authCode";
    public static final String REQUEST_WEB_LOC_ID_PARAM = "requestDeviceAccessId";
    public static final String BRANCH_ID_PARAM = "BranchId";
    /**
     * String.equals matches keys case-sensitively, so "LocationId" here and "locationId" in
     * LOCATIONID are distinct keys; copy the exact spelling.
     */
    public static final String LOCATION_ID = "LocationId";
    public static final String CLIENT_URL_PARAM = "Url";
    public static final String DISPATCH_LIST_ID = "Id";
    public static final String DISPATCH_LIST_CODE_PARAM = "ListCode";
    public static final String LOCATION_CODE = "LocationCode";
    public static final String ITEM_SAN_PARAM = "ItemSAN";
    public static final String USER_ID = "UserId";
    public static final String USER_ID_HEADER = "User-Id";
    public static final String CLIENT_ID_HEADER = "Client-Id";
    public static final String ACCESS_CHANNEL_HEADER = "Access-Channel";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    /**
     * The access channel value and both response codes are strings, not ints, so they compare with
     * equals against text such as "200"; comparing with == against another String instance can
     * fail.
     */
    public static final String ACCESS_CHANNEL_VALUE = "2";
    public static final String RESPONSE_SUCCESS_RESULT_CODE = "200";
    public static final String RESPONSE_NO_DATA_ERROR_CODE = "400";
    public static final String SHOW_REMAINING_ITEMS = "showRemainingItems";
    /**
     * System.getProperty is read only once, during class initialization, so base.url must be set
     * before anything touches Constants; a later change leaves BASE_URL and every URL below as
     * they were. Each path below starts with "/", so a base ending in "/" produces a double slash.
     */
    public static final String BASE_URL  = System.getProperty("base.url", BuildConfig.BASE_URL);
    /**
     * Unlike the endpoints around it, this address is a fixed literal and follows neither base.url
     * nor BuildConfig.BASE_URL.
     */
    public static final String BASE_ADMIN_URL  = "https://server.example:1001/api";
    /**
     * Each endpoint is BASE_URL plus a fixed path: with BASE_URL equal to B, LOGIN_URL is B
     * followed by /apiuserprofile/anonymous/signin. Path casing varies between entries
     * (apidispatchList, apiDispatchList) and is kept exactly as written.
     */
    public static final String LOGIN_URL = BASE_URL + "/apiuserprofile/anonymous/signin";
    public static final String CLIENT_SETUP_URL = BASE_URL + "/apiclient/anonymous/GetClientByURL";
    public static final String SCAN_LOCATION_URL = BASE_URL + "/apirequestdeviceaccess/getitemtrackingheaderinfo";
    public static final String CHECK_INOUT_URL = BASE_URL + "/apiCheckInOutItem/getScannedItem";
    public static final String CHECK_IN_ANYWAY_URL = BASE_URL + "/apidispatchList/checkInDispatchListAnyWay";
    public static final String CHECK_ITEM_INFO_URL = BASE_URL + "/apicheckiteminfo/getiteminfo";
    public static final String CHECKOUT_ANYWAY_URL = BASE_URL + "/apiCheckInOutItem/checkOutAnyway";
    public static final String GENERATE_DISPATCH_LIST_URL = BASE_URL + "/apiDispatchList/GenerateDispatchList";
    public static final String CHECK_IN_DISPATCH_LIST_URL = BASE_URL + "/apidispatchList/checkindispatchlist";
    public static final String CHECK_IN_CANCEL_DISPATCH_LIST_URL = BASE_URL + "/apidispatchList/canceldispatchlist";
    public static final String CHECK_IN_UPDATE_DISPATCH_LIST_URL = BASE_URL + "/apidispatchList/updatedispatchlist";
    public static final String RETURN_DISPATCH_LIST_URL = BASE_URL + "/apidispatchList/returndispatchlist";
    public static final String GENERATE_DISPATCH_LIST_REPORT_URL = BASE_URL + "/apidispatchList/generateDispatchListReport";
    public static final String NORMAL_DISPOSE_ITEM = BASE_URL + "/apidisposeitem/GetItemBySAN";
    public static final String DISPOSE_NEW_BOTTLE_ABNORMAL = BASE_URL + "/apidisposeitem/disposenewbottle";
    public static final String ABNORMAL_DISPOSE_URL = BASE_URL + "/apidisposeitem/disposeitembottle";
    public static final String GET_HOME_ITEMS_URL = BASE_URL + "/apiuserprofile/GetMobilePrivillage";
    public static final String GET_LOADED_BOTTLES = BASE_URL + "/apiloadItem/GetAllLoadedBottles";
    public static final String LOAD_BOTTLE = BASE_URL + "/apiloadItem/LoadSerializedSubitem";
    public static final String LOAD_ITEM_ANY_WAY = BASE_URL + "/apiloadItem/LoadItemAnyway";
    public static final String LOAD_SIMILAR_BOTTLE_LOADED = BASE_URL + "/apiloadItem/loadSimilarBottleLoaded";
    public static final String LOAD_IS_EXPIRED_OR_ORPHANED = BASE_URL + "/apiloadItem/loadIsExpireOrOrphaned";
    public static final String LOAD_ITEM_OR_BOTTLE = BASE_URL + "/apiloadItem/LoadingItem";
    public static final String UNLOAD_ITEM_OR_BOTTLE = BASE_URL + "/apiloadItem/GetUnloadedItemBySAN";
    public static final String UNLOAD_BOTTLE = BASE_URL + "/apiloadItem/UnloadingCertainLoadedBottle";
    public static final String UNLOAD_SERIALIZED_BOTTLE = BASE_URL + "/apiloadItem/UnloadSerializedBottle";
    public static final String GET_LOCATIONS_BY_USER_ID_URL = BASE_URL + "/apiuserlocation/getuserlocationsbyuserid";
    /**
     * ITEM_DATA_EXTRA holds "ITEM_DATA", not its own name; when two places must agree on a key,
     * only the value counts.
     */
    public static final String DATA_EXTRA = "DATA_EXTRA";
    public static final String ITEM_DATA_EXTRA = "ITEM_DATA";
    public static final String CREATE_SESSION_URL = BASE_URL + "/apistocktaking/insertstocksession";
    public static final String JOIN_SESSION_URL = BASE_URL + "/apistocktaking/GetStockSessionBySessionId";
    public static final String SCAN_ITEMS_URL = BASE_URL + "/apistocktaking/AddStockSessionSAN";
    public static final String GET_STOCK_SESSION_SANS = BASE_URL + "/apistocktaking/GetStockSessionSANS";
    public static final String PRINT_STOCK_SESSION = BASE_URL + "/apistocktaking/GenerateStocktakingReport";
    public static final String DISPOSE_ACTIVE_BOTTLE = BASE_URL + "/apidisposeitem/disposemultibottles";
    public static final String SESSION_ID = "sessionId";
    public static final String PAGE_INDEX_PARAM = "currentPageNumber";
    public static final String PAGE_SIZE_PARAM = "pageSize";
    public static final String SCANNED_SAN_PARAM = "scannedSAN";

    public static final String LOCATIONID = "locationId";
    public static final String LOCATION_TITLE = "locationTitle";
    public static final String ID = "id";

    public static final String USER_LOCATION_ID_PARM = "userLocationId";
    public static final String NEW_LOCATION_ID_PARAM = "NewLocationId";
    public static final String NEW_LOCATION_NAME = "newLocationName";

    /**
     * The nested holders are inner, non-static classes, which Java allows here because every
     * member is a static final compile-time constant; read them as Constants.ActionType.CheckIn
     * with no instance. Numbers repeat across groups: 3 is ActionType.Disposed,
     * ItemStatus.Disposed and DispatchListOperation.CHECK_IN, so read a code only against the
     * group it came from.
     */
    public class ActionType {
        public static final int CheckIn = 1;
        public static final int CheckOut = 2;
        public static final int Disposed = 3;
        public static final int Load = 4;
        public static final int UnLoad = 5;
    }

    /**
     * Success is 0, so an int field left at Java's default of zero reads as Success.
     */
    public class AlertType {
        public static final int Success = 0;
        public static final int Error = 1;
        public static final int Info = 2;
        public static final int Warning = 3;
        public static final int Confirmation = 4;
        public static final int InActive = 5;
        public static final int LogOut = 6;
    }

    public class ItemStatus {
        public static final int New = 1;
        public static final int Active = 2;
        public static final int Disposed = 3;
        public static final int Returned = 4;
    }

    public class ItemInfo {
        public static final int VALID_ITEM_SAN = 1;
        public static final int VALID_ITEM_MANUFACTURER_SERIAL = 2;
        public static final int VALID_SUB_ITEM_CODE = 3;
    }

    public class DisposeItemDialoge {
        public static final String NEW_ACTIVE_BOTTLES = "ActiveNewBottles";
        public static final String CONFIRM_DISPOSE_BOTTLE = "ConfirmDisposeBottle";
    }

    /**
     * Two members share simple names with String endpoints of the outer class:
     * LOAD_IS_EXPIRED_OR_ORPHANED and LOAD_SIMILAR_BOTTLE_LOADED. Inside this nested class the int
     * wins, while elsewhere in Constants the unqualified name is the URL, so qualify when mixing
     * them. NONE is 0, the value of an unset int field.
     */
    public class ConfirmationMethod {
        public static final int NONE = 0;
        public static final int LOAD_IS_EXPIRED_OR_ORPHANED = 1;
        public static final int LOAD_SIMILAR_BOTTLE_LOADED = 2;
        public static final int CONFIRM_DISPOSE_SUB_ITEMS = 3;
        public static final int active_new_sub_item = 4;
        public static final int ItemReachedMaxConcurrent = 5;
    }

    /**
     * These names do not describe the strings they hold; for example, MANUFACTURER holds
     * "deviceName" and DEVICE_MODEL holds "processorId". Pair keys by the string, not the name.
     */
    public static final String MANUFACTURER = "deviceName";
    public static final String DEVICE_MODEL = "processorId";
    public static final String MAC_ADDRESS = "MACAddress";
    public static final String DEVICE_SERIAL = "motherBoardSerialNumber";

    public class DispatchListOperation {
        public static final int GENERATE = 1;
        public static final int REPRINT = 2;
        public static final int CHECK_IN = 3;
        public static final int CHECK_IN_ANYWAY = 4;
        public static final int UPDATE = 5;
        public static final int CANCEL = 6;
    }

    /**
     * UserActions.CHECK_IN_DISPATCH_LIST is a String, while the outer CHECK_IN_DISPATCH_LIST is
     * the int 0; the qualifier decides which one a reference gets.
     */
    public class UserActions {
        public static final String CHECK_IN_CHECK_OUT = "check_in_check_out_items";
        public static final String CHECK_IN_DISPATCH_LIST = "check_in_dispatch_list";
        public static final String CLOSE_ITEM = "close_item";
        public static final String DISPOSE_ITEM = "dispose_item";
        public static final String OPEN_ITEM = "open_item";
        public static final String REPRINT_DISPATCH_LIST = "reprint_dispatch_list";
        public static final String RETURN_DISPATCH_LIST = "return_dispatch_list";
        public static final String STOCK_TAKING = "stocktaking";
        public static final String GENERATE_DISPATCH_LIST = "generate_dispatch_list";
        public static final String CHECK_ITEM_INFO = "check_item_info";

    }

    public static final String CLIENT_ID = "clientId";
    public static final String BRANCH_ID = "branchId";

    // LanguageName type
    public static final String ENGLISH_LANGUAGE = "en";
    public static final String USER_LANGUAGE = "user-lang";

    public static final String ANALYZER_NAME= "analyzerName";
    public static final String ANALYZER_ID= "analyzerId";

    //SCAN_ITEMS_URL_BODY
    public static final String SCANNED_ITEM_SAN = "scanneditemSAN";
    public static final String STOCK_SESSION = "stockSession";
    public static final String SANS_LIST = "SANsList";
    public static final String STOCK_SESSION_ID = "stockSessionId";


    /**
     * Holds the same five numbers as STORE_HOME, LAB_LOCATION, MANUAL_OPERATIONS, ANALYZER and
     * DISPOSE_LOCATION below, so both sets agree today; a change to one set must be repeated in
     * the other to keep them equal.
     */
    public class LocationType {

        public static final int StoreSubStore = 1;
        public static final int LabLocation = 2;
        public static final int ManualOperations = 3;
        public static final int Analyzer = 4;
        public static final int DisposeLocation = 5;
    }

    //Dispatch list types
    public static final int CHECK_IN_DISPATCH_LIST = 0;
    /**
     * The dispatch list codes run from 0 to 5, and the client codes that follow reuse -1 to 1, so
     * 1 is both UPDATE_DISPATCH_LIST and ACTIVE_CLIENT_CODE.
     */
    public static final int UPDATE_DISPATCH_LIST = 1;
    public static final int INVALID_DISPATCH_LIST = 2;
    public static final int CANCELLED_DISPATCH_LIST = 3;
    public static final int NOT_RELATED_TO_CLIENT_DISPATCH_LIST = 4;
    public static final int VALID_DISPATCH_LIST = 5;
    public static final int INVALID_CLIENT_CODE = -1;
    public static final int DEACTIVATED_CLIENT_CODE = 0;
    public static final int ACTIVE_CLIENT_CODE = 1;
    /**
     * In the location status group, 0 means active and 1 invalid. That is the reverse of the
     * client codes just above, where 1 is active, so check which group a result belongs to before
     * comparing.
     */
    public static final int INVALID_LOCATION_ID = 1;
    public static final int INACTIVE_LOCATION_ID = 2;
    public static final int ACTIVE_LOCATION_ID = 0;

    //CHECK_ITEM_INFO ACTIONS
    public static final int ACTION_CHECK_IN = 1;
    public static final int ACTION_CHECK_OUT = 2;
    public static final int ACTION_DISPOSED = 2;
    public static final int ACTION_NOT_RELATED_TO_CLIENT = 3;
    public static final int ACTION_NOT_A_SAN = 4;
    public static final int ACTION_RETURNED = 5;
    public static final int ACTION_ITEM_TO_EXPIRE = 6;
    public static final int ACTION_SAN_NOT_RELATED_TO_CURRENT_LOC = 7;
    public static final int ACTION_VALID_SAN = 8;

    //AppData result codes
    public static final int USER_NAME_OR_PASSWORD_ERROR = 2;
    public static final int PASSWORD_EXPIRED_ERROR = 3;

    public static final int LAB_LOCATION = 2;
    public static final int STORE_HOME = 1;
    public static final int MANUAL_OPERATIONS = 3;
    public static final int ANALYZER = 4;
    public static final int DISPOSE_LOCATION = 5;

    //Log Out User Id
    public static final int LOGOUT_USER_ID = 3;

    public static final String CURRENT_DESTINATION_LOCATION_ID = "CurrentDestinationLocationId";
    public static final String REAL_RECEIVE_LOCATION_ID = "RealReceiveLocationId";

    /**
     * "newLocationId" differs from NEW_LOCATION_ID_PARAM's "NewLocationId" only in its first
     * letter's case, so the two are separate keys.
     */
    public static final String New_Location_ID = "newLocationId";

    public static final String GET_SCANNED_ITEM = BASE_URL +"/apiDispatchList/getScannedItem";

    public static final String GET_RETURN_REASONS_URL = BASE_URL + "/apiReturnReason/GetAllLite";
    public static final String GET_DISTRIBUTORS_URL = BASE_URL + "/apidistributor/getdistributorslite";
    public static final String GET_BRANCHES_URL = BASE_URL + "/apiBranch/getBranchsLite";
    public static final String GET_LOCATION_BY_BRANCH_ID_URL = BASE_URL + "/apiLocation/GetLocationByBranchId";
    public static final String GET_DISPATCH_LIST_BY_CODE_URL = BASE_URL + "/apidispatchList/getDispatchListByCode";
    public static final String DISPOSE_REASONS = BASE_URL + "/apiabndisposereason/getabndisposereasonslite";
    /**
     * Although it sits among the endpoint addresses, this is a plain key string and is not built
     * from BASE_URL.
     */
    public static final String ABNORMAL_DISPOSE = "isAbnormalDisposal";

}
