/*
 * Defines the presenter and view roles used by the location-picker dialog and its presenter.
 */
package com.nt.materialmanagement.ui.Home.ChooseLocation;

import com.nt.materialmanagement.models.UserLocations;

import java.util.List;

public interface ChooseLocationContract {

    interface Presenter {
        void getLocations();
    }

    interface View {
        void showLocations(List<UserLocations> userLocations);
    }
}
