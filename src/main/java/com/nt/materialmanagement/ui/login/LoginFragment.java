/*
 * Login screen that checks that the user name and password are filled in, hands them to a
 * LoginPresenter and reacts to the server's answer. The presenter is created with this fragment as
 * its view and calls back validateLoginResult, which walks the returned alerts. Errors and plain
 * warnings show dialogs, and an inactive-client warning sends the user to client setup. A success
 * alert saves the user data and opens the home screen. A scan can fill the user name field, and
 * both navigations replace whatever sits in the activity's container.
 */
package com.nt.materialmanagement.ui.login;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.User;
import com.nt.materialmanagement.ui.Home.HomeFragment;
import com.nt.materialmanagement.ui.clientsetup.ClientSetupFragment;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;

import java.util.Set;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginFragment extends Fragment implements LoginContract.View {
    private TextInputLayout tilUserName;
    private TextInputLayout tilUserPassword;
    private CheckBox cbRememberMe;
    private LoginPresenter mLoginPresenter;
    /**
     * Set by a login click when either field is blank, and reset at the start of every click so an
     * earlier failed attempt never blocks a later one.
     */
    private boolean isEmpty = false;
    private ScanImageView ivScan;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, before any view exists, and given this fragment as
        // the view it calls back.
        mLoginPresenter = new LoginPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        tilUserName = view.findViewById(R.id.til_user_name);
        tilUserPassword = view.findViewById(R.id.til_user_password);
        ivScan = view.findViewById(R.id.iv_scan);
        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {
                // Html.fromHtml turns the scanned text into styled text, so markup in the scan is
                // rendered rather than shown as tags; the login click later trims its string form.
                tilUserName.getEditText().setText(Html.fromHtml(data));
            }

            @Override
            public void dataReceived(Set<String> datas) {

            }
        }, false);
        cbRememberMe = view.findViewById(R.id.cb_remember_me);
        // Focus starts on the user name so typing or scanning fills it first.
        tilUserName.requestFocus();
        Button btnLogin = view.findViewById(R.id.btn_login);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmpty = false;
                // Old messages are cleared first so a field that is now filled loses its error.
                tilUserName.setError(null);
                tilUserPassword.setError(null);

                // Both fields are checked before anything is sent, so a click with both blank
                // marks both at once; whitespace-only input counts as blank.
                if (tilUserName.getEditText().getText().toString().trim().isEmpty()) {
                    isEmpty = true;

                    tilUserName.setError(getString(R.string.this_field_is_required));
                }

                if (tilUserPassword.getEditText().getText().toString().trim().isEmpty()) {
                    isEmpty = true;

                    tilUserPassword.setError(getString(R.string.this_field_is_required));
                }

                if (!isEmpty) {
                    // The values are sent trimmed, so " bob " goes out as "bob".
                    mLoginPresenter.doLogin(tilUserName.getEditText().getText().toString().trim(),
                            tilUserPassword.getEditText().getText().toString().trim());
                }
            }
        });

        /** Handle background click event */
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the fragment's root view hides the soft keyboard unless that view is a
                // TextInputLayout.
                if (!(v instanceof TextInputLayout)) {
                    Utils.hideSoftKeyboard(getActivity(), v);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it comes back after another fragment changed it;
        // the host activity must be a BaseAppCompatActivity or the cast fails.
        super.onResume();

        /** Set View Title */
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_login));
    }

    /**
     * Login validation
     */
    @Override
    public void validateLoginResult(APIResult<User> result) {

        // Nothing happens unless alertStatus is set, and the presenter forwards only results that
        // carry an alert list.
        if (result.alertStatus) {

            // Each alert is handled in order, so a result with several alerts can show several
            // dialogs; a Success alert saves the user data with the current remember-me choice and
            // then opens the home screen.
            for (int i = 0; i < result.alerts.size(); i++) {
                if (result.alerts.get(i).type == Constants.AlertType.Error) {
                    /** Show error dialog */
                    DialogUtils.showOkDialog(getString(R.string.error), result.alerts.get(i).message);
                } else if (result.alerts.get(i).type == Constants.AlertType.Warning) {
                    // An inactive client is the one warning that is not just shown: its message
                    // appears as a toast, the stored setup flag is cleared and client setup
                    // replaces this screen.
                    if (!result.ResultList.isClientActive) {
                        Toast.makeText(getContext(), result.alerts.get(i).message, Toast.LENGTH_LONG).show();

                        /** Set Client Setup Passed to False */
                        AppDataManager.getInstance(null).setClientSetupPassed(false);

                        /** Go to Client Setup Fragment */
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, new ClientSetupFragment()).commit();
                    } else {
                        /** Show warning dialog */
                        DialogUtils.showOkDialog(getString(R.string.warning), result.alerts.get(i).message);
                    }
                } else if (result.alerts.get(i).type == Constants.AlertType.Success) {
                    /** Save data */
                    mLoginPresenter.doSaveClientUserData(result, cbRememberMe.isChecked());

                    /** Show data */
                    showLoginResult(result.ResultList);
                }
            }
        }
    }

    /**
     * Show login result
     */
    private void showLoginResult(User user) {
        HomeFragment fragment = HomeFragment.newInstance(user);

        // The home screen, built around the logged-in user, replaces this one, and no back-stack
        // entry is added.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

}
