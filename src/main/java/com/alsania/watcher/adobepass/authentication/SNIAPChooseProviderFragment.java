/*
 * Screen listing the pay-TV providers a user can sign in with, built from two lists the host
 * delivers separately: Adobe provider ids and the app's own provider records. Each delivery
 * replaces one set and reruns filterProviders, which keeps tier-1 app providers whose lowercased
 * name matches a lowercased Adobe id and swaps them into the grid adapter. A progress view shows
 * until both lists have arrived, even if either one is empty. Clicks go to a weakly held listener
 * guarded by shouldContinue, and a selector analytics event is posted once per fragment instance,
 * even across recreation.
 */
package com.alsania.watcher.adobepass.authentication;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.data.entity.mvpd.MvpdImageType;
import com.torlator.awe.data.entity.mvpd.adobepass.AdobePassMvpd;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.tools.Log;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alsania.watcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Class that contains the logic to pick a pass-enabled provider.
 */
public class SNIAPChooseProviderFragment extends AweFragment {

    /**
     * Bundle key that saves whether the selector analytics event has already been posted.
     */
    private static final String ARG_EVENT_SENT_FLAG = "argEventSentFlag";

    /**
     * The listener is held weakly, so the fragment does not keep it alive; if it is never set, or
     * has been collected, clicks do nothing.
     */
    public void setOnActionListener(OnChooseProviderActionListener listener) {
        mListenerRef = new WeakReference<OnChooseProviderActionListener>(listener);
    }

    public static SNIAPChooseProviderFragment newInstance() {
        return new SNIAPChooseProviderFragment();
    }

    /**
     * PROGRESS shows only the spinner and LIST shows only the grid; see updateViewState.
     */
    private enum ViewState {
        PROGRESS,
        LIST
    }

    private WeakReference<OnChooseProviderActionListener> mListenerRef;
    private boolean mEventSentFlag = false;

    /**
     * Maps an Adobe provider to its lowercased id, which filterProviders compares against app
     * provider names.
     */
    private static final Function<Mvpd, String> TIER_ONE_NAME_FUNCTION = new Function<Mvpd, String>() {

        @Override
        public String apply(Mvpd input) {
            return input.getId().toLowerCase();
        }

    };

    private View mProgress;
    private RecyclerView mProviderListView;

    /**
     * Created with the fragment, so provider lists delivered before onCreateView can already be
     * swapped in.
     */
    private ProviderAdapter mProviderAdapter = new ProviderAdapter();

