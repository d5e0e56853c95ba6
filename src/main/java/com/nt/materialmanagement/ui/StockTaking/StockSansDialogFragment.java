/*
 * Shows a full-screen dialog listing the SANs of one stock-taking session, loaded page by page.
 * newInstance puts the session id into the fragment arguments, and onCreate reads it back and
 * builds the presenter. onResume requests the first page, and the scroll listener asks the
 * presenter for each later page. ShowStockSans appends every returned page to the list the adapter
 * also holds, then refreshes the adapter. isLoading, isLastPage, TOTAL_PAGES and currentPage are
 * the paging state that the scroll listener and ShowStockSans share.
 */
package com.nt.materialmanagement.ui.StockTaking;

import android.app.Dialog;
import android.os.Bundle;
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
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.StockSessionSans;
import com.nt.materialmanagement.ui.unloaditems.PaginationScrollListener;

import java.util.ArrayList;
import java.util.List;

public class StockSansDialogFragment  extends DialogFragment implements StockSansContract.View {

    private StockSansPresenter mStockSansPresenter;

    private static String ARG_SESSION_ID = "session_id";

    /**
     * The adapter holds this same list object, so rows added here appear once notifyDataSetChanged
     * is called. The list only grows while the fragment lives.
     */
    private List<StockSessionSans> mStockSanList = new ArrayList<>();
    private ImageButton ibClose;
    private RecyclerView rvStockSans;
    private LinearLayoutManager linearLayoutManager;
    private StockSansRecyclerAdapter adapter;
    private int sessionId = 0;
    /**
     * Set before each request and cleared in ShowStockSans. It reaches the scroll listener through
     * isLoading().
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * The last total page count the server reported. It stays 0 until the first page arrives.
     */
    private int TOTAL_PAGES = 0;
    /**
     * The 1-based index of the page most recently requested. loadMoreItems increments it before
     * asking, so the second request is for page 2.
     */
    private int currentPage = 1;
    private int pageSize = 50;


    /**
     * Storing the session id in the argument bundle lets it survive fragment recreation. onCreate
     * reads it back.
     */
    public static StockSansDialogFragment newInstance(int sessionId) {
        StockSansDialogFragment fragment = new StockSansDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SESSION_ID, sessionId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Called before the dialog is built so the dialog has no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // sessionId stays 0 when no arguments were supplied.
            sessionId = getArguments().getInt(ARG_SESSION_ID);
        }

        // The presenter keeps this fragment as its view and calls ShowStockSans on it.
        mStockSansPresenter = new StockSansPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stock_sans_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ibClose = view.findViewById(R.id.ib_close);
        rvStockSans = view.findViewById(R.id.rv_stock);

        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvStockSans.setLayoutManager(linearLayoutManager);
        rvStockSans.setItemAnimator(new DefaultItemAnimator());
        // Later addAll calls in ShowStockSans reach the adapter without creating a new one,
        // because the adapter keeps this same list.
        adapter = new StockSansRecyclerAdapter(getActivity(), mStockSanList);
        rvStockSans.setAdapter(adapter);

        rvStockSans.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {

                isLoading = true;
                // The pre-increment advances currentPage before the request. ShowStockSans then
                // compares the total against the page just asked for.
                mStockSansPresenter.getStockSessionSans(sessionId, ++currentPage, pageSize);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });


        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void ShowStockSans(APIResult<StockSessionSans> data) {
        // Clears the loading flag and records the total. For example, with currentPage 3 and
        // totalPages 3, isLastPage becomes true and is reported to the listener.
        isLoading = false;
        TOTAL_PAGES = data.totalPages;
        if (TOTAL_PAGES == currentPage) {
            isLastPage = true;
        }

        // Rows are appended rather than replaced, so pages accumulate in the order they arrive.
        if (data.entityList != null) {
            mStockSanList.addAll(data.entityList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart, once the dialog and its window exist, so the window fills the
            // screen in both width and height.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Load the first page only while the list is empty and no page is in flight, so resuming
        // the dialog doesn't fetch it again or duplicate rows.
        if (mStockSanList.size() == 0 && !isLoading) {
            isLoading = true;
            mStockSansPresenter.getStockSessionSans(sessionId, currentPage, pageSize);
        }
    }
}
