package com.nt.materialmanagement.ui.unloaditems;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Item;

/**
 * the contract for unloading an item or bottle
 *
 * UnloadItemOrBottleContract
 */
public interface UnloadItemOrBottleContract {

    /**
     * Renders the unload result for an item or bottle.
     */
    interface View {
        /**
         * show the unload item or bottle result
         */
        void showUnloadItemOrBottleResult(APIResult<Item> result);
    }

    /**
     * Issues the unload request for an item SAN, location and analyzer.
     */
    interface Presenter {
        /**
         * do the unload item or bottle request
         */
        void doUnloadItemOrBottle(String itemSAN, String locationName, String analyzerName);
    }
}
