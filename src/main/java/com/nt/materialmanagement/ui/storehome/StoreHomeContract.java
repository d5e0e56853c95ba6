/*
 * Declares the view and presenter contracts for the store home screen; both are empty.
 */
package com.nt.materialmanagement.ui.storehome;

public interface StoreHomeContract {
    interface View {

    }

    interface Presenter {
    }
}
