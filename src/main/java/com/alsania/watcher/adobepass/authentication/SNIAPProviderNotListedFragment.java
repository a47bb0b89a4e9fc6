/*
 * Shows a list of providers the user can pick from, built once two sources have both reported: a
 * list of Adobe Pass Mvpd entries and a list of Awe Mvpd entries. updateAdobeProviders and
 * updateAweProviders store each list and set a received flag. filterProviders rebuilds the list
 * only after both flags are set and onCreateView has created the adapter, so data may arrive
 * before or after the view exists. A progress view is shown until then. Matching entries go to an
 * adapter that keeps them sorted by display name, and row clicks, back and free preview are
 * forwarded to a weakly held listener after checking that the activity is still alive.
 */
package com.alsania.watcher.adobepass.authentication;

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
import com.torlator.awe.data.entity.mvpd.adobepass.AdobePassMvpd;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.tools.Log;
import com.alsania.watcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class SNIAPProviderNotListedFragment extends AweFragment {

    //******************************************************************************************************************
    // Private Members
    //******************************************************************************************************************
    private WeakReference<OnProviderNotListedActionListener> mListenerRef;
    private ListView mList;
    private View mProgress;
    /**
     * Raw inputs kept between updates so that either source can arrive first; filterProviders
     * reads both lists but never adds to or removes from them.
     */
    private ArrayList<Mvpd> mAdobeProviders;
    private ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> mAweProviders;
    private SortedProviderAdapter mAdapter;
    /**
     * Set by the update methods when their input is accepted, and filterProviders waits for both,
     * so an accepted empty Adobe list still counts as received.
     */
    private boolean mReceivedAdobeProviders = false;
    private boolean mReceivedAweProviders = false;


    //******************************************************************************************************************
    // Lifecycle
    //******************************************************************************************************************
    public void setActionListener( OnProviderNotListedActionListener listener ) {
        mListenerRef = new WeakReference<>( listener );
    }


    public static SNIAPProviderNotListedFragment newInstance() {
        return new SNIAPProviderNotListedFragment();
    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Phones get a separate layout; both layouts must provide the list, progress and both
        // button ids used below, while the circle image is optional.
        if( getAweActivity().getAweApplication().getDeviceClass().isPhone() ) {
            mRoot = (ViewGroup) inflater.inflate( R.layout.sni_auth_frag_provider_not_listed_phone, container, false );
        }
        else {
            mRoot = (ViewGroup) inflater.inflate( R.layout.sni_auth_frag_provider_not_listed, container, false );
        }

        mList = (ListView) mRoot.findViewById( R.id.auth_provider_list );
        mProgress = mRoot.findViewById( R.id.awe_progress );

        // Empty lists are created only if no update arrived earlier, so data delivered before the
        // view existed is kept.
        if( mAdobeProviders == null ) {
            mAdobeProviders = new ArrayList<>();
        }

        if( mAweProviders == null ) {
            mAweProviders = new ArrayList<>();
        }

        // Starts in the progress state with an empty adapter, then filters at once so data that
        // arrived before the view existed is shown without waiting for another update.
        updateViewState( ViewState.PROGRESS );
        mAdapter = new SortedProviderAdapter( getActivity(), 0, new ArrayList<AdobePassMvpd>() );
        mList.setAdapter( mAdapter );
        filterProviders();

        View backButton = mRoot.findViewById( R.id.auth_btn_back );
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // shouldContinue drops the click if the listener is gone or the activity is
                // finishing, so taps during teardown do nothing.
                if( shouldContinue() ) {
                    mListenerRef.get().onCancel();
                }
            }
        } );

        View freePreviewButton = mRoot.findViewById( R.id.auth_btn_free_preview );
        freePreviewButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if( shouldContinue() ) {
                    mListenerRef.get().onClickFreePreview();
                }
            }
        } );

        // Not every layout contains this view, hence the null check.
        ImageView circleView = (ImageView) mRoot.findViewById( R.id.auth_circle_choose );
        if( circleView != null ) {
            circleView.setBackgroundResource( R.drawable.auth_circle_choose_selected );
        }

        return mRoot;
    }


    //******************************************************************************************************************
    // Public Methods
    //******************************************************************************************************************


    public void updateAdobeProviders( ArrayList<Mvpd> mvpds ) {
        // A null list is ignored and leaves the received flag unchanged, while an empty one is
        // accepted. If no list exists yet, the caller's list object itself is kept, so later
        // changes the caller makes to it show up here; otherwise its items are copied into the
        // existing list.
        if( mvpds != null ) {
            mReceivedAdobeProviders = true;
            if( mAdobeProviders == null ) {
                mAdobeProviders = mvpds;
            }
            else {
                mAdobeProviders.clear();
                mAdobeProviders.addAll( mvpds );
            }

            filterProviders();
        }
    }


    public void updateAweProviders( ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> mvpds ) {
        // Lists that fail isAweProviderListValid are dropped without setting the flag, so the
        // progress view stays up; accepted items are always copied into this fragment's own list.
        if( isAweProviderListValid( mvpds ) ) {
            Log.d( "auth_login", "Received awe providers." );
            mReceivedAweProviders = true;
            if( mAweProviders == null ) {
                mAweProviders = new ArrayList<>();
                mAweProviders.addAll( mvpds );
            }
            else {
                mAweProviders.clear();
                mAweProviders.addAll( mvpds );
            }
            filterProviders();
        }
    }


    //******************************************************************************************************************
    // Private Methods
    //******************************************************************************************************************
    private void updateViewState( ViewState newVS ) {
        // Exactly one of the list and the progress view is visible, and the other is GONE so it
        // takes up no space.
        mList.setVisibility( newVS == ViewState.LIST ? View.VISIBLE : View.GONE );
        mProgress.setVisibility( newVS == ViewState.PROGRESS ? View.VISIBLE : View.GONE );
    }


    /**
     * Null or empty lists return false, and only the first item is type-checked, so a list is
     * accepted whenever its head is an AdobePassMvpd.
     */
    private boolean isAweProviderListValid( ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> mvpds ) {
        boolean listIsNotNull = mvpds != null;
        boolean listContainsItems = listIsNotNull ? mvpds.size() > 0 : false;
        boolean itemsInstanceOfAdobePassMvpd = listContainsItems ? mvpds.get( 0 ) instanceof AdobePassMvpd : false;

        return listIsNotNull && listContainsItems && itemsInstanceOfAdobePassMvpd;
    }


    /**
     * Does nothing but log until both lists have been received and onCreateView has built the
     * adapter.
     */
    private void filterProviders() {
        Log.d( "auth_login", "Trying to filter providers." );
        if( mReceivedAdobeProviders && mReceivedAweProviders && mAdapter != null ) {
            Log.d( "auth_login", "Filtering providers." );
            // Clearing first makes each run a full rebuild, so repeated updates do not duplicate
            // rows.
            mAdapter.clear();

            ArrayList<AdobePassMvpd> tempHolder = new ArrayList<>();
            // Each Awe provider is matched to an Adobe provider whose id equals its name ignoring
            // case under Locale.US, and is kept only at tier 2, taking the Adobe display name. For
            // example, Awe name "Cable" at tier 2 against Adobe id "CABLE" named "Cable TV" yields
            // a row showing "Cable TV"; a tier 1 match is skipped and the search continues through
            // the remaining Adobe entries. The break stops at the first kept match, so each Awe
            // provider is added at most once.
            for( com.torlator.awe.data.entity.mvpd.Mvpd mvpd : mAweProviders ) {
                for( Mvpd adobeMvpd : mAdobeProviders ) {
                    if( adobeMvpd.getId().toLowerCase( Locale.US ).equals( mvpd.getName().toLowerCase( Locale.US ) ) ) {
                        if( mvpd.getTier() == 2 ) {
                            mvpd.setDisplayName( adobeMvpd.getDisplayName() );
                            // The cast relies on the Awe list having passed
                            // isAweProviderListValid.
                            tempHolder.add( (AdobePassMvpd) mvpd );
                            break;
                        }
                    }
                }
            }

            // Adding the whole batch in one call sorts once instead of once per item.
            mAdapter.addAll( tempHolder );
            mAdapter.notifyDataSetChanged();
            // Switches to the list even when nothing matched, which shows an empty list instead of
            // the spinner.
            updateViewState( ViewState.LIST );
        }
        else {
            Log.d( "auth_login", "adapter == null is " + ( mAdapter == null ) );
            Log.d( "auth_login", "received adobe providers is " + mReceivedAdobeProviders );
            Log.d( "auth_login", "received awe providers is " + mReceivedAweProviders );
        }
    }


    /**
     * True only while the listener is still reachable and the fragment is attached to an activity
     * that is not finishing; getActivity returns null once the fragment is detached.
     */
    private boolean shouldContinue() {
        return( mListenerRef.get() != null ) && ( getActivity() != null ) && !( getActivity().isFinishing() );
    }


    /**
     * Keeps its own copy of the items in mCollection. After every add it re-sorts that copy and
     * replaces the ArrayAdapter contents with it, so rows appear in ascending display name order
     * whatever the order of insertion. remove and clear act on both lists to keep them equal.
     */
    private class SortedProviderAdapter extends ArrayAdapter<AdobePassMvpd> {
        /**
         * Must hold the same items as the ArrayAdapter; every override updates both.
         */
        private ArrayList<AdobePassMvpd> mCollection = new ArrayList<>();

        public SortedProviderAdapter( Context context, int textViewResourceId, ArrayList<AdobePassMvpd> mvpds ) {
            super( context, textViewResourceId, mvpds );
            mCollection.addAll( mvpds );
            sort();
            super.clear();
            super.addAll( mCollection );
        }

        @Override
        public void remove( AdobePassMvpd object ) {
            mCollection.remove( object );
            super.remove( object );
        }


        @Override
        public void clear() {
            mCollection.clear();
            super.clear();
        }


        @Override
        public void insert( AdobePassMvpd object, int index ) {
            // The index argument is not used: the item is appended and sorting decides its
            // position.
            mCollection.add( object );
            sort();
            super.clear();
            super.addAll( mCollection );

        }


        @Override
        public void add( AdobePassMvpd object ) {
            mCollection.add( object );
            sort();
            super.clear();
            super.addAll( mCollection );
        }

        @Override
        public void addAll( AdobePassMvpd... items ) {
            for( AdobePassMvpd temp : items ) {
                mCollection.add( temp );
            }
            sort();
            super.clear();
            super.addAll( mCollection );
        }


        @Override
        public void addAll( Collection<? extends AdobePassMvpd> collection ) {
            mCollection.addAll( collection );
            sort();
            super.clear();
            super.addAll( mCollection );
        }

        private void sort() {
            // Compares lowercased display names under Locale.US, so "abc" sorts before "Bcd",
            // whereas a plain case-sensitive comparison would put "Bcd" first.
            Collections.sort( mCollection, new Comparator<AdobePassMvpd>() {
                @Override
                public int compare( AdobePassMvpd mvpdA, AdobePassMvpd mvpdB ) {
                    String displayNameA = mvpdA.getDisplayName().toLowerCase( Locale.US );
                    String displayNameB = mvpdB.getDisplayName().toLowerCase( Locale.US );

                    //ascending order
                    return displayNameA.compareTo( displayNameB );
                }
            } );
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            // Reuses convertView when the ListView offers one and inflates a new row only
            // otherwise.
            AdobePassMvpd provider = getItem( position );

            View root = convertView;
            if( root == null ) {
                LayoutInflater inflater = LayoutInflater.from( getContext() );
                root = inflater.inflate( R.layout.auth_item_provider, parent, false );
            }

            TextView text = (TextView)root.findViewById( R.id.auth_item_text );
            text.setText( provider.getDisplayName() );

            // The provider is stored as the row tag so the single shared click listener can tell
            // which row was tapped.
            root.setTag( provider );
            root.setOnClickListener( mOnProviderClickListener );

            return root;
        }
    }


    /**
     * One listener serves all rows; it reads the provider back from the clicked view's tag.
     */
    private View.OnClickListener mOnProviderClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            AdobePassMvpd provider = (AdobePassMvpd)v.getTag();

            if( shouldContinue() ) {
                mListenerRef.get().onProviderSelected( provider );
            }
        }
    };


    //******************************************************************************************************************
    // Private Classes
    //******************************************************************************************************************


    private enum ViewState {
        PROGRESS,
        LIST
    }


    //******************************************************************************************************************
    // Interfaces
    //******************************************************************************************************************
    public interface OnProviderNotListedActionListener {
        /**
         * Called for the back button.
         */
        public void onCancel();

        /**
         * Called for the free preview button.
         */
        public void onClickFreePreview();

        /**
         * Receives the tapped row's provider, whose display name was taken from the matching Adobe
         * entry.
         */
        public void onProviderSelected( AdobePassMvpd provider );
    }
}
