/*
 * Grid tape fragment that shows a login button panel only while the user is not authenticated, and
 * wires that panel's login and see-all-shows buttons. onCreate fetches the AuthenticationAgent
 * from the IoC container, and onCreateView finds the panel. onResume registers one
 * AuthenticationListener both for state changes and for a one-off request for the current state,
 * and onStop removes both. Every answer sets the panel's visibility, so it follows the state while
 * the fragment is shown.
 */
package com.alsania.watcher.featured;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.awe.analytics.AnalyticsSectionProvider;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authentication.AuthenticationState;
import com.torlator.awe.auth.authentication.AuthenticationStateChangeListener;
import com.torlator.awe.auth.authentication.AuthenticationStateRequestListener;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.ShowsActivity;
import com.torlator.aweref.gridtape.GridTapeFragment;
import com.torlator.tools.Log;
import com.alsania.watcher.R;

public class SNIGridTapeFragment extends GridTapeFragment implements View.OnClickListener{

    public static final String TAG = SNIGridTapeFragment.class.getSimpleName();

    /**
     * Null when the inflated layout has no login panel; every use checks for this, so such layouts
     * skip both button wiring and visibility updates.
     */
    private View mLoginButtonPanel;

    private AuthenticationAgent mAuthenticationAgent;
    /**
     * One instance serves as both the change listener and the request listener, so the same object
     * must be passed to register, request, unregister and cancel.
     */
    public AuthenticationListener mAuthenticationListener = new AuthenticationListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAuthenticationAgent = IocContainerManager.getInstance().getIocContainer().get(AuthenticationAgent.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View gridTapeBackground = super.onCreateView(inflater, container, savedInstanceState);
        mLoginButtonPanel = gridTapeBackground.findViewById(R.id.grid_tape_login_bttn_panel);
        // The two buttons are looked up only when the panel exists, and are assumed present
        // whenever it is.
        if (mLoginButtonPanel != null) {
            gridTapeBackground.findViewById(R.id.button_login).setOnClickListener(this);
            gridTapeBackground.findViewById(R.id.button_see_all_shows).setOnClickListener(this);
        }
        return gridTapeBackground;
    }

    @Override
    public void onResume() {
        super.onResume();

        listenForAuthenticationState();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopListeningForAuthenticationState();
    }

    /**
     * Registers for {@link AuthenticationStateChangeListener} state change events, in case the
     * authentication changes while this fragment is shown, and requests the current
     * {@link AuthenticationState} through {@link AuthenticationStateRequestListener}, in case the
     * user was already authenticated when this fragment started.
     */
    private void listenForAuthenticationState() {
        Log.v(TAG, "[listenForAuthenticationState]");

        // Registering before requesting means a change that happens while the request is pending
        // is still delivered.
        mAuthenticationAgent.registerAuthenticationStateChangeListener(mAuthenticationListener);
        mAuthenticationAgent.requestAuthenticationState(mAuthenticationListener);
    }

    /**
     * Unregisters {@link AuthenticationStateChangeListener} and cancels {@link AuthenticationStateRequestListener}
     */
    private void stopListeningForAuthenticationState() {
        Log.v(TAG, "[stopListeningForAuthenticationState]");

        mAuthenticationAgent.unregisterAuthenticationStateChangeListener(mAuthenticationListener);
        mAuthenticationAgent.cancelRequest(mAuthenticationListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_login) {
            // The section defaults to FEATURED; if the runtime class, including any subclass,
            // implements AnalyticsSectionProvider, its own section is used instead.
            String analyticsSection = "FEATURED";
            if (AnalyticsSectionProvider.class.isAssignableFrom(this.getClass())) {
                analyticsSection = (((AnalyticsSectionProvider) this).getAnalyticsSection());
            }

            getAweActivity().getNavigationCallbacks().onClickLogin(analyticsSection);
        }
        // A separate if rather than else-if, but the two ids differ, so at most one branch runs
        // per click.
        if (v.getId() == R.id.button_see_all_shows) {
            // Opens the shows screen with the application context, labelled with the FEATURED
            // section.
            Intent intent = ShowsActivity.newIntent(getActivity().getApplicationContext(), "FEATURED");
            startActivity(intent);
        }
    }

    public class AuthenticationListener implements AuthenticationStateRequestListener,
            AuthenticationStateChangeListener {

        @Override
        public void onAuthenticationStateChange(AuthenticationState authenticationState) {
            updateAuthenticationState(authenticationState.isAuthenticated());
        }

        @Override
        public void onAuthenticationState(AuthenticationState authenticationState) {
            updateAuthenticationState(authenticationState.isAuthenticated());
        }

        /**
         * Both callbacks end here; GONE hides the panel and also removes its layout space, while
         * unauthenticated users see it again.
         */
        private void updateAuthenticationState(boolean authenticated) {
            if (mLoginButtonPanel != null) {
                if (authenticated) {
                    mLoginButtonPanel.setVisibility(View.GONE);
                } else {
                    mLoginButtonPanel.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
