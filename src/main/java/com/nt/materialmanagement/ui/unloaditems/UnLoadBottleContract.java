/*
 * Declares a presenter that unloads one Item and a view that receives that single result as an
 * APIResult.
 */
package com.nt.materialmanagement.ui.unloaditems;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Item;

public interface UnLoadBottleContract {

    interface Presenter{
        void doUnLoadBottle(Item item);
    }

    interface View{
        void showUnLoadBottleResult(APIResult<Item> itemAPIResult);
    }
}
