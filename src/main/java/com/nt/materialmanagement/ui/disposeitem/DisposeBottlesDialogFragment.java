/*
 * Dialog that collects the details for disposing bottles of an item and submits them through
 * DisposeBottlesDialogPresenter. It has two panels. A count panel for new and active bottle counts
 * is shown first, but only for the active_new_sub_item confirmation method. A confirmation panel
 * asks for user name, password, a reason picked from a spinner, and comments. The DisposeEntity
 * read from the arguments is the shared state: the dispose button and isConfirmationValid write
 * the entered values into it before a presenter call sends it. A successful result goes to the
 * target fragment through onActivityResult, and the dialog closes.
 */
package com.nt.materialmanagement.ui.disposeitem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.DisposeEntity;
import com.nt.materialmanagement.models.Reason;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.List;

public class DisposeBottlesDialogFragment extends AppCompatDialogFragment implements DisposeBottlesDialogContract.View {

    private DisposeBottlesDialogPresenter mDisposeBottlesDialogPresenter;

    // UI Data
    private DisposeEntity mDisposeEntity;
    /**
     * Int read from the arguments; it is only compared with
     * Constants.ConfirmationMethod.active_new_sub_item to pick the first panel.
     */
    private int confirmationMethod;

    // UI Widgets
    private TextView tvActiveNewMsg, tvDisposedSubItemLabel;
    private TextInputLayout tilNew, tilActive, tilUserName, tilPassword, tilComments;
    private TextInputEditText tieNew, tieActive, tieUserName, tiePassword, tieComments;
    private Spinner spReasons;
    private MaterialEditText metReasons;
    private Button btnDispose, btnAbnormalDispose,btnCancel, btnAbnormalCancel;
    private LinearLayout llNewActive, llAbnormalDispose;

    // UI Data
    private boolean isNewActiveValid, isConfirmationValid;

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same strings.
     */
    private static final String ARG_DISPOSE_ENTITY = "dispose_entity";
    private static final String ARG_CONFIRMATION_METHOD = "confirmation_method";

    /**
     * Stores the entity as a Serializable and the confirmation method as an int in the fragment
     * arguments, which Android keeps when it re-creates the fragment, unlike constructor
     * parameters.
     */
    public static DisposeBottlesDialogFragment newInstance(DisposeEntity disposeEntity, int confirmationMethod) {

        DisposeBottlesDialogFragment disposeBottlesDialogFragment = new DisposeBottlesDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_DISPOSE_ENTITY, disposeEntity);
        args.putInt(ARG_CONFIRMATION_METHOD,confirmationMethod);
        disposeBottlesDialogFragment.setArguments(args);

        return disposeBottlesDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super builds the dialog for the no-title style to apply.
        setStyle(STYLE_NO_TITLE, 0);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used to load the dispose data passed to this fragment via newInstance()
        if (getArguments() != null) {
            mDisposeEntity = (DisposeEntity) getArguments().getSerializable(ARG_DISPOSE_ENTITY);
            confirmationMethod = getArguments().getInt(ARG_CONFIRMATION_METHOD);
        }


        mDisposeBottlesDialogPresenter = new DisposeBottlesDialogPresenter(this);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        android.view.View view = inflater.inflate(R.layout.fragment_dialog_dispose_bottles, container, false);

        tvActiveNewMsg = view.findViewById(R.id.tv_active_new_msg);
        tvDisposedSubItemLabel = view.findViewById(R.id.tv_disposed_sub_item_label);

        tilNew = view.findViewById(R.id.til_new_bottle);
        tilActive = view.findViewById(R.id.til_active_bottle);

        tieNew = view.findViewById(R.id.tie_new_bottle);
        tieActive = view.findViewById(R.id.tie_active_bottle);

        tilUserName = view.findViewById(R.id.til_user_name);
        tilPassword = view.findViewById(R.id.til_user_password);
        tilComments = view.findViewById(R.id.til_comments);

        tieUserName = view.findViewById(R.id.tie_user_name);
        tiePassword = view.findViewById(R.id.tie_user_password);
        tieComments = view.findViewById(R.id.tie_comments);

        spReasons = view.findViewById(R.id.sp_reasons);
        metReasons = view.findViewById(R.id.met_reasons);

        btnDispose = view.findViewById(R.id.btn_dispose);
        btnAbnormalDispose = view.findViewById(R.id.btn_abnormal_dispose);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnAbnormalCancel = view.findViewById(R.id.btn_abnormal_cancel);

        llNewActive = view.findViewById(R.id.ll_dispose_dialog);
        llAbnormalDispose = view.findViewById(R.id.ll_dispose_abnormal_dialog);

