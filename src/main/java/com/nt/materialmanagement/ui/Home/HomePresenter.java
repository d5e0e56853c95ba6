/*
 * Stores the home view that HomeFragment passes in when it is created and adds no behaviour of its
 * own.
 */
package com.nt.materialmanagement.ui.Home;

import com.nt.materialmanagement.base.BasePresenter;

class HomePresenter extends BasePresenter implements HomeContract.Presenter {

    private HomeContract.View mHomeView;

    HomePresenter(HomeContract.View homeView) {
        mHomeView = homeView;
    }

}
