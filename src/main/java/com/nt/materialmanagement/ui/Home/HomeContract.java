/*
 * Declares the empty View and Presenter roles that HomeFragment and HomePresenter implement.
 */
package com.nt.materialmanagement.ui.Home;

public interface HomeContract {

    interface View {

    }

    interface Presenter {
    }

}