        // Confirmation method 4 asks for the new and active bottle counts first
        if (confirmationMethod == Constants.ConfirmationMethod.active_new_sub_item)
        {
            llNewActive.setVisibility(android.view.View.VISIBLE);
            llAbnormalDispose.setVisibility(android.view.View.GONE);

            // Passes four arguments in this order: unit, current active count, unit, current new
            // count; each is turned into a string first.
            tvActiveNewMsg.setText(String.format(getString(R.string.active_and_new_bottles_msg),
                    String.valueOf(mDisposeEntity.disposedItem.lastItemTrack.minMeasurementUnit),
                    String.valueOf(mDisposeEntity.disposeItemBottleInfo.currentCountActive),
                    String.valueOf(mDisposeEntity.disposedItem.lastItemTrack.minMeasurementUnit),
                    String.valueOf(mDisposeEntity.disposeItemBottleInfo.currentCountNew)));

            tvDisposedSubItemLabel.setText(String.format(getString(R.string.no_of_bottles_to_dispose_msg),
                    String.valueOf(mDisposeEntity.disposedItem.lastItemTrack.minMeasurementUnit)));
        } else {
            llNewActive.setVisibility(android.view.View.GONE);
            llAbnormalDispose.setVisibility(android.view.View.VISIBLE);

            // Without the count panel, reasons are requested at once, since the confirmation panel
            // is the first one shown.
            mDisposeBottlesDialogPresenter.getReasons();
        }

        btnDispose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Reset errors.
                tilNew.setError(null);
                tilActive.setError(null);

