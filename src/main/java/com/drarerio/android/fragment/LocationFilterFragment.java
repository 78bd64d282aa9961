/*
 * Lets the user choose a location filter: typed text fetches network suggestions, the list starts
 * with recent locations from AppPreferences, and a submitted location is saved to preferences
 * before the submit listener hears that it changed or was cleared. The submit listener comes from
 * the host activity in onAttach or from a parent fragment in onCreate, and the permission
 * requester must come from the activity on API 23 and later. onViewCreated wires the views and
 * hands this fragment to helper listeners and the adapter, which call back into its
 * package-private methods. When the index-type feature flag is on, a sliding header holds a For
 * Sale / For Rent radio group whose choice is saved on submit.
 */
package com.drarerio.android.fragment;

import android.Manifest;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.drarerio.android.R;
import com.drarerio.android.analytics.AnalyticsKeys;
import com.drarerio.android.permissions.PermissionRequester;
import com.drarerio.android.ui.ShadowFrameLayout;
import com.drarerio.android.util.ViewCompatHelper;
import com.drarerio.android.view.helper.LinearLayoutManagerWrapper;
import com.drarerio.core.NetworkManager;
import com.drarerio.core.analytics.Analytics;
import com.drarerio.core.preferences.AppPreferences;
import com.drarerio.javacore.api.params.SuggestionParams;
import com.drarerio.javacore.api.request.SuggestionRequest;

import features.FeatureFlags;

public class LocationFilterFragment extends Fragment {
    private ShadowFrameLayout mSlidingHeader;
    /**
     * Last target state of the sliding header, so animateSlidingHeader starts an animation only
     * when the requested state differs; it starts true because the header begins untranslated.
     */
    private boolean mSlidingHeaderVisible = true;
    /**
     * Latest suggestion request, kept so that a newer query can cancel it before it is sent.
     */
    protected Request<?> mSuggestionRequest;
    /**
     * Localized "my location" hint text; a submission equal to it, ignoring case, clears the
     * stored location instead of saving one.
     */
    protected String mCurrentLocation;
    private RadioGroup mIndexTypeRadioGroup;

