/*
 * Reprint screen for a dispatch list: the user types or scans a list number, the presenter looks
 * it up, and a found list's code, receiver, locations and items are shown. The identifiers of the
 * shown list are kept in a report request that the reprint button sends, and a success answer
 * opens a download dialog for the report URL. The presenter calls back the validate methods, which
 * show error and warning alerts as dialogs and pass success results on. Location and branch come
 * from the fragment arguments and are only displayed.
 */
package com.nt.materialmanagement.ui.reprintdispatchlist;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.base.BaseLogoutMenuFragment;
import com.nt.materialmanagement.common.adapters.DispatchListAdapter;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.DispatchList;
import com.nt.materialmanagement.models.DispatchListItem;
import com.nt.materialmanagement.models.GenerateDispatchListReport;
import com.nt.materialmanagement.ui.downloadpdf.DownloadFragment;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.nt.materialmanagement.utilities.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ReprintDispatchListFragment extends BaseLogoutMenuFragment implements ReprintDispatchListContract.View {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_LOCATION = "location";
    private static final String ARG_BRANCH = "branch";
    private MaterialEditText metDispatchListNo;
    private ScanImageView ivScan;
    private Button btnScan;
    private TextView tvDispatchListNo;
    private TextView tvReceiver;
    private TextView tvOldLocation;
    private TextView tvNewLocation;
    private ListView lvItems;
    private LinearLayout llDetail;
    private ReprintDispatchListPresenter mReprintDispatchListPresenter;
    private String mLocation;
    private String mBranch;
    /**
     * The same list instance the adapter shows; it is refilled in place and never replaced, so the
     * adapter keeps seeing its contents.
     */
    private List<DispatchListItem> items;
    private DispatchListAdapter dispatchListAdapter;
    private boolean isEmpty = false;
    /**
     * Trimmed number from the last scan click, kept after the input field is cleared.
     */
    private String dispatchListNumber = "";
    private Button btnReprint;
    /**
     * Filled from the last shown list and sent unchanged by the reprint button; before any
     * successful lookup it holds a new GenerateDispatchListReport's defaults.
     */
    private GenerateDispatchListReport mGenerateDispatchListReport = new GenerateDispatchListReport();
    private TextView tvLocation;
    private TextView tvBranch;

    /**
     * The values are stored as arguments, which the framework restores when it recreates the
     * fragment.
     */
    public static ReprintDispatchListFragment newInstance(String location, String branch) {
        ReprintDispatchListFragment fragment = new ReprintDispatchListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION, location);
        args.putString(ARG_BRANCH, branch);
        fragment.setArguments(args);
        return fragment;
    }

    public ReprintDispatchListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both values stay null, and the two labels show nothing.
        if (getArguments() != null) {
            mLocation = getArguments().getString(ARG_LOCATION);
            mBranch = getArguments().getString(ARG_BRANCH);
        }

        // Created once per fragment instance, with this fragment as the view it calls back.
        mReprintDispatchListPresenter = new ReprintDispatchListPresenter(this);
    }

    @Override
    public void onResume() {
        // The title is reapplied on each resume; the host must be a BaseAppCompatActivity or the
        // cast fails.
        super.onResume();

        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_reprint_dispatch_list_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reprint_dispatch_list, container, false);
        metDispatchListNo = view.findViewById(R.id.met_dispatch_list_no);
        ivScan = view.findViewById(R.id.iv_scan);
        btnScan = view.findViewById(R.id.btn_scan);
        tvDispatchListNo = view.findViewById(R.id.tv_dispatch_list_no);
        tvReceiver = view.findViewById(R.id.tv_receiver);
        tvOldLocation = view.findViewById(R.id.tv_old_location);
        tvNewLocation = view.findViewById(R.id.tv_new_location);
        lvItems = view.findViewById(R.id.lv_items);
        llDetail = view.findViewById(R.id.ll_detail);
        btnReprint = view.findViewById(R.id.btn_reprint);
        tvLocation = view.findViewById(R.id.tv_location);
        tvBranch = view.findViewById(R.id.tv_branch);

        tvLocation.setText(mLocation);
        tvBranch.setText(mBranch);

        items = new ArrayList<>();
        // The adapter is bound to the items list here, so later lookups only need to change that
        // list and notify.
        dispatchListAdapter = new DispatchListAdapter(getActivity(), items, null);
        lvItems.setAdapter(dispatchListAdapter);

        metDispatchListNo.requestFocus();

        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {
                metDispatchListNo.setText(Html.fromHtml(data));

                // Only a non-empty scan presses the scan button, so a scan starts the lookup with
                // no tap; the check uses the raw scan text, not the parsed field text.
                if (data != null) {
                    if (!data.isEmpty()) {
                        btnScan.performClick();
                    }
                }
            }

            @Override
            public void dataReceived(Set<String> datas) {

            }
        }, false);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmpty = false;
                metDispatchListNo.setError(null);
                dispatchListNumber = metDispatchListNo.getText().toString().trim();

                // Whitespace-only input counts as blank, because the number was trimmed first.
                if (dispatchListNumber.isEmpty()) {
                    isEmpty = true;
                    metDispatchListNo.setError(getString(R.string.this_field_is_required));
                }

                if (!isEmpty) {
                    Utils.hideSoftKeyboard(getActivity(), getView());
                    mReprintDispatchListPresenter.doScanDispatchList(dispatchListNumber, Constants.DispatchListOperation.REPRINT);

                    // The field is cleared right after the request starts so the next scan begins
                    // empty; the number is already kept in dispatchListNumber.
                    metDispatchListNo.getText().clear();
                } else {
                    // A blank click hides the detail panel, so details of an earlier list are no
                    // longer shown.
                    llDetail.setVisibility(View.GONE);
                }
            }
        });

        btnReprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the last successful lookup stored in the report request.
                mReprintDispatchListPresenter.generateDispatchListReport(mGenerateDispatchListReport);
            }
        });

        return view;
    }

    @Override
    public void showScanDispatchListResult(DispatchList dispatchList) {
        // The three identifiers are copied so that a reprint asks for this list's report; the
        // request's other fields are left as they were.
        mGenerateDispatchListReport.distributorId = dispatchList.distributorId;
        mGenerateDispatchListReport.id = dispatchList.id;
        mGenerateDispatchListReport.listCode = dispatchList.listCode;

        // Clearing first means, for example, that a list with 3 entries shown after one with 5
        // gives exactly 3 rows; each row is the dispatchListItem inside one
        // checkInDispatchListItems entry.
        items.clear();

        for (int i = 0; i < dispatchList.checkInDispatchListItems.size(); i++) {
            items.add(dispatchList.checkInDispatchListItems.get(i).dispatchListItem);
        }

        tvDispatchListNo.setText(dispatchList.listCode);
        tvReceiver.setText(dispatchList.receiver);
        tvOldLocation.setText(dispatchList.oldLocation);
        tvNewLocation.setText(dispatchList.newLocation);
        llDetail.setVisibility(View.VISIBLE);

        // The adapter holds this same list, so notifying it is enough to redraw the rows.
        dispatchListAdapter.notifyDataSetChanged();
    }

    @Override
    public void validateDispatchListResult(APIResult<DispatchList> result) {
        // Skipped unless alertStatus is set and alerts exist; each alert is handled in order, so
        // several alerts give several dialogs, and a success fills the details.
        if (result.alertStatus) {

            if (result.alerts != null) {
                for (int i = 0; i < result.alerts.size(); i++) {
                    if (result.alerts.get(i).type == Constants.AlertType.Error) {

                        /** Show error dialog */
                        DialogUtils.showOkDialog(getString(R.string.error), result.alerts.get(i).message);
                    } else if (result.alerts.get(i).type == Constants.AlertType.Warning) {
                        /** Show warning dialog */
                        DialogUtils.showOkDialog(getString(R.string.warning), result.alerts.get(i).message);
                    } else if (result.alerts.get(i).type == Constants.AlertType.Success) {
                        /** Show scan dispatch list result */
                        showScanDispatchListResult(result.ResultList);
                    }
                }
            }
        }
    }

    @Override
    public void validateGenerateDispatchListReport(APIResult<GenerateDispatchListReport> result) {
        // Same alert handling as the lookup; on success a download dialog opens with the report
        // URL and the list code of the last shown list.
        if (result.alertStatus) {

            if (result.alerts != null) {
                for (int i = 0; i < result.alerts.size(); i++) {
                    if (result.alerts.get(i).type == Constants.AlertType.Error) {

                        /** Show error dialog */
                        DialogUtils.showOkDialog(getString(R.string.error), result.alerts.get(i).message);
                    } else if (result.alerts.get(i).type == Constants.AlertType.Warning) {
                        /** Show warning dialog */
                        DialogUtils.showOkDialog(getString(R.string.warning), result.alerts.get(i).message);
                    } else if (result.alerts.get(i).type == Constants.AlertType.Success) {

                        // The file is named after the list whose report this is.
                        DialogFragment fragment = DownloadFragment.newInstance(result.ResultList.ReportUrl, mGenerateDispatchListReport.listCode);
                        // The dialog cannot be dismissed by back or by a touch outside it.
                        fragment.setCancelable(false);
                        fragment.show(getFragmentManager(), "");
                    }
                }
            }
        }
    }
}
