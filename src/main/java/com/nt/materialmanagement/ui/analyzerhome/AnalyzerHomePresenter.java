/*
 * Subclasses BasePresenter without adding members, so it has only inherited behaviour.
 */
package com.nt.materialmanagement.ui.analyzerhome;

import com.nt.materialmanagement.base.BasePresenter;

public class AnalyzerHomePresenter extends BasePresenter {
}