    RecyclerView mSuggestionList;
    SuggestionAdapter mSuggestionAdapter;
    LinearLayoutManagerWrapper mListLayoutManager;
    EditText mSearchText;
    AppPreferences mUserPreferences;
    LocationSubmitListener mSubmitListener;
    private PermissionRequester mPermissionCallback;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A parent fragment that listens for submissions takes precedence over the activity
        if (getParentFragment() != null && getParentFragment() instanceof LocationSubmitListener) {
            mSubmitListener = (LocationSubmitListener) getParentFragment();
        }
        mCurrentLocation = getString(R.string.filter_search_hint_my_loc);
        mUserPreferences = AppPreferences.getInstance(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final FragmentActivity activity = getActivity();
        // onAttach runs before onCreate, so this activity listener is overwritten there when the
        // parent fragment is also a LocationSubmitListener.
        if (activity instanceof LocationSubmitListener) {
            mSubmitListener = (LocationSubmitListener) activity;
        }

        if (activity instanceof PermissionRequester) {
            mPermissionCallback = (PermissionRequester) activity;
        } else {
            // Runtime permissions exist only from API 23, so on older versions a missing requester
            // is allowed and requestLocationPermission then does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                throw new IllegalStateException("Activity " + activity.getClass().getName() + " must implement " + PermissionRequester.class.getName());
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_filter, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        mSuggestionList = (RecyclerView) view.findViewById(R.id.location_filter_suggestion_list);
        final SuggestionDividerDecoration offset = new SuggestionDividerDecoration(getActivity(), R.color.grey_300, R.dimen.srp_location_filter_divider_width, R.dimen.srp_location_filter_margin);
        mSuggestionList.addItemDecoration(offset);

        mListLayoutManager = new LinearLayoutManagerWrapper(getActivity());
        mListLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mSuggestionList.setLayoutManager(mListLayoutManager);
        mSuggestionAdapter = new SuggestionAdapter(this);
        // The list first shows the recent locations stored in preferences, before the user types
        // anything.
        mSuggestionAdapter.setSuggestions(mUserPreferences.getRecentLocations(), true);
        mSuggestionList.setAdapter(mSuggestionAdapter);

        final ImageView closeButton = (ImageView) view.findViewById(R.id.location_filter_close_button);
        // The close icon is the filter theme's homeAsUpIndicator, wrapped so DrawableCompat can
        // tint it green on all API levels.
        final Drawable closeButtonIcon = DrawableCompat.wrap(ViewCompatHelper.resolveThemeDrawable(getContext(), R.style.ActivityBaseTheme_Filter, R.attr.homeAsUpIndicator));
        DrawableCompat.setTintList(closeButtonIcon, ColorStateList.valueOf(getResources().getColor(R.color.drarerio_green)));
        closeButton.setImageDrawable(closeButtonIcon);
        closeButton.setOnClickListener(new CloseButtonClickListener(this));

        mSearchText = (EditText) view.findViewById(R.id.location_filter_input);
        // The tinted clear icon is not placed here; it goes to the text watcher together with the
        // listener that clears the field.
        final Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_clear));
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(getResources().getColor(R.color.drarerio_medium_grey)));

        final ClearTextClickListener clearTextClickListener = new ClearTextClickListener(this);

        mSearchText.addTextChangedListener(new SearchTextWatcher(this, drawable, clearTextClickListener));
        mSearchText.setOnEditorActionListener(new EditorActionListener(this));
        mSearchText.requestFocus();

        mSlidingHeader = (ShadowFrameLayout) view.findViewById(R.id.location_filter_sliding_header);
        if (FeatureFlags.isIndexTypeEnabled()) {
            mSlidingHeader.addOnLayoutChangeListener(new SlidingHeaderLayoutListener(this));

            mIndexTypeRadioGroup = (RadioGroup) view.findViewById(R.id.radiogroup_index_type);
            final RadioButton radioButtonForSale = (RadioButton) view.findViewById(R.id.radiobutton_for_sale);
            final RadioButton radioButtonRent = (RadioButton) view.findViewById(R.id.radiobutton_rent);
            // A stored type that is anything but "For Rent" in any case, including null,
            // preselects For Sale.
            if ("For Rent".equalsIgnoreCase(AppPreferences.getInstance(getActivity()).getIndexType())) {
                radioButtonRent.setChecked(true);
            } else {
                radioButtonForSale.setChecked(true);
            }

            final IndexTypeScrollListener indexTypeScrollListener = new IndexTypeScrollListener(this);
            mSuggestionList.addOnScrollListener(indexTypeScrollListener);
        } else {
            mSlidingHeader.setVisibility(View.GONE);
        }

        // The keyboard is shown after the field has taken focus, so typing goes straight into the
        // search box.
        ViewCompatHelper.showKeyboard(getActivity(), mSearchText);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends a page-view event on every resume, not just the first display.
        Analytics.getInstance()
                .trackEvent(AnalyticsKeys.getFilterPageKey(), "srp", "search filter:locations")
                .withClass(getClass(), "trackState")
                .withActivity(getActivity().getClass())
                .send();
    }

    public final void hideKeyboard() {
        ViewCompatHelper.hideKeyboard(getActivity(), getView());
    }

    final boolean animateSlidingHeader(boolean visible) {
        if (mSlidingHeaderVisible != visible) {
            mSlidingHeaderVisible = visible;
            // Hiding moves the header up by its height minus its shadow, so the shadow strip stays
            // visible: a measured height of 120 with an 8 px shadow gives a translationY of -112.
            final int end = visible ? 0 : -(mSlidingHeader.getMeasuredHeight() - mSlidingHeader.getShadowHeight());
            mSlidingHeader.animate().translationY(end).setDuration(150);
            return true;
        }

        return false;
    }

    protected final void submitLocation(final String location) {
        final AppPreferences userPrefs = AppPreferences.getInstance(getActivity().getApplicationContext());
        // The stored type is read first so that preferences are written only when the radio choice
        // differs from it.
        final String initialIndexType = AppPreferences.getInstance(getActivity()).getIndexType();

        if (FeatureFlags.isIndexTypeEnabled()) {
            // Any checked id other than the rent button, including none checked, maps to "For
            // Sale".
            final String indexType = mIndexTypeRadioGroup.getCheckedRadioButtonId() == R.id.radiobutton_rent ? "For Rent" : "For Sale";
            if (!initialIndexType.equals(indexType)) {
                userPrefs.setIndexType(indexType);
            }
        }
        // Submitting the hint text itself sets the last location to an empty string and reports a
        // clear; any other text joins the saved locations and becomes the last location.
        if (location.equalsIgnoreCase(mCurrentLocation)) {
            userPrefs.setLastLocation("");
            mSubmitListener.onLocationCleared();
        } else {
            mUserPreferences.saveLocation(location);
            userPrefs.setLastLocation(location);
            mSubmitListener.onLocationChanged();
        }

        hideKeyboard();
    }

    final void fetchSuggestions(final String text) {
        // Queries of two characters or fewer go to no server and pass null to the adapter: "NY"
        // clears the list, while "Bos" sends a request.
        if (text.length() <= 2) {
            mSuggestionAdapter.setSuggestions(null, false);
        } else {
            final SuggestionParams params = new SuggestionParams();
            params.setQuery(text);
            final AppPreferences userPrefs = AppPreferences.getInstance(getActivity());
            params.setIndexType(userPrefs.getIndexType());

            // Volley delivers no response for a cancelled request, so results from an older,
            // shorter query cannot overwrite the newer one.
            if (mSuggestionRequest != null) {
                mSuggestionRequest.cancel();
            }

            mSuggestionRequest = new SuggestionRequest(params, new SuggestionResponseListener(this), new SuggestionErrorListener(this));
            NetworkManager.getInstance().addRequest(mSuggestionRequest);
        }
    }

    final void requestLocationPermission(final LocationPermissionRequest request) {
        if (mPermissionCallback != null) {
            final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            // Asks for fine location with request code 1; the result goes to a listener that holds
            // the original request.
            mPermissionCallback.requestPermissions(1, permissions, new PermissionResultListener(this, request));
        }
    }

}
