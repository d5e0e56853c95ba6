/*
 * Shows a dialog where the user picks a working location, either by typing or scanning a location
 * code or by choosing from a spinner. On resume the fragment asks ChooseLocationPresenter for the
 * user's locations; the presenter calls back showLocations, which filters them by the action key
 * in the passed UserProfile and fills the spinner. On Continue the input is validated against the
 * filtered list, the chosen location's ids are saved through AppDataManager, and the result goes
 * back to the target fragment through onActivityResult. The filtered list and locationTypeIds set
 * during filtering are the shared state that every validation check reads.
 */
package com.nt.materialmanagement.ui.Home.ChooseLocation;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nt.materialmanagement.R;
import com.nt.materialmanagement.controllers.AppDataManager;
import com.nt.materialmanagement.customviews.OnScannedDataReceivedListener;
import com.nt.materialmanagement.customviews.ScanImageView;
import com.nt.materialmanagement.models.UserLocations;
import com.nt.materialmanagement.models.UserProfile;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ChooseLocationDialogFragment extends AppCompatDialogFragment implements ChooseLocationContract.View {

    /**
     * Bundle key under which newInstance stores the UserProfile and onCreate reads it back.
     */
    private static final String ARG_HOME_ITEM = "home_item";
    private MaterialEditText metLocations;
    private Spinner spLocations;

    private TextInputLayout tilLocationId;
    private TextInputEditText tieLocationId;
    private ScanImageView ivScan;
    private Button btnContinue;

    private Button btnCancel;
    private RelativeLayout rlLocations;
    private ImageView ivLocations;

    /**
     * Its objectKey selects the filter in filterByUserAction and is returned to the caller as
     * ITEM_DATA_EXTRA.
     */
    private UserProfile mHomeItem;
    private ChooseLocationPresenter mChooseLocationPresenter;
    /**
     * Accumulates every location received; onResume refetches only while this is still empty.
     */
    private List<UserLocations> allUserLocations=new ArrayList<>();
    /**
     * Locations kept for the current action; the spinner shows them and every validation and save
     * lookup searches only this list.
     */
    private List<UserLocations> filteredUserLocations=new ArrayList<>();
    /**
     * Set by saveUserLocationData and returned to the caller as DATA_EXTRA.
     */
    private UserLocations selectedLocation;
    /**
     * Location type ids allowed for the current action, rebuilt on each filterByUserAction call
     * and read by isLocationApplicableForSelectedScreen.
     */
    private List<Integer> locationTypeIds=new ArrayList<>();

    public ChooseLocationDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The profile goes into the argument bundle rather than a field so it is restored when the
     * system recreates the fragment.
     */
    public static ChooseLocationDialogFragment newInstance(UserProfile userProfile) {
        ChooseLocationDialogFragment fragment = new ChooseLocationDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_HOME_ITEM, userProfile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Style is set before the superclass builds the dialog so the dialog is created without a
        // title bar.
        setStyle(STYLE_NO_TITLE, 0);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mHomeItem = (UserProfile) getArguments().getSerializable(ARG_HOME_ITEM);
        }
        // The presenter keeps this fragment as its view and later calls showLocations on it.
        mChooseLocationPresenter=new ChooseLocationPresenter(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Skips the fetch when locations are already loaded; if the last fetch delivered nothing,
        // the list stays empty and the next resume asks again.
        if (allUserLocations==null||allUserLocations.size()==0) {
            mChooseLocationPresenter.getLocations();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_location_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        metLocations = view.findViewById(R.id.met_locations);
        spLocations=view.findViewById(R.id.sp_locations);
        ivScan=view.findViewById(R.id.iv_scan);
        tilLocationId=view.findViewById(R.id.til_location_id);
        tieLocationId=view.findViewById(R.id.tie_location_id);
        btnContinue=view.findViewById(R.id.btn_continue);
        rlLocations=view.findViewById(R.id.rl_locations);
        ivLocations=view.findViewById(R.id.iv_locations);
        btnCancel=view.findViewById(R.id.btn_cancel);

        // A single scanned value is shown as text via Html.fromHtml and then Continue is clicked
        // programmatically, so a scan runs the same validation and result path as a manual tap.
        ivScan.setOnScannedDataReceivedListener(new OnScannedDataReceivedListener() {
            @Override
            public void dataReceived(String data) {
                if (data != null&&!data.isEmpty()) {
                    tilLocationId.getEditText().setText(Html.fromHtml(data));
                    btnContinue.performClick();
                }
            }

            @Override
            public void dataReceived(Set<String> data) {

            }
        },false);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Two ways to finish: a typed or scanned code in the text field, or, when the field is
        // empty and the spinner row is showing, the spinner selection; isLocationValid shows an
        // error dialog and blocks both if the input fails.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent=new Intent();
                boolean isLocationValid=isLocationValid();

                // A typed code wins; when the field has text the watcher has hidden the spinner
                // row, so the second branch cannot also run.
                if (isLocationValid&&!tieLocationId.getText().toString().isEmpty()) {
                    saveUserLocationData(tieLocationId.getText().toString());
                    returnIntent.putExtra(Constants.ITEM_DATA_EXTRA,mHomeItem.objectKey);
                    returnIntent.putExtra(Constants.DATA_EXTRA,selectedLocation);
                    // The caller must have set a target fragment; it receives the action key and
                    // selected location with RESULT_OK.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                    // Allowing state loss keeps dismissal from throwing if the host's state has
                    // already been saved.
                    dismissAllowingStateLoss();
                } else if (isLocationValid&&rlLocations.getVisibility()==View.VISIBLE&&spLocations.isEnabled()) {
                    // The spinner's selected item's own code is looked up again in the filtered
                    // list, which sets selectedLocation and saves its ids.
                    saveUserLocationData(((UserLocations)spLocations.getSelectedItem()).location.code);
                    returnIntent.putExtra(Constants.ITEM_DATA_EXTRA,mHomeItem.objectKey);
                    returnIntent.putExtra(Constants.DATA_EXTRA,selectedLocation);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                    dismissAllowingStateLoss();
                }
            }
        });

        tieLocationId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing hides the spinner row and its icon, and clearing the field shows them
                // again, so only one input mode is visible at a time.
                if (s.toString().isEmpty()) {
                    rlLocations.setVisibility(View.VISIBLE);
                    ivLocations.setVisibility(View.VISIBLE);
                } else {
                    rlLocations.setVisibility(View.GONE);
                    ivLocations.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showLocations(List<UserLocations> userLocations) {
        // A null or empty list changes nothing: the spinner keeps its prior state and
        // allUserLocations stays empty, so onResume will fetch again.
        if (userLocations!=null&&userLocations.size()>0) {
            allUserLocations.addAll(userLocations);

            // Filters the newly received list, not allUserLocations, and this call also rebuilds
            // locationTypeIds.
            filteredUserLocations = filterByUserAction(mHomeItem.objectKey, userLocations);

            // Enabling the spinner is what switches isLocationValid from the "enter a valid
            // location" error to the spinner checks.
            spLocations.setEnabled(true);
            spLocations.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, filteredUserLocations));


            // The edit text acts as the visible field: tapping it opens the spinner's dropdown.
            metLocations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spLocations.performClick();
                }
            });

            spLocations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Copies the chosen location's toString into the edit text, which
                    // isLocationValid then checks is not empty.
                    metLocations.setText(filteredUserLocations.get(position).toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is resized here because the dialog and its window exist by onStart; full
        // width, height fitted to content.
        Dialog dialog = getDialog();

        Window window = dialog.getWindow();
        int width = ActionBar.LayoutParams.MATCH_PARENT;
        int height = ActionBar.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
    }

    /**
     * Keeps each location whose type suits the action and records the allowed type ids. For
     * CHECK_IN_DISPATCH_LIST with locations of types StoreSubStore, Analyzer and LabLocation, the
     * first and third are kept. The ids are added again for each match and are only checked with
     * contains. An action key that matches no case gives an empty list and leaves locationTypeIds
     * empty. The key must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private List<UserLocations> filterByUserAction(String userAction, List<UserLocations> allUserLocations) {
        List<UserLocations> filteredUserLocations=new ArrayList<>();
        locationTypeIds.clear();
        for (int i=0;i<allUserLocations.size();i++) {
            switch (userAction) {
                case Constants.UserActions.CHECK_IN_CHECK_OUT:
                    if (allUserLocations.get(i).location.locationTypeId==Constants.LocationType.LabLocation
                        ||allUserLocations.get(i).location.locationTypeId==Constants.LocationType.Analyzer
                        ||allUserLocations.get(i).location.locationTypeId==Constants.LocationType.ManualOperations
                        ||allUserLocations.get(i).location.locationTypeId==Constants.LocationType.StoreSubStore){
                            filteredUserLocations.add(allUserLocations.get(i));
                            locationTypeIds.add(Constants.LocationType.LabLocation);
                            locationTypeIds.add(Constants.LocationType.Analyzer);
                            locationTypeIds.add(Constants.LocationType.ManualOperations);
                            locationTypeIds.add(Constants.LocationType.StoreSubStore);
                    }
                    break;
                case Constants.UserActions.CHECK_IN_DISPATCH_LIST:
                    if (allUserLocations.get(i).location.locationTypeId==Constants.LocationType.StoreSubStore||
                        allUserLocations.get(i).location.locationTypeId==Constants.LocationType.LabLocation){
                            filteredUserLocations.add(allUserLocations.get(i));
                            locationTypeIds.add(Constants.LocationType.StoreSubStore);
                            locationTypeIds.add(Constants.LocationType.LabLocation);
                    }
                    break;
                case Constants.UserActions.DISPOSE_ITEM:
                    if (allUserLocations.get(i).location.locationTypeId==Constants.LocationType.DisposeLocation) {
                        filteredUserLocations.add(allUserLocations.get(i));
                        locationTypeIds.add(Constants.LocationType.DisposeLocation);
                    }
                    break;
                case Constants.UserActions.GENERATE_DISPATCH_LIST:
                    if (allUserLocations.get(i).location.locationTypeId==Constants.LocationType.StoreSubStore||
                        allUserLocations.get(i).location.locationTypeId==Constants.LocationType.LabLocation){
                            filteredUserLocations.add(allUserLocations.get(i));
                            locationTypeIds.add(Constants.LocationType.StoreSubStore);
                            locationTypeIds.add(Constants.LocationType.LabLocation);
                    }
                    break;
                case Constants.UserActions.OPEN_ITEM:
                    if (allUserLocations.get(i).location.locationTypeId==Constants.LocationType.Analyzer||
                        allUserLocations.get(i).location.locationTypeId==Constants.LocationType.ManualOperations){
                            filteredUserLocations.add(allUserLocations.get(i));
                            locationTypeIds.add(Constants.LocationType.Analyzer);
                            locationTypeIds.add(Constants.LocationType.ManualOperations);
                    }
                    break;
                case Constants.UserActions.REPRINT_DISPATCH_LIST:
                    if (allUserLocations.get(i).location.locationTypeId==Constants.LocationType.StoreSubStore) {
                        filteredUserLocations.add(allUserLocations.get(i));
                        locationTypeIds.add(Constants.LocationType.StoreSubStore);
                    }
                    break;
                case Constants.UserActions.RETURN_DISPATCH_LIST:
                    if (allUserLocations.get(i).location.locationTypeId==Constants.LocationType.StoreSubStore) {
                        filteredUserLocations.add(allUserLocations.get(i));
                        locationTypeIds.add(Constants.LocationType.StoreSubStore);
                    }
                    break;
                case Constants.UserActions.CLOSE_ITEM:
                    if (allUserLocations.get(i).location.locationTypeId==Constants.LocationType.Analyzer||
                        allUserLocations.get(i).location.locationTypeId==Constants.LocationType.ManualOperations){
                            filteredUserLocations.add(allUserLocations.get(i));
                            locationTypeIds.add(Constants.LocationType.Analyzer);
                            locationTypeIds.add(Constants.LocationType.ManualOperations);
                    }
                    break;
            }
        }
        return filteredUserLocations;
    }

    /**
     * Checks run in order, and the first one that fails shows its error dialog and returns false.
     * Example: a typed code missing from the filtered list gives the "no access" error; the same
     * code present but with isActive false gives the "inactive" error. Nothing typed with the
     * spinner disabled means no usable locations have been loaded.
     */
    private boolean isLocationValid() {
        boolean isLocationValid=false;
        if (tieLocationId.getText().toString().isEmpty()&&!spLocations.isEnabled())
            DialogUtils.showOkDialog(getString(R.string.error),getString(R.string.enter_valid_location));
        else if (!tieLocationId.getText().toString().isEmpty()&&!isLocationDefined(tieLocationId.getText().toString()))
            DialogUtils.showOkDialog(getString(R.string.error),getString(R.string.you_have_no_access_to_this_location));
        else if (!tieLocationId.getText().toString().isEmpty()&&!isLocationActive(tieLocationId.getText().toString()))
            DialogUtils.showOkDialog(getString(R.string.error),getString(R.string.inactive_location));
        else if (!tieLocationId.getText().toString().isEmpty()&&!isLocationApplicableForSelectedScreen(tieLocationId.getText().toString()))
            DialogUtils.showOkDialog(getString(R.string.error),getString(R.string.location_is_not_applicable));
        else if (rlLocations.getVisibility()==View.VISIBLE&&spLocations.isEnabled()&&metLocations.getText().toString().isEmpty()) {
            // Spinner mode with nothing chosen yet; the edit text is filled only by
            // onItemSelected.
            DialogUtils.showOkDialog(getString(R.string.error), getString(R.string.enter_valid_location));
        } else {
            isLocationValid=true;
        }
        return isLocationValid;
    }

    /**
     * Exact, case-sensitive match of the code against the filtered list only, so a location
     * removed by filtering counts as not accessible.
     */
    private boolean isLocationDefined(String enteredLocation) {
        boolean isLocationFound=false;
        for (int i=0;i<filteredUserLocations.size();i++) {
            if (enteredLocation.equals(filteredUserLocations.get(i).location.code)) {
                isLocationFound=true;
                break;
            }
        }
        return isLocationFound;
    }

    /**
     * True only if some entry with this code is also marked active.
     */
    private boolean isLocationActive(String enteredLocation) {
        boolean isLocationActive=false;
        for (int i=0;i<filteredUserLocations.size();i++) {
            if (enteredLocation.equals(filteredUserLocations.get(i).location.code)&&filteredUserLocations.get(i).location.isActive) {
                isLocationActive=true;
                break;
            }
        }
        return isLocationActive;
    }

    /**
     * True only if some entry with this code has a type recorded in locationTypeIds by the last
     * filter run.
     */
    private boolean isLocationApplicableForSelectedScreen(String enteredLocation) {
        boolean isLocationApplicableForSelectedScreen=false;
        for (int i=0;i<filteredUserLocations.size();i++) {
            if (enteredLocation.equals(filteredUserLocations.get(i).location.code)&&locationTypeIds.contains(filteredUserLocations.get(i).location.locationTypeId)) {
                isLocationApplicableForSelectedScreen=true;
                break;
            }
        }
        return isLocationApplicableForSelectedScreen;
    }

    /**
     * The loop does not stop at a match, so if codes repeat, the last matching entry is the one
     * kept and saved; with no match, selectedLocation and the stored ids are left unchanged.
     */
    private void saveUserLocationData(String enteredLocation) {
        for (int i=0;i<filteredUserLocations.size();i++) {
            if (enteredLocation.equals(filteredUserLocations.get(i).location.code)) {
                selectedLocation=filteredUserLocations.get(i);
                AppDataManager.getInstance(null).saveUserLocationId(selectedLocation.id);
                AppDataManager.getInstance(null).saveLocationId(selectedLocation.locationId);
                AppDataManager.getInstance(null).saveAnalyzerId(selectedLocation.location.analyzerId);
            }
        }
    }
}