    // TODO this should not be string based!!
    // it should use the new AdobePassMvpd object
    private Set<String> mTier1Names = Sets.newHashSet();
    /**
     * Holds the last accepted app provider list; it is emptied on each delivery before being
     * refilled.
     */
    private List<com.torlator.awe.data.entity.mvpd.Mvpd> mAweProviders = Lists.newArrayList();
    private List<com.torlator.awe.data.entity.mvpd.Mvpd> mDisplayedProviders = Lists.newArrayList();
    /**
     * Each flag is set once its list has been delivered, whatever the contents; together they gate
     * the switch to LIST.
     */
    private boolean mAdobeProvidersReceived = false;
    private boolean mAweProvidersReceived = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the flag stops a recreated fragment from posting the analytics event again.
        if (savedInstanceState != null) {
            mEventSentFlag = savedInstanceState.getBoolean(ARG_EVENT_SENT_FLAG, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("auth_login", "on create.");
    	// The phone device class gets its own layout; every other class uses the default one.
    	if (getAweActivity().getAweApplication().getDeviceClass().isPhone()) {
    	    mRoot = (ViewGroup) inflater.inflate(R.layout.sni_auth_frag_pick_provider_phone,
                    container, false);
    	} else {
            mRoot = (ViewGroup) inflater.inflate(R.layout.sni_auth_frag_pick_provider,
                    container, false);
    	}

        mProgress = mRoot.findViewById(R.id.awe_progress);
        mProviderListView = (RecyclerView) mRoot.findViewById(R.id.provider_grid);

        // filterProviders below switches to the list only once both provider sets have been
        // delivered.
        updateViewState(ViewState.PROGRESS);

        // The column count comes from resources, so it can differ per configuration.
        int columnSpan = getResources().getInteger(R.integer.auth_provider_column_span);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnSpan);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mProviderListView.setHasFixedSize(true);
        mProviderListView.setLayoutManager(layoutManager);
        mProviderListView.setAdapter(mProviderAdapter);

        // Renders lists that arrived before the view existed; updateViewState skipped them at the
        // time because the views were still null.
        filterProviders();

        View providerNotListedButton = mRoot.findViewById(R.id.auth_btn_provider_not_listed);
        providerNotListedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at click time, since the listener or the activity may be gone by
                // then.
                if (shouldContinue()) {
                    mListenerRef.get().onClickProviderNotListed();
                }
            }
        });

        View freePreviewButton = mRoot.findViewById(R.id.auth_btn_free_preview);
        freePreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldContinue()) {
                    mListenerRef.get().onClickFreePreview();
                }
            }
        });

        ImageView chooseCircle = (ImageView) mRoot.findViewById(R.id.auth_circle_choose);
        chooseCircle.setImageResource(R.drawable.auth_circle_choose_selected);

        // onCreateView can run again for the same instance, for example when it returns from the
        // back stack, so this flag limits the event to a single post.
        if (!mEventSentFlag) {
            mEventSentFlag = true;
            Bundle vars = new Bundle();
            // Page-level values go into the bundle first, then the selector-specific keys are
            // added before posting.
            Analytics.setPageLevelVars(vars);
            vars.putString("AWEAnalyticsTitle", "Open MVPD Selector");
            vars.putString("AWEAnalyticsAuthenticationMVPDSelector", "true");
            vars.putString("AWEAnalyticsAuthenticationNetwork", "");
            vars.putString("AWEAnalyticsContentHub", "ADOBE PASS");
            Analytics.post(Analytics.PASS_PAGE_SELECTOR, vars);
        }

        return mRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_EVENT_SENT_FLAG, mEventSentFlag);
    }

    /**
     * The null checks let this run safely before onCreateView, when the views do not exist yet.
     */
    private void updateViewState(ViewState newViewState) {
        if (mProviderListView != null) {
            mProviderListView.setVisibility(newViewState == ViewState.LIST ? View.VISIBLE : View.GONE);
        }

        if (mProgress != null) {
            mProgress.setVisibility(newViewState == ViewState.PROGRESS ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces the Adobe id set; a null list leaves it empty but still counts as delivered. For
     * example, ids Cable_A and Sat_B become cable_a and sat_b.
     */
    public void updateAdobeProviders(ArrayList<Mvpd> mvpds) {
        mTier1Names.clear();
        if (mvpds != null) {
            // Ids that are equal after lowercasing collapse into one entry.
            mTier1Names.addAll(Sets.newHashSet(Iterables.transform(mvpds, TIER_ONE_NAME_FUNCTION)));
        }
        mAdobeProvidersReceived = true;
        filterProviders();
    }

    public void updateAweProviders(ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> mvpds) {
        mAweProviders.clear();
        // The list is accepted only when it is non-null, non-empty and its first element is an
        // AdobePassMvpd. Otherwise the app list stays empty and the grid shows nothing.
        boolean isListValid = (mvpds != null && !mvpds.isEmpty() && mvpds.get(0) instanceof AdobePassMvpd);
        if (isListValid) {
            mAweProviders.addAll(mvpds);
        }
        mAweProvidersReceived = true;
        filterProviders();
    }

    /**
     * Rebuilds the shown list from scratch on each call. For example, app providers CABLE_A (tier
     * 1), SAT_B (tier 2) and OTHER_C (tier 1), checked against ids cable_a and sat_b, keep only
     * CABLE_A: SAT_B is not tier 1, and other_c has no Adobe id.
     */
    private void filterProviders() {
        List<AdobePassMvpd> filteredMvpds = Lists.newArrayList();
        for (com.torlator.awe.data.entity.mvpd.Mvpd mvpd : mAweProviders) {
            if (mvpd.getTier() == 1 && mTier1Names.contains(mvpd.getName().toLowerCase())) {
                filteredMvpds.add((AdobePassMvpd) mvpd);
            }
        }
        mProviderAdapter.swapAll(filteredMvpds);
        // Until both deliveries have happened, the adapter is updated but the spinner stays
        // visible.
        if (mAdobeProvidersReceived && mAweProvidersReceived) {
            updateViewState(ViewState.LIST);
        }
    }

    private boolean shouldContinue() {
        // True only when a live listener exists, the fragment is attached and its activity is not
        // finishing; all three click handlers check it.
        return mListenerRef != null && mListenerRef.get() != null && isAdded() && !getActivity().isFinishing();
    }

    /**
     * The adapter keeps its own list of shown providers, and only swapAll changes it.
     */
    protected class ProviderAdapter extends RecyclerView.Adapter<ProviderViewHolder> {

        private final List<AdobePassMvpd> mProviders;

        public ProviderAdapter() {
            mProviders = Lists.newArrayList();
        }

        @Override
        public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.auth_item_provider_with_image, parent, false);
            return new ProviderViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ProviderViewHolder holder, int position) {
            // Each cell loads the provider's PICKER_2X logo through the image manager and uses the
            // provider name as the content description.
            final AdobePassMvpd provider = mProviders.get(position);

            String logoUrl = provider.getImages().get(MvpdImageType.PICKER_2X).getObject();
            ImageView providerLogo = holder.getProviderLogo();
            getImageManager().getImage(logoUrl, new BRImageRunnable(providerLogo));
            providerLogo.setContentDescription(provider.getName());
            // The click listener is set on every bind because view holders are recycled for other
            // positions.
            providerLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldContinue()) {
                        mListenerRef.get().onProviderSelected(provider);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mProviders.size();
        }

        /**
         * Copies the given providers into the adapter's list, treating null as empty, then redraws
         * every cell.
         */
        public void swapAll(Collection<AdobePassMvpd> providers) {
            mProviders.clear();
            if (providers != null) {
                mProviders.addAll(providers);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the logo view once per inflated item, so binding does not repeat the lookup.
     */
    protected class ProviderViewHolder extends RecyclerView.ViewHolder {

        private ImageView mProviderLogo;

        public ProviderViewHolder(View itemView) {
            super(itemView);
            mProviderLogo = (ImageView) itemView.findViewById(R.id.item_image);
        }

        public ImageView getProviderLogo() {
            return mProviderLogo;
        }

    }

    /**
     * Callbacks the host implements to receive the user's choices on this screen.
     */
    public interface OnChooseProviderActionListener {

        /**
         * Fires when a user has selected a provider.
         * @param provider the selected provider
         */
        void onProviderSelected(AdobePassMvpd provider);

        /**
         * Fires when a user has indicated their provider is not listed.
         */
        void onClickProviderNotListed();

        /**
         * Fires when a user has clicked on the Free Preview button.
         */
        void onClickFreePreview();

    }

}