                // Validate
                if (isNewActiveValid() && (mDisposeEntity.abNormalDispose || (!tieNew.getText().toString().trim().isEmpty() && Integer.parseInt(tieNew.getText().toString()) >= 1)))
                {
                    // Reached when the counts pass isNewActiveValid and either the entity is
                    // flagged abNormalDispose or at least one new bottle is requested. For
                    // example, with 5 new and 3 active in stock, entering 2 new and 0 active lands
                    // here, stores both counts and moves on to the confirmation panel.
                    mDisposeEntity.disposeItemBottleInfo.requiredCountNew = Integer.parseInt(tieNew.getText().toString());
                    mDisposeEntity.disposeItemBottleInfo.requiredCountActive = Integer.parseInt(tieActive.getText().toString());

                    llNewActive.setVisibility(android.view.View.GONE);
                    llAbnormalDispose.setVisibility(android.view.View.VISIBLE);

                    // Reasons are fetched only now, when the confirmation panel first becomes
                    // visible.
                    mDisposeBottlesDialogPresenter.getReasons();
                } else if (isNewActiveValid() && (!tieNew.getText().toString().trim().isEmpty() && Integer.parseInt(tieNew.getText().toString()) == 0) && (!tieActive.getText().toString().trim().isEmpty() && Integer.parseInt(tieActive.getText().toString()) >= 1)) {
                    mDisposeEntity.disposeItemBottleInfo.requiredCountNew = 0;
                    mDisposeEntity.disposeItemBottleInfo.requiredCountActive = Integer.parseInt(tieActive.getText().toString());

                    mDisposeBottlesDialogPresenter.doActiveDispose(mDisposeEntity);
                }
            }
        });

        btnAbnormalDispose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Validate
                if (isConfirmationValid())
                {
                    // By now isConfirmationValid has copied the user name, password, reason and
                    // comments into the entity. A positive requiredCountNew selects the
                    // new-and-active dispose call, while a zero count or missing bottle info
                    // selects the abnormal dispose call. When the count panel was skipped,
                    // requiredCountNew is whatever the passed entity carried.
                    if(mDisposeEntity.disposeItemBottleInfo != null && mDisposeEntity.disposeItemBottleInfo.requiredCountNew > 0){
                        mDisposeBottlesDialogPresenter.doDisposeAction(mDisposeEntity);
                    }else{
                        mDisposeBottlesDialogPresenter.doAbnormalDispose(mDisposeEntity);
                    }
                }
            }
        });

        // Both cancel buttons only dismiss; the entity may already hold counts written by the
        // dispose button.
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });

        btnAbnormalCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void showDisposeActionResult(APIResult<DisposeEntity> result) {

        // Only the first alert is read, and the alert list is expected to be non-empty whenever
        // alertStatus is set. Error and warning keep the dialog open so the user can retry.
        if (result.alertStatus)
        {
            if (result.alerts.get(0).type == Constants.AlertType.Error)
            {
                DialogUtils.showOkDialog(getString(R.string.error),result.alerts.get(0).message);
            } else if (result.alerts.get(0).type == Constants.AlertType.Warning) {
                DialogUtils.showOkDialog(getString(R.string.warning),result.alerts.get(0).message);
            } else if (result.alerts.get(0).type == Constants.AlertType.Success)
            {
                // Needs a target fragment set on this dialog. The updated entity from ResultList
                // travels back under Constants.ITEM_DATA_EXTRA with the target request code.
                getTargetFragment().onActivityResult(
                        getTargetRequestCode(),
                        Activity.RESULT_OK,
                        new Intent().putExtra(Constants.ITEM_DATA_EXTRA,result.ResultList));
                dismiss();
            }
        }
    }

    @Override
    public void showReasons(final List<Reason> reasons) {

        // ArrayAdapter shows each Reason through its toString, the same text later copied into
        // metReasons.
        ArrayAdapter<Reason> adapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_dropdown_item,reasons);
        spReasons.setAdapter(adapter);

        // The text field stands in front of the spinner: tapping it opens the spinner's list.
        metReasons.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                spReasons.performClick();
            }
        });

        spReasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view,
                                       int position, long id) {

                // Mirrors the chosen reason into metReasons, whose text isConfirmationValid checks
                // for emptiness.
                metReasons.setText(reasons.get(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Checks both count fields and sets errors without clearing old ones, so callers clear them
     * first. Each count starts as -1 for a blank field or 0 as a marker for a filled one, and the
     * marker is then replaced by the parsed number. A field fails when it is blank or above the
     * matching current count, and the pair fails when both parse to 0. Example: with 3 active in
     * stock, entries 0 new and 4 active fail on active, while 0 and 0 flag both fields.
     */
    private boolean isNewActiveValid() {
        isNewActiveValid = true;

        int requiredNewBottleCount = -1;
        int requiredActiveBottleCount = -1;

        if (tieNew.getText().toString().trim().isEmpty()) {
            tilNew.setError(getString(R.string.this_field_is_required));
            requiredNewBottleCount = -1;
            isNewActiveValid = false;
        } else {
            requiredNewBottleCount = 0;
        }

        if (tieActive.getText().toString().trim().isEmpty()) {
            tilActive.setError(getString(R.string.this_field_is_required));
            requiredActiveBottleCount = -1;
            isNewActiveValid = false;
        } else {
            requiredActiveBottleCount = 0;
        }

        // Only a non-empty field reaches the parse, so the -1 case never calls parseInt.
        if (requiredActiveBottleCount == 0)
        {
            requiredActiveBottleCount = Integer.parseInt(tieActive.getText().toString());

            if (requiredActiveBottleCount > mDisposeEntity.disposeItemBottleInfo.currentCountActive)
            {
                tilActive.setError(getString(R.string.msg_invalid_value));
                isNewActiveValid = false;
            }
        }

        if (requiredNewBottleCount == 0)
        {
            requiredNewBottleCount = Integer.parseInt(tieNew.getText().toString());

            if (requiredNewBottleCount > mDisposeEntity.disposeItemBottleInfo.currentCountNew)
            {
                tilNew.setError(getString(R.string.msg_invalid_value));
                isNewActiveValid = false;
            }
        }

        // Here both values are parsed numbers, so this rejects a request to dispose zero bottles
        // in total; a blank field keeps -1 and skips this check.
        if (requiredNewBottleCount == 0 && requiredActiveBottleCount == 0)
        {
            tilActive.setError(getString(R.string.msg_invalid_value));
            tilNew.setError(getString(R.string.msg_invalid_value));
            isNewActiveValid = false;
        }

        return isNewActiveValid;
    }

    /**
     * Clears the four errors, then requires a non-blank user name, password and reason text. Only
     * when every check passes does it write the trimmed user name and password, the selected
     * reason's id and text, and the trimmed comments (possibly empty) into the entity.
     */
    private boolean isConfirmationValid() {
        tilUserName.setError(null);
        tilPassword.setError(null);
        tilComments.setError(null);
        metReasons.setError(null);

        isConfirmationValid = true;

        if (tieUserName.getText().toString().trim().isEmpty()){
            tilUserName.setError(getString(R.string.this_field_is_required));
            isConfirmationValid = false;
        }

        if (tiePassword.getText().toString().trim().isEmpty()) {
            tilPassword.setError(getString(R.string.this_field_is_required));
            isConfirmationValid = false;
        }

        if (metReasons.getText().toString().trim().isEmpty())
        {
            metReasons.setError(getString(R.string.this_field_is_required));
            isConfirmationValid = false;
        }

        // Reason id 1 requires a comment
        if (spReasons.getSelectedItem() != null && ((Reason)spReasons.getSelectedItem()).id == 1 && tieComments.getText().toString().trim().isEmpty())
        {
            tilComments.setError(getString(R.string.this_field_is_required));
            isConfirmationValid = false;
        }

        if (isConfirmationValid)
        {
            mDisposeEntity.userName = tieUserName.getText().toString().trim();
            mDisposeEntity.password = tiePassword.getText().toString().trim();

            mDisposeEntity.disposeReasonId = ((Reason)spReasons.getSelectedItem()).id;
            mDisposeEntity.disposeReason = ((Reason)spReasons.getSelectedItem()).reason;

            mDisposeEntity.comments = tieComments.getText().toString().trim();
        }

        return isConfirmationValid;
    }
}
