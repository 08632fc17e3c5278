/*
 * Shows one store page built from widgets. `onCreateView` reads the page key that `newInstance`
 * put in the arguments, binds the layout to the view model and shows a loading state. It then
 * requests that page's widget list asynchronously. A successful response sets the action bar title
 * and replaces the view model's items; an auth error or an unsuccessful response puts the empty
 * layout into its error state. `onCreateOptionsMenu` hooks the activity's search view to a
 * listener that offers saved searches while typing and, on submit, saves the query and opens the
 * product list.
 */
package com.drarelin.woocommerce.Fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.WidgetList;
import com.drarelin.woocommerce.Activities.BaseActivity;
import com.drarelin.woocommerce.Activities.ProductListActivity;
import com.drarelin.woocommerce.Adapters.SuggestionSimpleCursorAdapter;
import com.drarelin.woocommerce.Adapters.WidgetListAdapter;
import com.drarelin.woocommerce.Common.MapHelper;
import com.drarelin.woocommerce.DBHandlers.SearchHistory;
import com.drarelin.woocommerce.R;
import com.drarelin.woocommerce.View.EmptyLayout;
import com.drarelin.woocommerce.ViewModels.WidgetPageModel;
import com.drarelin.woocommerce.databinding.FragmentWidgetpageBinding;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class WidgetPageFragment extends BaseFragment {

    public static String EXTRA_PAGE = "page";

    private FragmentWidgetpageBinding binding;
    private WidgetPageModel viewModel = new WidgetPageModel();

    public String hash;
    public String mPage;
    Context context;

    EmptyLayout emptyLayout;
    WidgetListAdapter homeListAdapter;
    String mTitle;

    String TAG = "WPF";



    /**
     * `onCreateView` needs a non-empty page string, because it builds the title from its first
     * character.
     */
    public static WidgetPageFragment newInstance(String page) {
        WidgetPageFragment fragment = new WidgetPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PAGE, page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getSupportActionBar().setHomeButtonEnabled(true);
        // Upper-cases only the first character, so "shop" becomes "Shop". The home check below
        // ignores case, so this does not change which branch runs.
        mTitle = getArguments().getString(EXTRA_PAGE).substring(0, 1).toUpperCase() + getArguments().getString(EXTRA_PAGE).substring(1);
        context = getActivity();
        // Other pages get a blank title until the response supplies the page name.
        if (mTitle.equalsIgnoreCase("home")) {
            getSupportActionBar().setTitle(getString(R.string.app_name));
        } else {
            getSupportActionBar().setTitle("");
        }


        mPage = getArguments().getString(EXTRA_PAGE);

        binding = FragmentWidgetpageBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();

        // The empty layout wraps the list and shows a loading state with no text. It stays that
        // way until the callback hides it or switches it to an error.
        emptyLayout = new EmptyLayout(getActivity(), binding.list);
        emptyLayout.setLoadingMessage("");
        emptyLayout.showLoading();

        Log.e(TAG, "inside widgent page fragment on create ");
        // The call is queued and returns at once. The view is returned before any items arrive,
        // and the callbacks fill or fail it later.
        WooCommerceAPI.getInstance().getApiService().WidgetList(mPage).enqueue(new Callback<WidgetList>() {
            @Override
            public void onResponse(Response<WidgetList> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // A response can succeed at the HTTP level yet carry an auth error. In that
                    // case the error state gets a fixed message.
                    if (!response.body().hasAuthError()) {
                        Log.e(TAG, "inside widgent page fragment on response ");
                        getSupportActionBar().setTitle(response.body().name);
                        // The list is cleared first so a response replaces the items rather than
                        // appending to them. For example, 3 old items and 5 received leave 5.
                        if (viewModel.items.size() > 0) {
                            viewModel.items.clear();
                            Log.e(TAG, "on response elements already more than 0");
                        }
                        viewModel.items.addAll(response.body().items);
                        binding.list.invalidate();
                        emptyLayout.hideAll();
                    } else {
                        emptyLayout.setErrorMessage("Plugin Not Configured");
                        emptyLayout.showError();
                        Log.e("tag", "null case emptyLayout is = " + emptyLayout.getErrorMessage());
                    }
                } else {

                    // An unsuccessful HTTP response shows the error state with whatever message it
                    // already holds.
                    emptyLayout.showError();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Network or parsing failures show a short toast in addition to the error state.
                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                emptyLayout.showError();
            }
        });

        return binding.getRoot();
    }

    /**
     * The search map from `MapHelper.search` travels as a serializable extra under
     * `ProductListFragment`'s map key.
     */
    protected void doSearchw(String query) {
        Intent toProductList = new Intent(getActivity(), ProductListActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable(ProductListFragment.EXTRA_MAP, MapHelper.search(query));
        toProductList.putExtras(extras);
        getActivity().startActivity(toProductList);
    }

    /**
     * Set in `onCreateOptionsMenu`; the listener below dereferences it, so it relies on the menu
     * having been created first.
     */
    SearchView searchView;

    final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // The suggestions adapter is replaced only when the cursor has rows. Otherwise the old
            // adapter stays, and false tells the search view the change was not handled.
            Cursor c = SearchHistory.getSuggestions(newText);
            boolean suggestions = false;
            if (c.getCount() != 0) {
                String[] columns = new String[]{SearchHistory.FIELD_NAME};
                int[] columnTextId = new int[]{android.R.id.text1};

                SuggestionSimpleCursorAdapter simple = new SuggestionSimpleCursorAdapter(getActivity(), R.layout.list_item_suggestion, c, columns, columnTextId, 0);
                searchView.setSuggestionsAdapter(simple);
                suggestions = true;
            }

            return suggestions;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            searchView.clearFocus();
            // The query is saved before navigating, so it shows up in later suggestions.
            new SearchHistory(query).save();
            doSearchw(query);
            return true;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The host activity must be a `BaseActivity`, which supplies the shared search view.
        searchView = ((BaseActivity) getActivity()).getSearchViewAction();
        searchView.setOnQueryTextListener(queryTextListener);
    }

    @Override
    protected String getName() {
        return "Page " + mTitle;
    }
}
