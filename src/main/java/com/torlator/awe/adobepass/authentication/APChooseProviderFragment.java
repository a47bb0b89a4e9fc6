/*
 * Builds the provider picker from two lists that may arrive in either order, before or after the
 * view exists. Each update method stores its list, sets a received flag and calls filterProviders,
 * which onCreateView also calls; only when both flags are set does it refill the adapter and swap
 * progress for the grid. Each click passes shouldContinue before reaching the weakly held
 * listener. The selector analytics event is guarded by a flag kept in the saved state.
 */
package com.torlator.awe.adobepass.authentication;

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
import com.torlator.awe.aweadobepassagent.R;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.mvpd.MvpdImageType;
import com.torlator.awe.data.entity.mvpd.adobepass.AdobePassMvpd;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.tools.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Grid of the tier 1 providers: those in the AWE list with tier 1 whose name is also an id in the
 * Adobe list. Shows progress until both lists have arrived. A tap on a logo, or on "provider not
 * listed", goes to the listener.
 */
public class APChooseProviderFragment extends AweFragment {

  /**
   * Saved-state key recording that the selector page event was already posted.
   */
  private static final String ARG_EVENT_SENT_FLAG = "argEventSentFlag";

  /**
   * Implemented by the host; both methods are called from click handlers on the main thread, and
   * only while shouldContinue holds.
   */
  public interface OnChooseProviderActionListener {

    void onProviderSelected(AdobePassMvpd provider);

    void onClickProviderNotListed();
  }

  private enum ViewState {
    PROGRESS,
    LIST
  }

  /**
   * Held weakly, so the fragment does not keep the host alive. Clicks are dropped once it is gone.
   */
  private WeakReference<OnChooseProviderActionListener> mListenerRef;
  /**
   * Set on the first onCreateView and restored in onCreate, so the selector event is posted once
   * per fragment rather than once per view.
   */
  private boolean mEventSentFlag = false;

  /**
   * Neither flag is ever reset, so once both lists have arrived each later update re-filters at
   * once against the other list's latest contents.
   */
  private boolean mReceivedAdobeProviders = false;
  private boolean mReceivedAweProviders = false;
  /**
   * Lower-cased ids of the Adobe providers.
   */
  private final Set<String> mAdobeIds = new HashSet<String>();
  private final List<com.torlator.awe.data.entity.mvpd.Mvpd> mAweProviders =
      new ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>();

  private final ProviderAdapter mProviderAdapter = new ProviderAdapter();
  private View mProgress;
  private RecyclerView mProviderListView;

  public static APChooseProviderFragment newInstance() {
    return new APChooseProviderFragment();
  }

