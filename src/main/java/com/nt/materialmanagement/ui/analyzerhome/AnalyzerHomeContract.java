/*
 * Groups empty View and Presenter interfaces that declare no methods.
 */
package com.nt.materialmanagement.ui.analyzerhome;

public interface AnalyzerHomeContract {

    interface View {
    }


    interface Presenter {
    }

}
