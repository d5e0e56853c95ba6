/*
 * A stock-taking screen that lets the user start or join a counting session, scan items into it,
 * and print or finish its report. User actions go to StockTakingPresenter, and the presenter
 * answers through the StockTakingContract.View callbacks here. Each callback walks the alert list
 * of an APIResult and either shows a dialog or, on a Success alert, copies the payload into the
 * session panel. The ids from the last loaded session are kept in fields and reused by the scan,
 * details, print and finish actions. resetViews returns the screen to its starting layout.
 */
package com.nt.materialmanagement.ui.StockTaking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseLogoutMenuFragment;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Branch;
import com.nt.materialmanagement.models.LocationLite;
import com.nt.materialmanagement.models.PrintStockSession;
import com.nt.materialmanagement.models.ScanItemsResponse;
import com.nt.materialmanagement.models.SessionData;
import com.nt.materialmanagement.ui.downloadpdf.DownloadFragment;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.List;
import java.util.Set;

/**
 * Passive view of the stock-taking flow: it sends clicks and scanned data to the presenter and
 * renders whatever the presenter hands back through the contract callbacks.
 */
public class StockTakingFragment extends BaseLogoutMenuFragment implements StockTakingContract.View {

    /**
     * Created in onCreate, before onViewCreated asks it for branches, so every listener set up
     * later can call it.
     */
    private StockTakingPresenter mStockTakingPresenter;

    private Spinner spBranches, spLocations;
    private ScanImageView ivScan;
    private Button btnStart, btnReset, btnScanItems, btnViewDetails, btnFinish, btnPrint;
    private CheckBox cbShowRemaining;
    private TextView tvSessionIdToOpen, tvSessionIdToClose, tvBranch, tvCreationDate, tvSessionCreator, tvLocation, tvJoinedUsers, tvScannedActive,
            tvScannedNew, tvRemainingActive, tvRemainingNew;
    private MaterialEditText metBranches, metLocations;
    private LinearLayout llSessionDetails;
    private ConstraintLayout clScanned, clRemaining;
    private TextInputLayout tilSessionId;
    /**
     * Copied from SessionData.id by displaySessionData; used to add scanned items and to open the
     * scanned-items details dialog.
     */
    private int sessionId;
    /**
     * Copied from SessionData.sessionId; shown as the session id text, and passed to the print and
     * finish report requests and to the download dialog.
     */
    private int visibleSessionId;
    /**
     * Location of the loaded session; sent with each batch of scanned items together with
     * locationTitle.
     */
    private int locationId;
    private String locationTitle;

