/*
 * Lists the bottles that are currently loaded, fetched page by page, and lets the user unload one.
 * The fragment owns the list that the adapter draws and asks for page 1 once its view is built.
 * The scroll listener asks the presenter for each further page, and every result is appended to
 * the list. An unload click saves the row position and calls the presenter; a Success alert then
 * removes that row. The paging fields are shared between the scroll listener and the result
 * callback.
 */
package com.nt.materialmanagement.ui.unloaditems;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nt.materialmanagement.R;
import com.nt.materialmanagement.base.BaseAppCompatActivity;
import com.nt.materialmanagement.models.APIResult;
import com.nt.materialmanagement.models.Alert;
import com.nt.materialmanagement.models.LoadLiteItem;
import com.nt.materialmanagement.utilities.Constants;
import com.nt.materialmanagement.utilities.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadedBottlesFragment extends Fragment implements LoadedBottlesAdapter.OnUnloadItemListener,
    LoadedBottlesContract.View{

    private LoadedBottlesPresenter mLoadedBottlesPresenter;
    private RecyclerView mLoadedBottlesRecycler;
    private Button btnClose;
    private LoadedBottlesAdapter adapter;
    private List<LoadLiteItem> mLoadedBottlesList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the position of the latest unload request until its alert arrives; a second click
     * before the reply replaces it.
     */
    private int unLoadedBottleIndex  = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Copied from each response's totalPages, and zero until the first page arrives.
     */
    private int TOTAL_PAGES = 0;
    /**
     * The page number last requested, starting at 1 and raised before each further request.
     */
    private int currentPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment instance, so it outlives a rebuilt view.
        mLoadedBottlesPresenter = new LoadedBottlesPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_loaded_bottles, container, false);
        mLoadedBottlesRecycler = view.findViewById(R.id.loaded_items_list);
        btnClose = view.findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        //Setup Recycler View
        mLoadedBottlesList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mLoadedBottlesRecycler.setLayoutManager(linearLayoutManager);
        mLoadedBottlesRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets this same list, so addAll here and removeItem in the adapter both
        // change one list.
        adapter = new LoadedBottlesAdapter(getActivity(), mLoadedBottlesList, this);
        mLoadedBottlesRecycler.setAdapter(adapter);

        //Pagination
        mLoadedBottlesRecycler.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so the listener does not ask again until
                // showLoadedBottlesResult clears it.
                isLoading = true;
                currentPage++;
                mLoadedBottlesPresenter.doGetLoadedBottles(currentPage);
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

        // The first page is requested each time the view is built.
        mLoadedBottlesPresenter.doGetLoadedBottles(currentPage);
        return view;
    }

    @Override
    public void onUnloadItem(LoadLiteItem item, int itemPosition) {
        // The position is saved here because the server's reply, handled in showAlert, does not
        // carry it.
        unLoadedBottleIndex = itemPosition;
        mLoadedBottlesPresenter.doUnloadBottle(item);
    }

    @Override
    public void showLoadedBottlesResult(APIResult<LoadLiteItem> itemsList) {
        isLoading = false;
        // Example: with totalPages 3, pages 1 and 2 leave isLastPage false and page 3 sets it; the
        // check is exact equality.
        TOTAL_PAGES = itemsList.totalPages;
        if(TOTAL_PAGES == currentPage)
            isLastPage = true;
        // A null entity list still updates the paging flags but adds no rows.
        if(itemsList.entityList != null){
            mLoadedBottlesList.addAll(itemsList.entityList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // The title is set on every resume, and the cast needs the host activity to be a
        // BaseAppCompatActivity.
        super.onResume();
        ((BaseAppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.fragment_loaded_bottles_title));
    }

    @Override
    public void showAlert(Alert alert) {
        // Alert types other than Success and Error are ignored.
        switch (alert.type){
            case Constants.AlertType.Success:
                //If the alert is returned after deleting the record.
                adapter.removeItem(unLoadedBottleIndex);
                DialogUtils.showOkDialog(getString(R.string.success), alert.message);
                break;
            case Constants.AlertType.Error:
                DialogUtils.showOkDialog(getString(R.string.error), alert.message);
                break;
        }
    }
}
