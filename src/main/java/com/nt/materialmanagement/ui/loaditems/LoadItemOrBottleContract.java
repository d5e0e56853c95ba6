/*
 * Declares a view that receives an item-or-bottle load result and a presenter with four load
 * requests, one taking SAN, location and analyzer values, three a whole Item.
 */
package com.nt.materialmanagement.ui.loaditems;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Item;

public interface LoadItemOrBottleContract {

    interface View {

        void showLoadItemOrBottleResult(APIResult<Item> result);
    }

    interface Presenter {

        void doLoadItemOrBottle(String itemSAN, String locationName, String analyzerName, int locationType);

        void doLoadExpiredOrOrphaned(Item item);

        void doLoadSimilarBottleLoaded(Item item);

        void doLoadItemAnyWay(Item item);
    }
}
