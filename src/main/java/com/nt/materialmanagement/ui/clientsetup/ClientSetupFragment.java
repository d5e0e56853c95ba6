/*
 * Screen where the user enters a client code and moves on to login once setup succeeds. Clicking
 * proceed checks that the trimmed code is non-empty, then hands it to the ClientSetupPresenter
 * created in onCreate. That presenter later calls showClientSetupResult with the server answer.
 * Error and warning alerts each open an OK dialog, while a success alert marks setup as passed and
 * swaps the container to a LoginFragment.
 */
package com.nt.materialmanagement.ui.clientsetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Client;
import com.nt.materialmanagement.ui.login.LoginFragment;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;

public class ClientSetupFragment extends Fragment implements ClientSetupContract.View {

    private ClientSetupPresenter mClientSetupPresenter;

    private TextInputLayout tilClientCode;
    /**
     * Reset to false at the start of each click and set only when the code field is blank; it
     * gates the presenter call.
     */
    private boolean isEmpty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here rather than in onCreateView, so one presenter serves the fragment even when
        // its view is rebuilt.
        mClientSetupPresenter = new ClientSetupPresenter(this);
    }

    /**
     * Sets the action bar title on every resume, and assumes the host activity is a
     * BaseAppCompatActivity with a support action bar.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_client_setup_title));
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        android.view.View view = inflater.inflate(R.layout.fragment_client_setup, container, false);

        Button btnProceed = view.findViewById(R.id.btn_proceed);
        tilClientCode = view.findViewById(R.id.til_client_code);

        btnProceed.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                isEmpty = false;
                // Clears an earlier error so a corrected entry does not keep showing it.
                tilClientCode.setError(null);

                if (tilClientCode.getEditText().getText().toString().trim().isEmpty()) {
                    isEmpty = true;
                    tilClientCode.setError(getString(R.string.this_field_is_required));
                }

                if (!isEmpty) {
                    mClientSetupPresenter.doClientSetup(tilClientCode.getEditText().getText().toString().trim());
                }
            }
        });

        return view;
    }

    @Override
    public void showClientSetupResult(APIResult<Client> result) {

        // Alerts are handled in list order; a result without alertStatus, or with a null alert
        // list, shows nothing.
        if (result.alertStatus && result.alerts != null) {
            for (int i = 0; i < result.alerts.size(); i++) {
                if (result.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error),result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Warning){
                    DialogUtils.showOkDialog(getString(R.string.warning),result.alerts.get(i).message);
                }else if (result.alerts.get(i).type == Constants.AlertType.Success){
                    // Records that setup passed before switching to login; replace removes this
                    // fragment from the container.
                    AppDataManager.getInstance(null).setClientSetupPassed(true);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new LoginFragment()).commit();
                }
            }
        }
    }
}