  public void setOnActionListener(OnChooseProviderActionListener listener) {
    mListenerRef = new WeakReference<OnChooseProviderActionListener>(listener);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      mEventSentFlag = savedInstanceState.getBoolean(ARG_EVENT_SENT_FLAG, false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // provider_grid and auth_btn_provider_not_listed are dereferenced without checks in both
    // layouts, while awe_progress and auth_circle_choose may be absent.
    if (getAweActivity().getAweApplication().getDeviceClass().isPhone()) {
      mRoot = (ViewGroup) inflater.inflate(R.layout.auth_frag_pick_provider_phone, container, false);
    } else {
      mRoot = (ViewGroup) inflater.inflate(R.layout.auth_frag_pick_provider, container, false);
    }

    mProgress = mRoot.findViewById(R.id.awe_progress);
    mProviderListView = (RecyclerView) mRoot.findViewById(R.id.provider_grid);

    // The span comes from resources, so it can vary by configuration; with a span of 3, seven
    // logos fill rows of 3, 3 and 1.
    int columnSpan = getResources().getInteger(R.integer.auth_provider_column_span);
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnSpan);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mProviderListView.setLayoutManager(layoutManager);
    mProviderListView.setAdapter(mProviderAdapter);

    // Progress goes up first on every new view; the call below switches to the grid at once if
    // both lists are already in.
    updateViewState(ViewState.PROGRESS);
    // Applies provider data that arrived before the view existed.
    filterProviders();

    View providerNotListedButton = mRoot.findViewById(R.id.auth_btn_provider_not_listed);
    providerNotListedButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps do nothing once the host is collected, the fragment is detached or the activity is
        // finishing.
        if (shouldContinue()) {
          mListenerRef.get().onClickProviderNotListed();
        }
      }
    });

    ImageView chooseCircle = (ImageView) mRoot.findViewById(R.id.auth_circle_choose);
    if (chooseCircle != null) {
      chooseCircle.setImageResource(R.drawable.auth_circle_choose_selected);
    }

    if (!mEventSentFlag) {
      mEventSentFlag = true;
      Bundle vars = new Bundle();
      // Page-level vars go in first, so any of the four keys below that it also sets is
      // overwritten by the values here.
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
   * Null checks let this run before onCreateView.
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
   * A null list is ignored; an empty one counts as received.
   */
  public void updateAdobeProviders(ArrayList<Mvpd> providers) {
    if (providers != null) {
      mReceivedAdobeProviders = true;
      mAdobeIds.clear();
      for (Mvpd provider : providers) {
        // Lower-cased with Locale.US, as is the name it is compared with, so matching does not
        // depend on the device locale; under Turkish rules, for example, 'I' would lower-case to a
        // dotless i.
        mAdobeIds.add(provider.getId().toLowerCase(Locale.US));
      }
      filterProviders();
    }
  }

  /**
   * Lists that are null, empty or whose first item is not an AdobePassMvpd are ignored, leaving
   * the progress view up. Only the first item's type is checked.
   */
  public void updateAweProviders(ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> providers) {
    // A list that fails this check also leaves the received flag and the previous AWE list as they
    // were.
    if (providers != null && !providers.isEmpty() && providers.get(0) instanceof AdobePassMvpd) {
      Log.d("auth_login", "Received awe providers.");
      mReceivedAweProviders = true;
      mAweProviders.clear();
      mAweProviders.addAll(providers);
      filterProviders();
    }
  }

  /**
   * Keeps the AWE providers of tier 1 whose lower-cased name is an Adobe id, in AWE list order.
   */
  private void filterProviders() {
    if (!mReceivedAdobeProviders || !mReceivedAweProviders) {
      return;
    }
    List<AdobePassMvpd> filtered = new ArrayList<AdobePassMvpd>();
    for (com.torlator.awe.data.entity.mvpd.Mvpd provider : mAweProviders) {
      // Matching ignores case on both sides: an AWE entry named 'Abc Cable' with tier 1 matches an
      // Adobe id 'ABC CABLE', while a tier 2 entry with the same name is dropped.
      if (provider.getTier() == 1 && mAdobeIds.contains(provider.getName().toLowerCase(Locale.US))) {
        filtered.add((AdobePassMvpd) provider);
      }
    }
    // swapAll copies the list into the adapter, so each run replaces the whole grid, and an empty
    // result shows an empty grid instead of progress.
    mProviderAdapter.swapAll(filtered);
    updateViewState(ViewState.LIST);
  }

  private boolean shouldContinue() {
    return mListenerRef != null && mListenerRef.get() != null && isAdded() && !getActivity().isFinishing();
  }

  /**
   * Shows each provider's picker logo; a tap on it reports that provider.
   */
  protected class ProviderAdapter extends RecyclerView.Adapter<ProviderViewHolder> {

    private final List<AdobePassMvpd> mProviders = new ArrayList<AdobePassMvpd>();

    @Override
    public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.auth_item_provider_with_image, parent, false);
      return new ProviderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProviderViewHolder holder, int position) {
      final AdobePassMvpd provider = mProviders.get(position);

      ImageView providerLogo = holder.mProviderLogo;
      // Only the PICKER_2X image is loaded; when it is missing, no load starts and the view is not
      // cleared here.
      Maybe<String, Void> logoUrl = provider.getImages().get(MvpdImageType.PICKER_2X);
      if (logoUrl.isPresent()) {
        getImageManager().getImage(logoUrl.getObject(), new BRImageRunnable(providerLogo));
      }
      providerLogo.setContentDescription(provider.getDisplayName());
      // A fresh listener is set on each bind, so a recycled view reports the provider now at its
      // position.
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

    public void swapAll(List<AdobePassMvpd> providers) {
      mProviders.clear();
      mProviders.addAll(providers);
      notifyDataSetChanged();
    }
  }

  protected static class ProviderViewHolder extends RecyclerView.ViewHolder {

    private final ImageView mProviderLogo;

    public ProviderViewHolder(View itemView) {
      super(itemView);
      mProviderLogo = (ImageView) itemView.findViewById(R.id.item_image);
    }
  }
}