    public StockTakingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this fragment as its view, so its results arrive in the show*
        // callbacks below.
        mStockTakingPresenter = new StockTakingPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_taking, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeFragmentViews(view);
        // Branches are requested as soon as the views are bound; showBranches then fills the
        // branch spinner and wires the location lookup.
        mStockTakingPresenter.doGetBranches();
        // A blank session id field means "create a new session" for the selected branch and
        // location; any typed id means "join that session" instead.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                metLocations.setError(null);
                // A missing EditText is treated like an empty field, so the create path is taken.
                if (tilSessionId.getEditText() == null || tilSessionId.getEditText().getText().toString().isEmpty()) {
                    // The location spinner stays empty until showLocations fills it, so with no
                    // selection the click only marks the location field as required and sends
                    // nothing.
                    if (spLocations.getSelectedItem() != null) {
                        mStockTakingPresenter.createSession(((Branch) spBranches.getSelectedItem()).id, ((LocationLite) spLocations.getSelectedItem()).id);
                    } else {
                        metLocations.setError(getString(R.string.this_field_is_required));
                    }
                } else {
                    // The id text is parsed as a decimal int; for example "42" joins session 42.
                    mStockTakingPresenter.joinSession(Integer.parseInt(tilSessionId.getEditText().getText().toString()));
                }
            }
        });

        // The two session id labels act as one expand/collapse toggle: the "open" label shows the
        // details panel, and the "close" label hides it again.
        tvSessionIdToOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSessionIdToOpen.setVisibility(View.GONE);
                tvSessionIdToClose.setVisibility(View.VISIBLE);
                llSessionDetails.setVisibility(View.VISIBLE);
            }
        });

        tvSessionIdToClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSessionIdToOpen.setVisibility(View.VISIBLE);
                tvSessionIdToClose.setVisibility(View.GONE);
                llSessionDetails.setVisibility(View.GONE);
            }
        });

        // Scanning is started by clicking the ScanImageView, so this button and the image share
        // one scan path.
        btnScanItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivScan.performClick();
            }
        });

        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {

            }

            // Scanned codes arrive as a set; an empty or null set is ignored, and otherwise the
            // whole batch is sent with the ids stored by displaySessionData.
            @Override
            public void dataReceived(Set<String> data) {
                if (data != null && data.size() > 0) {
                    mStockTakingPresenter.addSansToSession(data, sessionId, locationId, locationTitle, visibleSessionId);
                }
            }
        }, true);

        // Print and Finish make the same presenter call and differ only in the last flag; the flag
        // chooses which callback gets the reply, showPrintSessionReportResult or
        // showFinishedSessionReportResult.
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStockTakingPresenter.printSessionReport(visibleSessionId, cbShowRemaining.isChecked(), false);
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStockTakingPresenter.printSessionReport(visibleSessionId, cbShowRemaining.isChecked(), true);
            }
        });

        // Reset clears the screen locally through resetViews and shows a toast; no presenter call
        // is made here.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetViews();
                Toast.makeText(getContext(), getString(R.string.session_ended_successfully), Toast.LENGTH_SHORT).show();
            }
        });

        // The details dialog is keyed by the stored sessionId, not by the visible session number.
        btnViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment = StockSansDialogFragment.newInstance(sessionId);
                dialogFragment.setCancelable(true);
                dialogFragment.show(getFragmentManager(), "");
            }
        });
    }

    @Override
    public void onResume() {
        // The host activity must be a BaseAppCompatActivity with a support action bar; the title
        // is set again on every resume.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_stock_taking));
    }

    /**
     * Fills the branch spinner and makes the text field stand in for it: tapping the field opens
     * the spinner, and picking an item copies its text back into the field.
     */
    @Override
    public void showBranches(List<Branch> branches) {
        spBranches.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, branches));
        metBranches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spBranches.performClick();
            }
        });
        // On each branch selection the old location list is dropped and the location spinner is
        // disabled until the new list arrives through showLocations, so a location from the
        // previous branch cannot be submitted.
        spBranches.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spLocations.setAdapter(null);
                spLocations.setEnabled(false);
                metLocations.getText().clear();
                // The branch is looked up by position in the list given to showBranches, the same
                // list the adapter shows.
                mStockTakingPresenter.doGetLocations(String.valueOf(branches.get(position).id));
                metBranches.setText(branches.get(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Enables the location spinner again, undoing the disable done when a branch was picked, and
     * mirrors the chosen location into its text field in the same way as branches.
     */
    @Override
    public void showLocations(List<LocationLite> locations) {
        spLocations.setEnabled(true);
        spLocations.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, locations));
        metLocations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spLocations.performClick();
            }
        });
        spLocations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                metLocations.setText(locations.get(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Nothing happens unless alertStatus is true; each alert is handled on its own, so a reply
     * with an Error and a Success alert shows the error dialog and also loads the session.
     */
    @Override
    public void showSessionData(APIResult<SessionData> sessionData) {
        if (sessionData.alertStatus) {
            for (int i = 0; i < sessionData.alerts.size(); i++) {
                // type: Error=1,Info=2,Success=0,Warning=3
                if (sessionData.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), sessionData.alerts.get(i).message);
                } else if (sessionData.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), sessionData.alerts.get(i).message);
                } else if (sessionData.alerts.get(i).type == Constants.AlertType.Info) {
                    DialogUtils.showOkDialog(getString(R.string.info), sessionData.alerts.get(i).message);
                } else if (sessionData.alerts.get(i).type == Constants.AlertType.Success) {
                    // Only a Success alert copies the result into the screen; Error, Warning and
                    // Info alerts only show a dialog with their message.
                    displaySessionData(sessionData.ResultList);
                }
            }
        }
    }

    /**
     * Same alert handling as showSessionData, but on Success the counters are refreshed from the
     * scan reply and a success dialog carries the server message.
     */
    @Override
    public void showAddedSansResult(APIResult<ScanItemsResponse> addedSansResult) {
        if (addedSansResult.alertStatus) {
            for (int i = 0; i < addedSansResult.alerts.size(); i++) {
                // type: Error=1,Info=2,Success=0,Warning=3
                if (addedSansResult.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), addedSansResult.alerts.get(i).message);
                } else if (addedSansResult.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), addedSansResult.alerts.get(i).message);
                } else if (addedSansResult.alerts.get(i).type == Constants.AlertType.Info) {
                    DialogUtils.showOkDialog(getString(R.string.info), addedSansResult.alerts.get(i).message);
                } else if (addedSansResult.alerts.get(i).type == Constants.AlertType.Success) {
                    displayScanItemsResponse(addedSansResult.ResultList);
                    DialogUtils.showOkDialog(getString(R.string.success), addedSansResult.alerts.get(i).message);
                }
            }
        }
    }

    /**
     * Same alert walk; the Success branch calls the private overload with the PrintStockSession
     * payload, not this method again, because the argument type picks the other method.
     */
    @Override
    public void showPrintSessionReportResult(APIResult<PrintStockSession> printSessionResult) {
        if (printSessionResult.alertStatus) {
            for (int i = 0; i < printSessionResult.alerts.size(); i++) {
                // type: Error=1,Info=2,Success=0,Warning=3
                if (printSessionResult.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), printSessionResult.alerts.get(i).message);
                } else if (printSessionResult.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), printSessionResult.alerts.get(i).message);
                } else if (printSessionResult.alerts.get(i).type == Constants.AlertType.Info) {
                    DialogUtils.showOkDialog(getString(R.string.info), printSessionResult.alerts.get(i).message);
                } else if (printSessionResult.alerts.get(i).type == Constants.AlertType.Success) {
                    showPrintSessionReportResult(printSessionResult.ResultList);
                }
            }
        }
    }

    /**
     * Same alert walk; on Success the message is shown as a toast and the private overload resets
     * the screen and opens the final report download.
     */
    @Override
    public void showFinishedSessionReportResult(APIResult<PrintStockSession> finishedReport) {
        if (finishedReport.alertStatus) {
            for (int i = 0; i < finishedReport.alerts.size(); i++) {
                // type: Error=1,Info=2,Success=0,Warning=3
                if (finishedReport.alerts.get(i).type == Constants.AlertType.Error) {
                    DialogUtils.showOkDialog(getString(R.string.error), finishedReport.alerts.get(i).message);
                } else if (finishedReport.alerts.get(i).type == Constants.AlertType.Warning) {
                    DialogUtils.showOkDialog(getString(R.string.warning), finishedReport.alerts.get(i).message);
                } else if (finishedReport.alerts.get(i).type == Constants.AlertType.Info) {
                    DialogUtils.showOkDialog(getString(R.string.info), finishedReport.alerts.get(i).message);
                } else if (finishedReport.alerts.get(i).type == Constants.AlertType.Success) {
                    Toast.makeText(getContext(), finishedReport.alerts.get(i).message, Toast.LENGTH_SHORT).show();
                    showFinishedSessionReportResult(finishedReport.ResultList);
                }
            }
        }
    }

    /**
     * Binds every view field from fragment_stock_taking; it must run before any listener or
     * display method touches these fields.
     */
    private void initializeFragmentViews(View view) {
        tilSessionId = view.findViewById(R.id.til_session_id);
        metBranches = view.findViewById(R.id.met_branches);
        metLocations = view.findViewById(R.id.met_locations);
        spBranches = view.findViewById(R.id.sp_branches);
        spLocations = view.findViewById(R.id.sp_locations);
        btnStart = view.findViewById(R.id.btn_start);
        btnReset = view.findViewById(R.id.btn_reset);
        tvSessionIdToOpen = view.findViewById(R.id.tv_session_id_to_open);
        tvSessionIdToClose = view.findViewById(R.id.tv_session_id_to_close);
        tvBranch = view.findViewById(R.id.tv_branch);
        tvCreationDate = view.findViewById(R.id.tv_creation_date);
        tvSessionCreator = view.findViewById(R.id.tv_session_creator);
        tvLocation = view.findViewById(R.id.tv_location);
        tvJoinedUsers = view.findViewById(R.id.tv_joined_users);
        llSessionDetails = view.findViewById(R.id.ll_session_details);
        btnScanItems = view.findViewById(R.id.btn_scan_items);
        ivScan = view.findViewById(R.id.iv_scan_items);
        tvScannedActive = view.findViewById(R.id.tv_scanned_active_value);
        tvScannedNew = view.findViewById(R.id.tv_scanned_new_value);
        tvRemainingActive = view.findViewById(R.id.tv_remaining_active_value);
        tvRemainingNew = view.findViewById(R.id.tv_remaining_new_value);
        cbShowRemaining = view.findViewById(R.id.cb_show_remaining_in_report);
        btnViewDetails = view.findViewById(R.id.btn_view_details);
        btnFinish = view.findViewById(R.id.btn_finish);
        btnPrint = view.findViewById(R.id.btn_print);
        clScanned = view.findViewById(R.id.cl_scanned);
        clRemaining = view.findViewById(R.id.cl_remaining);
    }

    /**
     * Stores the session ids for later actions, fills the details and counters, locks the
     * create/join inputs and shows the session panel.
     */
    private void displaySessionData(SessionData data) {
        sessionId = data.id;
        visibleSessionId = data.sessionId;
        locationId = data.locationId;
        locationTitle = data.locationTitle;
        // Both toggle labels get the same formatted text, so the session number reads the same
        // whether the panel is open or closed.
        tvSessionIdToOpen.setText(String.format(getString(R.string.session_id_value), String.valueOf(data.sessionId)));
        tvSessionIdToClose.setText(String.format(getString(R.string.session_id_value), String.valueOf(data.sessionId)));
        tvBranch.setText(data.branchName);
        tvCreationDate.setText(Utils.formatDate(data.createdDate));
        tvSessionCreator.setText(data.creatorName);
        tvLocation.setText(data.locationTitle);
        tvJoinedUsers.setText(data.getJoinedUsers());
        tvScannedActive.setText(String.valueOf(data.scannedActiveItemsNo));
        tvScannedNew.setText(String.valueOf(data.scannedNewItemsNo));
        tvRemainingActive.setText(String.valueOf(data.remainingActiveItemsNo));
        tvRemainingNew.setText(String.valueOf(data.remainingNewItemsNo));
        // Views
        setSessionIdViewsEnabled(false);
        // setSessionIdViewsEnabled(false) has already disabled the report buttons, so the check
        // below must come after it to turn them back on.
        setSessionDataViewsVisible(true);
        // Enable the report buttons once items have been scanned
        if (data.scannedActiveItemsNo > 0 || data.scannedNewItemsNo > 0) {
            // For example, 0 active and 3 new scanned items enable View Details, Finish and Print,
            // while 0 and 0 leave them disabled.
            btnViewDetails.setEnabled(true);
            btnFinish.setEnabled(true);
            btnPrint.setEnabled(true);
        }
    }

    /**
     * Shows or hides the session action area as one group.
     */
    private void setSessionDataViewsVisible(boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        tvSessionIdToOpen.setVisibility(visibility);
        // Runs the close label's click listener, which shows the open label and hides the close
        // label and the details panel, so the panel starts collapsed.
        tvSessionIdToClose.performClick();
        btnScanItems.setVisibility(visibility);
        clScanned.setVisibility(visibility);
        clRemaining.setVisibility(visibility);
        cbShowRemaining.setVisibility(visibility);
        btnViewDetails.setVisibility(visibility);
        btnFinish.setVisibility(visibility);
        btnPrint.setVisibility(visibility);
    }

    /**
     * Switches between the two states of the screen: with true the create/join inputs and report
     * buttons are enabled and Reset is disabled; with false it is the other way round.
     */
    private void setSessionIdViewsEnabled(boolean enable) {
        tilSessionId.setEnabled(enable);
        metBranches.setEnabled(enable);
        metLocations.setEnabled(enable);
        btnStart.setEnabled(enable);
        // Reset is always set to the opposite of the inputs, so it can only be used while a
        // session is loaded.
        btnReset.setEnabled(!enable);
        btnPrint.setEnabled(enable);
        btnFinish.setEnabled(enable);
        btnViewDetails.setEnabled(enable);
    }

    /**
     * Refreshes only the counters and joined users from a scan reply; the session ids and header
     * fields stay as they are.
     */
    private void displayScanItemsResponse(ScanItemsResponse response) {
        // The joined users text is replaced only when the reply lists at least one user; otherwise
        // the current text stays.
        if (response.sessionData.joinedUsers != null && response.sessionData.joinedUsers.size() > 0) {
            tvJoinedUsers.setText(response.sessionData.getJoinedUsers());
        }
        tvScannedActive.setText(String.valueOf(response.sessionData.scannedActiveItemsNo));
        tvScannedNew.setText(String.valueOf(response.sessionData.scannedNewItemsNo));
        tvRemainingActive.setText(String.valueOf(response.sessionData.remainingActiveItemsNo));
        tvRemainingNew.setText(String.valueOf(response.sessionData.remainingNewItemsNo));
        // Enable the report buttons once items have been scanned
        if (response.sessionData.scannedActiveItemsNo > 0 || response.sessionData.scannedNewItemsNo > 0) {
            btnViewDetails.setEnabled(true);
            btnFinish.setEnabled(true);
            btnPrint.setEnabled(true);
        }
    }

    /**
     * Refreshes the counters from the print reply, then opens a download dialog that cannot be
     * cancelled, using the report URL and the visible session number.
     */
    private void showPrintSessionReportResult(PrintStockSession data) {
        tvJoinedUsers.setText(data.joinedUsers);
        tvScannedActive.setText(String.valueOf(data.scannedActiveNo));
        tvScannedNew.setText(String.valueOf(data.scannedNewNo));
        tvRemainingActive.setText(String.valueOf(data.remainingActiveNo));
        tvRemainingNew.setText(String.valueOf(data.remainingNewNo));
        // The visible session number is passed as a string, for example 42 becomes "42".
        DialogFragment dialogFragment = DownloadFragment.newInstance(data.reportURL, String.valueOf(visibleSessionId));
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Finishing clears the screen before showing the download; visibleSessionId still holds the
     * finished session because resetViews does not clear the stored ids.
     */
    private void showFinishedSessionReportResult(PrintStockSession finishedReport) {
        resetViews();
        DialogFragment dialogFragment = DownloadFragment.newInstance(finishedReport.reportURL, String.valueOf(visibleSessionId));
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Returns the screen to its starting state: clears the session id input and every detail and
     * counter label, hides the session area, and enables the create/join inputs again.
     */
    private void resetViews() {
        if (tilSessionId.getEditText() != null) {
            tilSessionId.getEditText().getText().clear();
        }
        tvSessionIdToClose.setText("");
        tvSessionIdToOpen.setText("");
        tvBranch.setText("");
        tvCreationDate.setText("");
        tvSessionCreator.setText("");
        tvLocation.setText("");
        tvJoinedUsers.setText("");
        tvScannedActive.setText("");
        tvScannedNew.setText("");
        tvRemainingActive.setText("");
        tvRemainingNew.setText("");
        tvSessionIdToOpen.setVisibility(View.GONE);
        tvSessionIdToClose.setVisibility(View.GONE);
        llSessionDetails.setVisibility(View.GONE);
        btnScanItems.setVisibility(View.GONE);
        clScanned.setVisibility(View.GONE);
        clRemaining.setVisibility(View.GONE);
        cbShowRemaining.setVisibility(View.GONE);
        btnViewDetails.setVisibility(View.GONE);
        btnFinish.setVisibility(View.GONE);
        btnPrint.setVisibility(View.GONE);
        // Also enables the report buttons and disables Reset; the report buttons stay hidden until
        // the next session is loaded.
        setSessionIdViewsEnabled(true);
    }
}
