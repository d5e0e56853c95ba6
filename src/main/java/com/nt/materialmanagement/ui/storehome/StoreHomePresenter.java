/*
 * Presenter for the store home screen that adds nothing to BasePresenter.
 */
package com.nt.materialmanagement.ui.storehome;

import com.nt.materialmanagement.base.BasePresenter;

public class StoreHomePresenter extends BasePresenter {
}
