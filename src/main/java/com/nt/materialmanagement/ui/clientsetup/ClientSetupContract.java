/*
 * Pairs a client-setup screen that shows the outcome with a presenter that submits a client code.
 */
package com.nt.materialmanagement.ui.clientsetup;

import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Client;

public interface ClientSetupContract {
    interface View {
        void showClientSetupResult(APIResult<Client> result);
    }
    interface Presenter {
        void doClientSetup(String code);
    }
}
