/*
 * Shows the welcome step with continue, free preview and cancel buttons, and posts a landing
 * analytics event the first time its view is created. Each button carries an Action enum as its
 * tag. One shared click listener passes that tag through onWelcomeAction to a weakly held
 * listener, but only while the fragment is attached and its activity is not finishing. The sent
 * flag is saved in onSaveInstanceState and restored in onCreate, so recreating the fragment does
 * not post the event again.
 */
package com.alsania.watcher.adobepass.authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.fragment.AweFragment;
import com.alsania.watcher.R;

import java.lang.ref.WeakReference;

public class SNIAPWelcomeFragment extends AweFragment {

    //******************************************************************************************************************
    // Public Members
    //******************************************************************************************************************
    public static final String TAG = "PickProvider";

    //******************************************************************************************************************
    // Private Members
    //******************************************************************************************************************
    private WeakReference<OnWelcomeActionListener> mListenerRef;
    /**
     * Keeps the landing event to one post per fragment, including across view recreation and
     * restore from saved state.
     */
    private boolean mEventSentFlag = false;

    //******************************************************************************************************************
    // Constants
    //******************************************************************************************************************
    private static final String ARG_EVENT_SENT_FLAG = "argEventSentFlag";


    //******************************************************************************************************************
    // Lifecycle
    //******************************************************************************************************************

    public static SNIAPWelcomeFragment newInstance() {
        return new SNIAPWelcomeFragment();
    }


    public void setOnActionListener( OnWelcomeActionListener listener ) {
        mListenerRef = new WeakReference<>( listener );
    }


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        if( savedInstanceState != null ) {
            // Restores the flag written in onSaveInstanceState; the false default means a fresh
            // fragment will post the event.
            mEventSentFlag = savedInstanceState.getBoolean( ARG_EVENT_SENT_FLAG, false );
        }
    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View root;
        if( getAweActivity().getAweApplication().getDeviceClass().isPhone() ) {
            root = inflater.inflate( R.layout.sni_auth_frag_welcome_phone, container, false );
        }
        else {
            root = inflater.inflate( R.layout.sni_auth_frag_welcome, container, false );
        }

        // This lookup has no null check, so both welcome layouts must contain the circle view.
        ImageView welcomeCircle = (ImageView)root.findViewById( R.id.auth_circle_welcome );
        welcomeCircle.setImageResource( R.drawable.auth_circle_welcome_selected );

        // Each button's tag holds its Action, so one shared listener can tell the buttons apart.
        View continueButton = root.findViewById( R.id.auth_welcome_button_continue );
        continueButton.setTag( Action.CONTINUE );
        continueButton.setOnClickListener( mClickListener );

        View freePreviewButton = root.findViewById( R.id.auth_welcome_button_free_preview );
        freePreviewButton.setTag( Action.FREE_PREVIEW );
        freePreviewButton.setOnClickListener( mClickListener );

        View cancelButton = root.findViewById( R.id.auth_welcome_button_cancel );
        cancelButton.setTag( Action.CANCEL );
        cancelButton.setOnClickListener( mClickListener );

        // The flag is set before posting, so the event fires only once even when the view is
        // created again for the same fragment.
        if( !mEventSentFlag ) {
            mEventSentFlag = true;
            Bundle vars = new Bundle();
            // Analytics.setPageLevelVars is given the bundle before the landing-specific keys are
            // added, and the bundle is then posted as a whole.
            Analytics.setPageLevelVars( vars );
            vars.putString( "AWEAnalyticsAuthenticationLanding", "true" );
            vars.putString( "AWEAnalyticsTitle", "Provider Landing" );
            vars.putString( "AWEAnalyticsContentHub", "ADOBE PASS" );

            Analytics.post( Analytics.PASS_PAGE_LANDING, vars );
        }

        return root;
    }


    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );

        outState.putBoolean( ARG_EVENT_SENT_FLAG, mEventSentFlag );
    }


    //******************************************************************************************************************
    // Private Methods
    //******************************************************************************************************************
    private void onWelcomeAction( Action action ) {
        // Drops the action if the listener was collected, the fragment is no longer added, or the
        // activity is finishing. isAdded is tested first, so getActivity is not called on a
        // detached fragment.
        OnWelcomeActionListener listener = mListenerRef.get();
        if( isAdded() && !getActivity().isFinishing() && listener != null ) {
            listener.onWelcomeAction( action );
        }
    }


    //******************************************************************************************************************
    // Listeners
    //******************************************************************************************************************
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            // The cast assumes that only the three buttons tagged in onCreateView use this
            // listener.
            onWelcomeAction( (Action)v.getTag() );
        }
    };


    //******************************************************************************************************************
    // Interfaces and Enums
    //******************************************************************************************************************
    public interface OnWelcomeActionListener {
        public void onWelcomeAction( Action action );
    }


    /**
     * Passed to the listener to say which button was pressed.
     */
    public enum Action {
        CONTINUE,
        FREE_PREVIEW,
        CANCEL
    }
}
