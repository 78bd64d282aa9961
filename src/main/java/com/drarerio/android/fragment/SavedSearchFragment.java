/*
 * Shows the names of the saved searches in a plain ListView and keeps a matching list of links in
 * the same order, so a tapped row's position picks its link. onCreateView builds the adapter and
 * attaches the presenter with a repository on this fragment's LoaderManager; onDestroyView
 * detaches it again. The presenter then calls onSearchesLoaded, onSavedSearchesError or
 * onLoginRequired, which fill the list or set the text of the empty view.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.drarerio.android.R;
import com.drarerio.android.network.api.models.search.NewUserSearchResultModel;
import com.drarerio.android.network.api.models.search.SavedSearchModel;
import com.drarerio.android.network.api.models.search.SearchLocation;
import com.drarerio.android.savedSearches.SavedSearchPresenter;
import com.drarerio.android.savedSearches.SavedSearchRepository;
import com.drarerio.android.savedSearches.SavedSearchView;
import com.drarerio.javacore.model.SearchListingLink;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's saved searches, the {@link SavedSearchView} that {@link SavedSearchPresenter}
 * drives over {@link SavedSearchRepository}; a tap on one goes to the host, an
 * {@link OnSavedSearchClickListener}, which runs it.
 */
public class SavedSearchFragment extends Fragment implements SavedSearchView {

    /** The host that runs a saved search tapped in the list. */
    public interface OnSavedSearchClickListener {
        void onSavedSearchClicked(SearchListingLink link);
    }

    private final SavedSearchPresenter presenter = new SavedSearchPresenter();
    private ArrayAdapter<String> adapter;
    private final List<SearchListingLink> links = new ArrayList<>();
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_searches, container, false);
        ListView listView = view.findViewById(R.id.saved_searches_list);
        emptyText = view.findViewById(android.R.id.empty);
        listView.setEmptyView(emptyText);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, row, position, id) -> {
            // When the host is not of that interface, the tap does nothing.
            if (getActivity() instanceof OnSavedSearchClickListener) {
                ((OnSavedSearchClickListener) getActivity()).onSavedSearchClicked(links.get(position));
            }
        });
        presenter.attach(this, new SavedSearchRepository(LoaderManager.getInstance(this)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
    }

    /** Loads the saved searches again. */
    public void refresh() {
        // adapter is set only in onCreateView, so a refresh before the view exists is skipped.
        if (adapter != null) {
            presenter.loadSavedSearches();
        }
    }

    @Override
    public void onSearchesLoaded(NewUserSearchResultModel resultModel) {
        // Both lists are cleared together and filled in the same loop, so index i of links always
        // matches row i of the adapter.
        links.clear();
        adapter.clear();
        // none without a signed-in user
        emptyText.setText(resultModel == null ? R.string.my_drarerio_saved_searches_signed_out : R.string.my_drarerio_no_saved_searches);
        if (resultModel != null) {
            for (SavedSearchModel search : resultModel.getSearchModels()) {
                // A search without filters or without a location gets a null place; otherwise the
                // place joins city and state, so Austin and TX give "Austin, TX".
                SearchLocation location = search.getSearchFilters() == null ? null : search.getSearchFilters().getLocation();
                links.add(new SearchListingLink(search.getName(), search.getSearchUrl(),
                        location == null ? null : location.getCity() + ", " + location.getState()));
                adapter.add(search.getName());
            }
        }
    }

    @Override
    public void onSavedSearchesError() {
        // The rows are left as they were; only the empty text changes, and it shows only when the
        // list is empty.
        emptyText.setText(R.string.my_drarerio_saved_searches_error);
    }

    @Override
    public void onLoginRequired() {
        // A null model clears both lists and shows the signed-out text.
        onSearchesLoaded(null);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onSavedSearchLoaded(SavedSearchModel savedSearchModel) {
    }

    @Override
    public void showError(String searchUrl) {
    }
}
