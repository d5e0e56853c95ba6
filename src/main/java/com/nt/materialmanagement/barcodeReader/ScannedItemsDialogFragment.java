/*
 * Shows a full-screen dialog that lists scanned item strings, with a search field that narrows the
 * list as the user types. newInstance puts the list into the arguments bundle. onCreate reads it
 * back, and onViewCreated hands it to ScannedItemsRecyclerAdapter. The search field is wired to
 * the adapter's filter and the close button to dismiss. Because the data travels in the arguments,
 * it is still there when the system re-creates the fragment.
 */
package com.nt.materialmanagement.barcodeReader;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

/**
 * A simple {@link DialogFragment} subclass.
 */

public class ScannedItemsDialogFragment extends DialogFragment {

    private static final String ARG_SCANNED_ITEMS = "ARG_SCANNED_ITEMS";

    private ImageButton ibClose;
    private MaterialEditText metSearchItems;
    private RecyclerView rvScannedItems;

    private ArrayList<String> mScannedItems;
    private LinearLayoutManager linearLayoutManager;
    private ScannedItemsRecyclerAdapter adapter;

    /**
     * The system calls this no-argument constructor when it re-creates the fragment, so callers
     * pass data through newInstance rather than through a constructor.
     */
    public ScannedItemsDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param scannedItems List of String items containing item information
     * @return A new instance of fragment ScannedItemsDialogFragment.
     */
    public static ScannedItemsDialogFragment newInstance(ArrayList<String> scannedItems) {
        ScannedItemsDialogFragment fragment = new ScannedItemsDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the list comes back when the fragment is restored.
        args.putStringArrayList(ARG_SCANNED_ITEMS, scannedItems);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle has to run before super.onCreateDialog builds the dialog, so the title-less
        // style with the dialog theme takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not being shown as a dialog, and in that
        // case there is no window to resize.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Done in onStart, once the dialog and its window exist, so the window fills the
            // screen in both directions instead of keeping its default size.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If there are no arguments, the list stays null and the adapter reports zero rows.
            mScannedItems = getArguments().getStringArrayList(ARG_SCANNED_ITEMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanned_items_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ibClose = view.findViewById(R.id.ib_close);
        metSearchItems = view.findViewById(R.id.met_search_items);
        rvScannedItems = view.findViewById(R.id.rv_scanned_items);

        //Setup layout manager and adapter for list fragment
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvScannedItems.setLayoutManager(linearLayoutManager);
        rvScannedItems.setItemAnimator(new DefaultItemAnimator());

        // The adapter keeps this same list reference as both its full list and its shown list.
        adapter = new ScannedItemsRecyclerAdapter(getActivity(), mScannedItems);
        rvScannedItems.setAdapter(adapter);

        metSearchItems.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change of text re-filters the full list. The match work runs off the main
                // thread, and the shown rows are updated later in publishResults.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
