/*
 * Pairs a view that shows a bottle-load result with a presenter that starts the load for one item.
 */
package com.nt.materialmanagement.ui.loaditems;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Item;

public interface LoadBottleContract {

    interface View {

        void showLoadBottleResult(APIResult<Item> result);

    }

    interface Presenter {

        void doLoadBottle(Item item);

    }
}
