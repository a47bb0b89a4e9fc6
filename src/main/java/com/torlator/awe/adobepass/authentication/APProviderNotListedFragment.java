/*
 * Shows the providers found both in the Adobe provider list and in the app's own provider list,
 * limited to tier 2, in a list sorted by display name. The two lists arrive separately through
 * updateAdobeProviders and updateAweProviders, in either order and before or after the view
 * exists. Each update stores its list, sets its received flag and calls filterProviders. That
 * method fills the adapter only once both flags are set and the adapter has been built, and until
 * then the progress view stays visible. Tapping a row or the back button reports to the weakly
 * held listener.
 */
package com.torlator.awe.adobepass.authentication;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.torlator.awe.aweadobepassagent.R;
import com.torlator.awe.data.entity.mvpd.adobepass.AdobePassMvpd;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.tools.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class APProviderNotListedFragment extends AweFragment {

  /**
   * Adobe entries are matched by id against the name of each entry in mAweProviders.
   */
  private ArrayList<Mvpd> mAdobeProviders;
  private ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> mAweProviders;

  /**
   * Held weakly, so the fragment does not keep its listener alive. shouldContinue checks that the
   * listener is still reachable before each callback.
   */
  private WeakReference<OnProviderNotListedActionListener> mListenerRef;

  /**
   * Both flags must be true before filterProviders fills the list; neither is ever reset.
   */
  private boolean mReceivedAdobeProviders = false;
  private boolean mReceivedAweProviders = false;

  private SortedProviderAdapter mAdapter;

  private ListView mList;
  private View mProgress;


  public interface OnProviderNotListedActionListener {

    void onProviderSelected(AdobePassMvpd selection);

    void onCancel();
  }

  public void setActionListener(OnProviderNotListedActionListener listener) {
    mListenerRef = new WeakReference<OnProviderNotListedActionListener>(listener);
  }

  public static APProviderNotListedFragment newInstance() {
    return new APProviderNotListedFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    if (getAweActivity().getAweApplication().getDeviceClass().isPhone()) {
      mRoot = (ViewGroup) inflater.inflate(R.layout.auth_frag_provider_not_listed_phone, container, false);
    } else {
      mRoot = (ViewGroup) inflater.inflate(R.layout.auth_frag_provider_not_listed, container, false);
    }


    mList = (ListView) mRoot.findViewById(R.id.auth_provider_list);
    mProgress = mRoot.findViewById(R.id.awe_progress);

    // An update may already have supplied these lists; otherwise they start empty so that
    // filterProviders can loop over them.
    if (mAdobeProviders == null) {
      mAdobeProviders = new ArrayList<Mvpd>();
    }

    if (mAweProviders == null) {
      mAweProviders = new ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>();
    }

    // Progress stays visible until filterProviders has both lists and switches to LIST.
    updateViewState(ViewState.PROGRESS);

    // Resource id 0 is never used for rows, because getView inflates its own row layout.
    mAdapter = new SortedProviderAdapter(getActivity(), 0, new ArrayList<AdobePassMvpd>());

    mList.setAdapter(mAdapter);

    // This call is needed for updates that arrived before onCreateView, because at that time no
    // adapter existed and the list was left unfilled.
    filterProviders();

    View backButton = mRoot.findViewById(R.id.auth_btn_back);
    backButton.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        if ( shouldContinue() ) {
          mListenerRef.get().onCancel();
        }
      }});

    ImageView circleView = (ImageView) mRoot.findViewById(R.id.auth_circle_choose);
    if ( circleView != null){
      circleView.setBackgroundResource(R.drawable.auth_circle_choose_selected);
    }

    return mRoot;

  }

  private void updateViewState(ViewState newViewState) {
    mList.setVisibility(newViewState == ViewState.LIST ? View.VISIBLE : View.GONE);
    mProgress.setVisibility(newViewState == ViewState.PROGRESS ? View.VISIBLE : View.GONE);
  }

  /**
   * A null argument is ignored and leaves the flag unset. On the first call the caller's list
   * object itself is kept; later calls replace the contents of the stored list.
   */
  public void updateAdobeProviders(ArrayList<Mvpd> providers) {
    if (providers != null) {
      mReceivedAdobeProviders = true;

      if (mAdobeProviders == null) {
        mAdobeProviders = providers;
      } else {
        mAdobeProviders.clear();
        mAdobeProviders.addAll(providers);
      }

      filterProviders();
    }

  }

  /**
   * Only a list that passes isAweProviderListValid is stored and marked received. A null list, an
   * empty list, or one whose first item is not an AdobePassMvpd is dropped.
   */
  public void updateAweProviders(ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> providers) {

    if (isAweProviderListValid(providers)) {
      Log.d("auth_login", "Received awe providers.");
      mReceivedAweProviders = true;

      if (mAweProviders == null) {
        mAweProviders = new ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>();
        mAweProviders.addAll(providers);
      } else {
        mAweProviders.clear();
        mAweProviders.addAll(providers);
      }

      filterProviders();
    }
  }

  /**
   * The type test looks at the first element alone. A list of three whose first item is an
   * AdobePassMvpd passes whatever the other two are.
   */
  private boolean isAweProviderListValid(
      ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> providers) {
    boolean isValid = true;

    boolean listIsNotNull = providers != null;
    boolean listContainsItems = false;
    boolean itemsInstanceOfAdobePassMvpd = false;

    if (listIsNotNull) {
      listContainsItems = providers.size() > 0;
      if (listContainsItems) {
        itemsInstanceOfAdobePassMvpd = providers.get(0) instanceof AdobePassMvpd;
      }
    }

    isValid = listIsNotNull && listContainsItems && itemsInstanceOfAdobePassMvpd;

    return isValid;
  }

  private void filterProviders() {
    Log.d("auth_login", "Trying to filter providers.");
    if (mReceivedAdobeProviders && mReceivedAweProviders && mAdapter != null) {
      Log.d("auth_login", "Filtering providers.");
      mAdapter.clear();

      ArrayList<AdobePassMvpd> tempHolder = new ArrayList<AdobePassMvpd>();

      // The outer loop runs over the app's providers, so each one is added at most once, even if
      // several Adobe entries match it.
      for (com.torlator.awe.data.entity.mvpd.Mvpd awePass : mAweProviders) {
        for (Mvpd adobe : mAdobeProviders) {

          // The match ignores case and needs tier 2. For example, Adobe id "ProvX" matches app
          // name "provx" with tier 2; that entry takes the Adobe display name and the inner loop
          // stops at this first match.
          if (adobe.getId().toLowerCase(Locale.US).equals(awePass.getName().toLowerCase(Locale.US)) && awePass.getTier() == 2) {

            awePass.setDisplayName(adobe.getDisplayName());
            tempHolder.add((AdobePassMvpd) awePass);
            break;
          }
        }
      }
      // The adapter's addAll sorts by display name, so the order in which entries were collected
      // here does not matter.
      mAdapter.addAll(tempHolder);
      mAdapter.notifyDataSetChanged();

      updateViewState(ViewState.LIST);
    } else {
      Log.d("auth_login", "adapter == null is " + (mAdapter == null));
      Log.d("auth_login", "received adobe providers is " + mReceivedAdobeProviders);
      Log.d("auth_login", "received awe providers is " + mReceivedAweProviders);
    }
  }


  /**
   * getView stores each row's provider as the row's tag; this listener reads it back.
   */
  private View.OnClickListener mOnProviderClickListener = new View.OnClickListener(){

    @Override
    public void onClick(View v) {

      AdobePassMvpd provider = (AdobePassMvpd) v.getTag();

      if ( shouldContinue() ) {
        mListenerRef.get().onProviderSelected(provider);
      }

    }};

  /**
   * Guards every listener callback: the listener must still be reachable and the activity present
   * and not finishing.
   */
  private boolean shouldContinue() {
    return mListenerRef.get() != null && getActivity() != null && !getActivity().isFinishing();
  }

  /**
   * Keeps its own sorted copy in mCollection. After each add, addAll or insert it re-sorts that
   * copy and refills the superclass list from it, so the rows appear in display-name order.
   */
  private class SortedProviderAdapter extends ArrayAdapter<AdobePassMvpd>{

    private ArrayList<AdobePassMvpd> mCollection = new ArrayList<AdobePassMvpd>();

    public SortedProviderAdapter(Context context, int textViewResourceId,
        ArrayList<AdobePassMvpd> mvpds) {
      super(context, textViewResourceId, mvpds);
      mCollection.addAll(mvpds);
      sort();
      // We need to clear the super's collection because it contains an unsorted version.
      super.clear();
      // Add all the sorted elements back to the layer of abstraction.
      super.addAll(mCollection);
    }

    @Override
    public void remove(AdobePassMvpd object) {
      mCollection.remove(object);
      super.remove(object);
    }

    @Override
    public void clear() {
      mCollection.clear();
      super.clear();
    }

    /**
     * The index argument is not used; the item ends up at its sorted position.
     */
    @Override
    public void insert(AdobePassMvpd object, int index) {

      mCollection.add(object);
      sort();

      super.clear();
      super.addAll(mCollection);

    };

    @Override
    public void add(AdobePassMvpd object) {

      mCollection.add(object);
      sort();

      super.clear();
      super.addAll(mCollection);

    }

    @Override
    public void addAll(AdobePassMvpd... items) {
      for (AdobePassMvpd item : items) {
        mCollection.add(item);
      }

      sort();

      super.clear();
      super.addAll(mCollection);

    }

    @Override
    public void addAll(Collection<? extends AdobePassMvpd> collection) {
      mCollection.addAll(collection);
      sort();

      super.clear();
      super.addAll(mCollection);
    }

    /**
     * Compares lower-cased display names, so "beta", "Alpha" and "gamma" sort as Alpha, beta,
     * gamma.
     */
    private void sort() {

      Collections.sort(mCollection, new Comparator<AdobePassMvpd>() {

        public int compare(AdobePassMvpd a, AdobePassMvpd b) {
          String strA = a.getDisplayName().toLowerCase(Locale.US);
          String strB = b.getDisplayName().toLowerCase(Locale.US);
          return strA.compareTo(strB);
        }
      });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Text, tag and listener are set on every call, so a recycled convertView shows and reports
      // the provider at this position.
      AdobePassMvpd provider = getItem(position);
      View root = convertView;

      if (root == null) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        root = inflater.inflate(R.layout.auth_item_provider, parent, false);
      }

      TextView text = (TextView) root.findViewById(R.id.auth_item_text);
      text.setText(provider.getDisplayName());
      root.setTag(provider);
      root.setOnClickListener(mOnProviderClickListener);

      return root;
    }
  }

  private enum ViewState {
    PROGRESS,
    LIST
  }

}
