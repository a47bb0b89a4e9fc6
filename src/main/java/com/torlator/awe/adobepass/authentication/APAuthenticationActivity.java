/*
 * Runs the AdobePass sign-in and sign-out flow as a dialog-like activity: callers build its Intent
 * with getLoginIntent or getLogoutIntent, and onCreate starts authentication (after an optional
 * gating activity) or deauthentication on the shared AdobePassAgent. The agent answers through the
 * registered AdobePassLoginUIClient: a provider list brings up a welcome fragment, then a provider
 * chooser whose "not listed" list sits on the back of a flip card, and a login URL adds a web
 * login or logout fragment on top. A loader fetches a second provider list from an endpoint and
 * pushes it into both provider fragments. On login the selected provider's ad key, error mappings
 * and logged-in logo URL are written into MvpdConfiguration; they are cleared on logout, on login
 * failure, and when the activity finishes with the flow still in progress. The in-progress flag,
 * the AdobePass provider list, the selected provider and the card side survive recreation through
 * the saved instance state.
 */
package com.torlator.awe.adobepass.authentication;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.torlator.anim.CardFlipAnimationController;
import com.torlator.awe.AweActivity;
import com.torlator.awe.adobepass.AdobePassAgent;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.api.adapter.MvpdListApiAdapter;
import com.torlator.awe.api.endpoint.MvpdEndpoint;
import com.torlator.awe.api.loader.MvpdLoader;
import com.torlator.awe.api.loader.callbacks.MvpdLoaderCallbacks;
import com.torlator.awe.auth.MvpdConfiguration;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.awe.aweadobepassagent.R;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.mvpd.MvpdImageType;
import com.torlator.awe.data.entity.mvpd.adobepass.AdobePassMvpd;
import com.torlator.awe.data.request.MvpdRequest;
import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.gating.GatingActivity;
import com.torlator.awe.gating.GatingConfig;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.awe.tools.ObservableState;
import com.torlator.dialogs.SimpleDialogFragment;
import com.torlator.service.ReachabilityService;
import com.torlator.tools.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the login fragment listener so APLoginLogoutFragment can report
 * onLoginOrLogoutSuccess and onLoginFailed back to this activity.
 */
public class APAuthenticationActivity extends AweActivity implements
    APLoginLogoutFragment.APLoginFragmentListener {

    private static final String TAG = "APAuthenticationActivity";

    /**
     * Fragment and dialog tags; onAttachFragment matches the first three to wire listeners, and
     * mErrorDialogListener matches dialog tags to decide which OK presses cancel the flow.
     */
    private static final String FRAG_WELCOME = "frag_welcome";
    private static final String FRAG_CHOOSE_PROVIDER = "frag_choose_provider";
    private static final String FRAG_PROVIDER_NOT_LISTED = "frag_prov_not_listed";
    private static final String FRAG_LOGIN = "frag_login";
    private static final String FRAG_DIALOG_LOGIN_FAILURE = "frag_dialog_login_failure";
    private static final String FRAG_DIALOG_NOT_AUTHORIZED = "frag_dialog_not_auth";

    /**
     * Keys for onSaveInstanceState, read back in onCreate; the in-progress flag uses the literal
     * key "mInProgress" in both places instead of a constant.
     */
    private static final String STATE_ADOBE_PROVIDERS = "adobe_providers";
    private static final String STATE_SELECTED_PROVIDER = "selected_provider";
    private static final String STATE_CARD_BACK_SHOWING = "card_back_showing";

    /**
     * EXTRA_ACTION carries EXTRA_ACTION_LOGIN or EXTRA_ACTION_LOGOUT; onCreate reads it with -1 as
     * the "absent" default.
     */
    private static final String EXTRA_ACTION = "action_login";
    private static final String EXTRA_ANALYTICS_SECTION = "analytics_section";

    private static final int EXTRA_ACTION_LOGIN = 1;
    private static final int EXTRA_ACTION_LOGOUT = 2;

    /**
     * Request code for GatingActivity, matched in onActivityResult.
     */
    private static final int REQUEST_LOGIN_GATING = 2;

    /**
     * Loader id passed to initLoader; reusing the same id lets a recreated activity reattach to
     * the existing loader instead of starting a new one.
     */
    private static final int LOADER_MVPD = 333;

    /**
     * Provider list delivered by AdobePass through displayProviderDialog; null until delivered,
     * and restored from saved state after recreation.
     */
    private ArrayList<Mvpd> mAdobeProviders;
    /**
     * Starts as an error value, so isPresent() is false until setSelectedProvider runs or onCreate
     * restores a saved provider.
     */
    private Maybe<AdobePassMvpd, Void> mSelectedProvider = Maybe.error(null);
    private AdobePassAgent mAdobePass;
    private APWelcomeFragment mWelcomeFrag;
    private APChooseProviderFragment mChooseProviderFrag;
    private APProviderNotListedFragment mProviderNotListedFrag;
    /**
     * True from the start of a login or logout until loginComplete or the logout branch of
     * onLoginOrLogoutSuccess clears it; onDestroy uses it to decide whether to cancel the
     * AdobePass process.
     */
    protected boolean mInProgress = false;
    private int mAction;
    /**
     * True while the "not listed" back side is the target side of the card; it is set at the start
     * of a flip, not when the animation ends.
     */
    private boolean mCardBackShowing;
    private String mAnalyticsSection;

    /**
     * List owned by the activity and handed to the loader callbacks, which clear and refill it in
     * place; both tier fields end up referring to this same list.
     */
    private ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> mMvpds;
    private ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> mAweProvidersTierOne;
    private ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> mAweProvidersTierTwo;

    private View mDialogContainer;
    /**
     * A tap on the area outside the fake dialog cancels the whole flow.
     */
    private View.OnClickListener mDialogContainerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onProcessCancelled();
        }
    };

    /**
     * Receives AdobePass callbacks; registered in onCreate and removed in onDestroy.
     */
    private AdobePassLoginUIClient mAdobePassLoginUIClient = new AdobePassLoginUIClient() {
        @Override
        public void displayProviderDialog(ArrayList<Mvpd> mvpds) {
            Log.d(TAG, "displayProviderDialog");
            // Stores the list and pushes it into both provider fragments before the welcome
            // fragment is shown.
            onAdobeProvidersDelivered(mvpds);
            showWelcomeFragment();
        }

        @Override
        public void navigateToUrl(String loginURL, boolean isForLoggingOut) {
            Log.d(TAG, "navigateToUrl: " + loginURL);

            // Only a RuntimeException from parsing counts as a bad URL; then a login-failure
            // dialog is shown and no login fragment is added.
            try {
                Uri.parse(loginURL);
            } catch (RuntimeException e) {
                Log.w(TAG, "Got a bad url back from AdobePass: " + loginURL);
                DialogFragment dialog = SimpleDialogFragment.newInstance(
                    R.string.login_failure_title, R.string.login_failure, R.string.ok);
                dialog.show(getSupportFragmentManager(), FRAG_DIALOG_LOGIN_FAILURE);
                return;
            }

            // With no login fragment yet, one is added; with one already present, only a logout
            // URL replaces it, and a second login URL is logged and ignored.
            Fragment existingFrag = getSupportFragmentManager().findFragmentByTag(FRAG_LOGIN);

            if (existingFrag == null) {
                createAndAddLoginFragment(loginURL, isForLoggingOut);

            } else {
                if (isForLoggingOut) {
                    Log.v(TAG, "pulling login framgnet and starting logout fragment");
                    // The old fragment is removed in its own transaction before the logout
                    // fragment is added under the same FRAG_LOGIN tag.
                    getSupportFragmentManager().beginTransaction().remove(existingFrag).commit();
                    createAndAddLoginFragment(loginURL, true);
                } else {
                    Log.w(TAG, "got an unexpected navigateToUrl");
                }
            }
        }

        // The logout variant goes straight into frag_area with no animation or back stack entry;
        // the login variant slides in over whichever provider side is showing.
        private void createAndAddLoginFragment(String loginUrl, boolean isForLoggingOut) {
            if (isForLoggingOut) {
                getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_area, APLoginLogoutFragment.newLogoutInstance(loginUrl), FRAG_LOGIN).commit();
            } else {

                APLoginLogoutFragment loginFragment = APLoginLogoutFragment.newInstance(loginUrl);
                // Example: if the user picked from the "not listed" list, mCardBackShowing is
                // true, so the login fragment goes into frag_area_back and replaces
                // mProviderNotListedFrag; otherwise it goes into frag_area and replaces
                // mChooseProviderFrag.
                Fragment fragToRemove = mCardBackShowing ? mProviderNotListedFrag : mChooseProviderFrag;

                int container = mCardBackShowing ? R.id.frag_area_back : R.id.frag_area;
                // The back stack entry is not popped by the back key, because onBackPressed is
                // overridden to cancel the whole flow.
                getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                    .add(container, loginFragment, FRAG_LOGIN)
                    .remove(fragToRemove)
                    .addToBackStack(FRAG_LOGIN).commit();

                final Bundle vars = new Bundle();
                Analytics.setPageLevelVars(vars);
                vars.putString("AWEAnalyticsTitle", "Provider Sign-In");
                vars.putString("AWEAnalyticsAuthenticationSignIn", "true");
                vars.putString("AWEAnalyticsContentHub", "ADOBE PASS");
                // The MVPD name falls back to an empty string when no provider has been selected.
                vars.putString("AWEAnalyticsAuthenticationMVPD",
                    mSelectedProvider.isPresent() ? mSelectedProvider.getObject().getName() : "");
                Analytics.post(Analytics.PASS_PAGE_SIGN_IN, vars);
            }

        }

        @Override
        public void loginComplete(boolean alreadyLoggedIn) {

            String s = alreadyLoggedIn ? getString(R.string.already_logged_in) : getString(R.string.login_success);
            Toast.makeText(APAuthenticationActivity.this, s, Toast.LENGTH_LONG).show();
            // Clearing the flag before finish keeps onDestroy from cancelling the completed login
            // and from wiping the provider settings stored in onLoginOrLogoutSuccess.
            mInProgress = false;
            // Completion and cancellation report distinct result codes: RESULT_LOGIN_SUCCESS here and
            // RESULT_LOGIN_CANCELED in onProcessCancelled.
            setResult(AuthenticationAgent.RESULT_LOGIN_SUCCESS);
            finish();
        }

        @Override
        public void loginFailed(AuthorizationError authorizationError) {
            Log.v(TAG, "loginFailed()");

            // Show the mapped error detail in a dialog with a single OK button.
            String okText = getResources().getString(R.string.ok);
            // Title is empty; the manual listener routes OK through mErrorDialogListener, which
            // cancels the flow for this dialog's tag.
            SimpleDialogFragment dialog = SimpleDialogFragment.newInstance("", authorizationError.mappedErrorDetail, okText);
            dialog.setManualListener(mErrorDialogListener);
            dialog.show(getSupportFragmentManager(), FRAG_DIALOG_NOT_AUTHORIZED);

            // Clears the ad key, error mappings and logo URL so no provider settings remain after
            // a failed authorization.
            deleteLoggedInLogoURL();
        }
    };

    /**
     * OK on any of the three listed tags cancels the flow; other tags and the negative button do
     * nothing.
     */
    private SimpleDialogFragment.SimpleDialogListener2 mErrorDialogListener = new SimpleDialogFragment.SimpleDialogListener2() {
        @Override
        public void onDialogClickPositiveButton(String tag, SimpleDialogFragment fragment) {
            if (FRAG_PROVIDER_NOT_LISTED.equals(tag)
                || FRAG_DIALOG_LOGIN_FAILURE.equals(tag)
                || FRAG_DIALOG_NOT_AUTHORIZED.equals(tag)) {
                onProcessCancelled();
            }
        }

        @Override
        public void onDialogClickNegativeButton(String tag, SimpleDialogFragment fragment) {

        }
    };

    /**
     * Set to true by MvpdLoaderCallbacksImpl when the endpoint list loads successfully.
     */
    private ObservableState mMvpdLoadComplete = new ObservableState();

    /**
     * Both factory methods set the same two extras and differ only in the action value.
     */
    public static Intent getLoginIntent(Context context, String analyticsSection) {
        Intent i = new Intent(context, APAuthenticationActivity.class);
        i.putExtra(EXTRA_ANALYTICS_SECTION, analyticsSection);
        i.putExtra(EXTRA_ACTION, EXTRA_ACTION_LOGIN);
        return i;
    }

    public static Intent getLogoutIntent(Context context, String analyticsSection) {
        Intent i = new Intent(context, APAuthenticationActivity.class);
        i.putExtra(EXTRA_ANALYTICS_SECTION, analyticsSection);
        i.putExtra(EXTRA_ACTION, EXTRA_ACTION_LOGOUT);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        Log.d("auth_login", "creating activity");
        // Layout, AdobePass registration and extras come first; the flow starts only on a fresh
        // create; fragments and the loader are set up after saved state has been read.
        super.onCreate(savedInstanceState);

        IocContainer iocContainer = IocContainerManager.getInstance()
            .getIocContainer();
        DeviceClass deviceClass = iocContainer.get(DeviceClass.class);

        // Phones get the phone layout and all tablet classes the tablet layout; later code looks
        // up outside_fake_dialog, frag_area and frag_area_back, so both layouts need those ids.
        switch (deviceClass) {
            case PHONE_LOW:
            case PHONE_HIGH:
                setContentView(R.layout.auth_activity_phone);
                break;
            case TABLET_7_LOW:
            case TABLET_7_HIGH:
            case TABLET_LOW:
            case TABLET_HIGH:
                setContentView(R.layout.auth_activity);
                break;
        }

        /*
         * Initialize AdobePass
         */
        mAdobePass = IocContainerManager.getInstance()
            .getIocContainer().get(AdobePassAgent.class);
        // The client must be registered before startAuthentication or startDeauthentication so the
        // agent's callbacks reach this activity.
        mAdobePass.registerClient(mAdobePassLoginUIClient);

        mAnalyticsSection = getIntent().getStringExtra(EXTRA_ANALYTICS_SECTION);
        Log.v(TAG, "[onCreate] analyticsSection: " + mAnalyticsSection);
        // A missing or empty section falls back to "UNKNOWN" so analytics and startAuthentication
        // always get a value.
        if (mAnalyticsSection == null || TextUtils.isEmpty(mAnalyticsSection)) {
            Log.w(TAG, "AnalyticsSection not sent!");
            mAnalyticsSection = "UNKNOWN";
        }

        /*
         * Check what action we're supposed to take.
         */
        mAction = getIntent().getIntExtra(EXTRA_ACTION, -1);
        if (mAction == -1) {
            // No EXTRA_ACTION passed.
            Log.w(TAG, "no EXTRA_ACTION provided");
            finish();
        }

        /*
         * Call the appropriate action.  Note if the activity was killed,
         * we will be restored with the last saved action.
         */
        if (null == savedInstanceState) {
            // Only a fresh create starts a flow; after recreation the running flow carries on and
            // its state comes from savedInstanceState instead.
            if (mAction == EXTRA_ACTION_LOGIN) {

                GatingConfig gatingConfiguration = iocContainer.get(GatingConfig.class);
                boolean enabled = gatingConfiguration.isGatingEnabled();

                // With gating enabled, GatingActivity runs first and onActivityResult starts
                // authentication only on RESULT_OK.
                if (enabled) {
                    Intent i = new Intent(this, GatingActivity.class);
                    startActivityForResult(i, REQUEST_LOGIN_GATING);
                } else {
                    mAdobePass.startAuthentication(mAnalyticsSection);
                }
            } else {
                mAdobePass.startDeauthentication();
            }
            // Set for both login and logout, so finishing the activity mid-flow cancels the
            // AdobePass process in onDestroy.
            mInProgress = true;
        } else {
            Log.d("auth_login", "restoring providers list");
            // The provider list may come back null if AdobePass had not delivered it before the
            // save.
            mInProgress = savedInstanceState.getBoolean("mInProgress");
            mAdobeProviders = (ArrayList<Mvpd>) savedInstanceState.getSerializable(STATE_ADOBE_PROVIDERS);
        }

        mDialogContainer = findViewById(R.id.outside_fake_dialog);
        mDialogContainer.setOnClickListener(mDialogContainerOnClickListener);

        // initFragments runs after the provider list is restored so it can hand the list to the
        // fragments, and before initMvpdLoading because the loader callbacks write into those
        // fragments.
        initFragments();
        initMvpdLoading();

        mCardBackShowing = (savedInstanceState == null) ? false : savedInstanceState.getBoolean(STATE_CARD_BACK_SHOWING, false);
        Log.d("auth_login", "mCardBackShowing = " + mCardBackShowing);
        // Restores the back side without animation: the view state is set so
        // hideProviderNotListedFragment can flip back, and the two areas swap visibility directly.
        if (mCardBackShowing) {
            mViewState = ViewState.PROVIDER_NOT_LISTED;
            findViewById(R.id.frag_area).setVisibility(View.GONE);
            findViewById(R.id.frag_area_back).setVisibility(View.VISIBLE);
        }

        if (savedInstanceState != null) {
            AdobePassMvpd savedProvider = (AdobePassMvpd) savedInstanceState.getSerializable(STATE_SELECTED_PROVIDER);
            // A missing key leaves mSelectedProvider as the error value set at construction.
            if (savedProvider != null) {
                mSelectedProvider = Maybe.object(savedProvider);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the card front hidden whenever the back side is current.
        if (mCardBackShowing) {
            Log.d("auth_login", "hiding card front.");
            findViewById(R.id.frag_area).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mInProgress", mInProgress);
        outState.putSerializable(STATE_ADOBE_PROVIDERS, mAdobeProviders);
        outState.putBoolean(STATE_CARD_BACK_SHOWING, mCardBackShowing);
        // The provider is written only when present; onCreate treats a missing key as "none
        // selected".
        if (mSelectedProvider.isPresent()) {
            outState.putSerializable(STATE_SELECTED_PROVIDER, mSelectedProvider.getObject());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies a fade transition every time the activity pauses, including when it finishes.
        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();

        // An unfinished flow is cancelled with AdobePass and its stored provider settings cleared
        // when the activity finishes; a recreated activity carries the flow on. The client is
        // removed afterwards so no further callbacks reach this activity.
        if (mInProgress && isFinishing()) {
            mAdobePass.onProcessCancelled();
            deleteLoggedInLogoURL();
        }

        mAdobePass.removeClient(mAdobePassLoginUIClient);
    }

    /**
     * Used by back, outside taps, welcome CANCEL and the error dialogs; mInProgress is left as is,
     * so onDestroy also clears the stored provider settings when the flow was still running.
     */
    protected void onProcessCancelled() {
        // delegate to an appropriate auth provider
        mAdobePass.onProcessCancelled();
        setResult(AuthenticationAgent.RESULT_LOGIN_CANCELED);
        finish();
    }

    @Override
    public void onLoginOrLogoutSuccess() {
        // The login branch neither finishes nor clears mInProgress; in this class that happens in
        // loginComplete.
        if (mAction == EXTRA_ACTION_LOGIN) {
            setLoggedInLogoURL();

            // Successful login, notify AdobePass
            mAdobePass.onLoginSuccess();

        } else {
            // Logout ends here: AdobePass is told, settings are cleared, and mInProgress is reset
            // before finish so onDestroy does not cancel the finished logout.
            mAdobePass.onLogoutSuccess();

            Toast.makeText(APAuthenticationActivity.this, getString(R.string.logout_success),
                Toast.LENGTH_LONG).show();
            deleteLoggedInLogoURL();
            mInProgress = false;
            finish();
        }
    }

    /**
     * Does nothing when no provider is selected; otherwise stores the provider's ad key, error
     * mappings and a logo chosen by device class.
     */
    private void setLoggedInLogoURL() {
        if (mSelectedProvider.isPresent()) {
            AdobePassMvpd provider = mSelectedProvider.getObject();

            MvpdConfiguration mvpdConfig =
                (MvpdConfiguration) getAweApplication().getConfiguration(MvpdConfiguration.CONFIG_KEY);
            mvpdConfig.setValue(MvpdConfiguration.MVPD_AD_KEY, provider.getAdvertisingKey());
            mvpdConfig.setValue(MvpdConfiguration.MVPD_ERROR_MAPPINGS, provider.getErrorMappings());

            // PHONE_LOW uses LOGGED_IN_PHONE, TABLET_LOW LOGGED_IN_TABLET, TABLET_HIGH
            // LOGGED_IN_TABLET_2X; every other class falls to the default, so for example a
            // TABLET_7_HIGH device stores the LOGGED_IN_PHONE_2X image.
            switch (getAweApplication().getDeviceClass()) {
                case PHONE_LOW:
                    mvpdConfig.setValue(MvpdConfiguration.MVPD_LOGGED_IN_LOGO_URL,
                        provider.getImages().get(MvpdImageType.LOGGED_IN_PHONE).getObject());
                    break;
                case TABLET_LOW:
                    mvpdConfig.setValue(MvpdConfiguration.MVPD_LOGGED_IN_LOGO_URL,
                        provider.getImages().get(MvpdImageType.LOGGED_IN_TABLET).getObject());
                    break;
                case TABLET_HIGH:
                    mvpdConfig.setValue(MvpdConfiguration.MVPD_LOGGED_IN_LOGO_URL,
                        provider.getImages().get(MvpdImageType.LOGGED_IN_TABLET_2X).getObject());
                    break;
                default:
                    mvpdConfig.setValue(MvpdConfiguration.MVPD_LOGGED_IN_LOGO_URL,
                        provider.getImages().get(MvpdImageType.LOGGED_IN_PHONE_2X).getObject());
                    break;
            }
        }

    }

    /**
     * Writes null to all three keys that setLoggedInLogoURL sets, then asks the framework to
     * rebuild the options menu after the change.
     */
    private void deleteLoggedInLogoURL() {
        MvpdConfiguration mvpdConfig =
            (MvpdConfiguration) getAweApplication().getConfiguration(MvpdConfiguration.CONFIG_KEY);
        mvpdConfig.setValue(MvpdConfiguration.MVPD_AD_KEY, null);
        mvpdConfig.setValue(MvpdConfiguration.MVPD_ERROR_MAPPINGS, null);
        mvpdConfig.setValue(MvpdConfiguration.MVPD_LOGGED_IN_LOGO_URL, null);

        invalidateOptionsMenu();
    }

    @Override
    public void onLoginFailed() {
        final Bundle vars = new Bundle();
        Analytics.setPageLevelVars(vars);
        vars.putString("AWEAnalyticsAuthenticationAuthenFail", "true");
        vars.putString("AWEAnalyticsContentHub", mAnalyticsSection);
        vars.putString("AWEAnalyticsAuthenticationMVPD",
            mSelectedProvider.isPresent() ? mSelectedProvider.getObject().getName() : "");
        vars.putString("AWEAnalyticsAuthenticationAuthen", "Not Authenticated");
        vars.putString("AWEAnalyticsContentHub", "ADOBE PASS");
        Analytics.post(Analytics.PASS_AUTHENTICATE_FAIL, vars);

        finish();
    }

    /**
     * CONTINUE moves on to the provider chooser with the AdobePass list; CANCEL ends the flow.
     */
    private APWelcomeFragment.OnWelcomeActionListener mWelcomeActionListener = new APWelcomeFragment.OnWelcomeActionListener() {
        @Override
        public void onWelcomeAction(APWelcomeFragment.Action action) {
            switch (action) {
                case CONTINUE:
                    showChooseProviderFragment(mAdobeProviders);
                    break;
                case CANCEL:
                    onProcessCancelled();
                    break;
            }
        }
    };

    /**
     * Both chooser actions defer to the activity: "not listed" flips the card, a pick records the
     * provider.
     */
    private APChooseProviderFragment.OnChooseProviderActionListener mChooseProviderActionListener = new APChooseProviderFragment.OnChooseProviderActionListener() {
        @Override
        public void onClickProviderNotListed() {
            APAuthenticationActivity.this.showProviderNotListedFragment();
        }

        @Override
        public void onProviderSelected(AdobePassMvpd provider) {
             APAuthenticationActivity.this.setSelectedProvider(provider);
        }
    };

    private APProviderNotListedFragment.OnProviderNotListedActionListener mProviderNotListedActionListener = new APProviderNotListedFragment.OnProviderNotListedActionListener() {
        @Override
        public void onCancel() {
            // Cancel flips back only when the back side is current; otherwise it is ignored.
            if (mCardBackShowing) hideProviderNotListedFragment();
        }

        @Override
        public void onProviderSelected(AdobePassMvpd provider) {
            setSelectedProvider(provider);
        }
    };

    /**
     * Records the choice, posts selection analytics and passes the provider's name to AdobePass.
     */
    private void setSelectedProvider(AdobePassMvpd provider) {
        mSelectedProvider = Maybe.object(provider);
        if (mSelectedProvider.isPresent()) {
            Log.d(TAG, "onProviderSelected: " + mSelectedProvider.getObject().getName());
            final Bundle vars = new Bundle();
            Analytics.setPageLevelVars(vars);
            vars.putString("AWEAnalyticsAuthenticationSelected", "true");
            vars.putString("AWEAnalyticsAuthenticationMVPD", mSelectedProvider.getObject().getName());
            vars.putString("AWEAnalyticsContentHub", "ADOBE PASS");
            Analytics.post(Analytics.PASS_AUTHENTICATE_SELECTED, vars);

            mAdobePass.onProviderSelected(mSelectedProvider.getObject().getName());
        }
    }

    /**
     * Bridges the endpoint loader to the two provider fragments, writing results into the shared
     * list and state flag given to its constructor.
     */
    private class MvpdLoaderCallbacksImpl extends MvpdLoaderCallbacks {
        private ObservableState mState;
        private List<com.torlator.awe.data.entity.mvpd.Mvpd> mMvpdList;

        public MvpdLoaderCallbacksImpl(Context context, MvpdRequest mvpdRequest,
                                       MvpdEndpoint mvpdEndPoint,
                                       MvpdListApiAdapter mvpdListApiAdapter,
                                       ObservableState state,
                                       List<com.torlator.awe.data.entity.mvpd.Mvpd> mvpdList) {
            super(context, mvpdRequest, mvpdEndPoint, mvpdListApiAdapter);
            mState = state;
            mMvpdList = mvpdList;
        }

        @Override
        public void onReset(MvpdLoader loader) {
            Log.d(TAG, "[MvpdLoaderCallbacksImpl.onReset]");
            // Reset hands each fragment its own fresh empty list rather than the shared mMvpds.
            mChooseProviderFrag.updateAweProviders(new ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>());
            mProviderNotListedFrag.updateAweProviders(new ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>());
        }

        @Override
        public void onComplete(MvpdLoader loader, boolean successful,
                               AweResponse<List<com.torlator.awe.data.entity.mvpd.Mvpd>> response) {
            Log.d(TAG, "[[MvpdLoaderCallbacksImpl.onComplete]");
            if (successful) {
                mState.set(true);
                Log.d(TAG, "MVPDs parsed: " + response.getData().getObject().size());
                // Clearing and refilling keeps the same list object, so every holder sees the new
                // contents; the ArrayList casts hold because initMvpdLoading passes mMvpds, which
                // is an ArrayList.
                mMvpdList.clear();
                mMvpdList.addAll(response.getData().getObject());
                mAweProvidersTierOne = (ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>) mMvpdList;
                mChooseProviderFrag.updateAweProviders(mAweProvidersTierOne);
                mAweProvidersTierTwo = (ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>) mMvpdList;
                mProviderNotListedFrag
                    .updateAweProviders(mAweProvidersTierTwo);
            } else {
                Log.d(TAG, "AweLoaderCallbacks: error");
                // A failed load is reported to ReachabilityService, and the fragments keep
                // whatever list they had.
                ReachabilityService.notifyOfProblem(APAuthenticationActivity.this);

            }
        }

        @Override
        public void onLoading(MvpdLoader loader) {
            Log.d(TAG, "[[MvpdLoaderCallbacksImpl.onLoading]");
        }
    }

    /**
     * Creates the shared list on first use and registers new callbacks for LOADER_MVPD; after
     * recreation initLoader reattaches them to the existing loader.
     */
    private void initMvpdLoading() {
        Log.v(TAG, "initMvpdLoading");

        if (mMvpds == null) {
            mMvpds = new ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>();
        }

        IocContainer iocContainer = IocContainerManager.getInstance()
            .getIocContainer();
        MvpdEndpoint mvpdEndpoint = iocContainer.get(MvpdEndpoint.class);
        MvpdListApiAdapter mvpdListApiAdapter = iocContainer.get(MvpdListApiAdapter.class);

        MvpdLoaderCallbacksImpl mvpdLoaderCallbacksImpl = new MvpdLoaderCallbacksImpl(
            this, new MvpdRequest(), mvpdEndpoint, mvpdListApiAdapter,
            mMvpdLoadComplete, mMvpds);
        getSupportLoaderManager().initLoader(LOADER_MVPD, null,
            mvpdLoaderCallbacksImpl);

    }

    /**
     * Keeps the list for saved state and for the welcome CONTINUE action, and pushes it into both
     * provider fragments.
     */
    private void onAdobeProvidersDelivered(ArrayList<Mvpd> mvpds) {
        Log.d(TAG, "Adobe Providers Delivered");

        mAdobeProviders = mvpds;
        mChooseProviderFrag.updateAdobeProviders(mAdobeProviders);
        mProviderNotListedFrag.updateAdobeProviders(mAdobeProviders);
    }

    /**
     * Reuses fragments the FragmentManager restored under their tags, creating new ones only when
     * absent, so listeners and provider lists reach the instances actually on screen.
     */
    private void initFragments() {
        Log.d("auth_login", "initializing fragments.");
        mWelcomeFrag = (APWelcomeFragment) getSupportFragmentManager().findFragmentByTag(FRAG_WELCOME);
        if (null == mWelcomeFrag) mWelcomeFrag = APWelcomeFragment.newInstance();

        mChooseProviderFrag = (APChooseProviderFragment) getSupportFragmentManager().findFragmentByTag(FRAG_CHOOSE_PROVIDER);
        if (null == mChooseProviderFrag) mChooseProviderFrag = APChooseProviderFragment.newInstance();

        mProviderNotListedFrag = (APProviderNotListedFragment) getSupportFragmentManager()
            .findFragmentByTag(FRAG_PROVIDER_NOT_LISTED);
        if (null == mProviderNotListedFrag) mProviderNotListedFrag = APProviderNotListedFragment.newInstance();

        if (mAdobeProviders != null) {
            Log.d("auth_login", "found existing providers, delivering");
            mChooseProviderFrag.updateAdobeProviders(mAdobeProviders);
            mProviderNotListedFrag.updateAdobeProviders(mAdobeProviders);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Listeners are fields of the activity, so wiring them by tag at attach time also covers
        // fragments restored after recreation.
        if (fragment.getTag().equals(FRAG_WELCOME)) {
            ((APWelcomeFragment) fragment).setOnActionListener(mWelcomeActionListener);
        } else if (fragment.getTag().equals(FRAG_CHOOSE_PROVIDER)) {
            ((APChooseProviderFragment) fragment).setOnActionListener(mChooseProviderActionListener);
        } else if (fragment.getTag().equals(FRAG_PROVIDER_NOT_LISTED)) {
            ((APProviderNotListedFragment) fragment)
                .setActionListener(mProviderNotListedActionListener);
        }
    }

    protected void showWelcomeFragment() {
        Log.d(TAG, "[showWelcomeFragment]");
        // The isAdded check keeps a repeated provider delivery from replacing the welcome fragment
        // again.
        if (!mWelcomeFrag.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.frag_area, mWelcomeFrag, FRAG_WELCOME).commit();
        }
    }

    /**
     * The front slides the chooser in over the welcome screen on the back stack, while the back
     * area gets the "not listed" fragment ready for a later flip.
     */
    protected void showChooseProviderFragment(ArrayList<Mvpd> providers) {
        if (!mChooseProviderFrag.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                .replace(R.id.frag_area, mChooseProviderFrag, FRAG_CHOOSE_PROVIDER).remove(mWelcomeFrag)
                .addToBackStack(FRAG_CHOOSE_PROVIDER).commit();
        }

        if (!mProviderNotListedFrag.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.frag_area_back, mProviderNotListedFrag, FRAG_PROVIDER_NOT_LISTED).commit();
        }
    }

    /**
     * ANIMATING blocks both flips; a show runs only from PROVIDERS and a hide only from
     * PROVIDER_NOT_LISTED.
     */
    private enum ViewState {
        ANIMATING,
        PROVIDERS,
        PROVIDER_NOT_LISTED
    }

    private ViewState mViewState = ViewState.PROVIDERS;
    protected void showProviderNotListedFragment() {

        Log.e(TAG, "[showProviderNotListedFragment] mViewState=" + mViewState);

        // Example: a second tap on "not listed" during the flip finds ANIMATING and returns, so
        // only one flip and one analytics post happen.
        if (mViewState != ViewState.PROVIDERS) {
            return;
        } else {
            mViewState = ViewState.ANIMATING;
        }

        // Set before the animation so a login URL arriving mid-flip already targets the back
        // container.
        mCardBackShowing = true;

        int duration = getResources().getInteger(R.integer.auth_default_animation_speed);

        final View mCardFront = findViewById(R.id.frag_area);
        final View mCardBack = findViewById(R.id.frag_area_back);

        // Flips frag_area away and frag_area_back in, forward around the Y axis; the finish
        // listener records the new state.
        new CardFlipAnimationController.Builder(mCardFront, mCardBack)
            .direction(CardFlipAnimationController.FlipDirection.FORWARD)
            .axis(CardFlipAnimationController.FlipAxis.Y)
            .interpolator(new AccelerateDecelerateInterpolator())
            .duration(duration)
            .animationFinishedListener(mOnShowFlipAnimationFinishedListener)
            .build()
            .startFlipAnimation();

        final Bundle vars = new Bundle();
        Analytics.setPageLevelVars(vars);
        vars.putString("AWEAnalyticsTitle", "Open MVPD Selector Full List");
        vars.putString("AWEAnalyticsAuthenticationMVPDSelectorFull", "true");
        vars.putString("AWEAnalyticsAuthenticationNetwork", "");
        vars.putString("AWEAnalyticsContentHub", "ADOBE PASS");
        Analytics.post(Analytics.PASS_PAGE_SELECTOR_FULL, vars);
    }

    private void hideProviderNotListedFragment() {

        Log.e(TAG, "[hideProviderNotListedFragment] mViewState=" + mViewState);

        if (mViewState != ViewState.PROVIDER_NOT_LISTED) {
            return;
        } else {
            mViewState = ViewState.ANIMATING;
        }

        mCardBackShowing = false;

        int duration = getResources().getInteger(R.integer.auth_default_animation_speed);

        // The roles are swapped for the return flip: the back area is the side leaving and
        // frag_area the side arriving, with a backward direction.
        final View mCardFront = findViewById(R.id.frag_area_back);
        final View mCardBack = findViewById(R.id.frag_area);

        new CardFlipAnimationController.Builder(mCardFront, mCardBack)
            .direction(CardFlipAnimationController.FlipDirection.BACKWARD)
            .axis(CardFlipAnimationController.FlipAxis.Y)
            .interpolator(new AccelerateDecelerateInterpolator())
            .duration(duration)
            .animationFinishedListener(mOnHideFlipAnimationFinishedListener)
            .build()
            .startFlipAnimation();
    }

    /**
     * Called once the show-card-back animation is finished
     */
    private CardFlipAnimationController.OnFlipAnimationFinishedListener
        mOnShowFlipAnimationFinishedListener = new CardFlipAnimationController.OnFlipAnimationFinishedListener() {
        @Override
        public void onAnimationFinished() {
            // Once shown, the front area is set GONE so the back area alone takes the layout
            // space.
            mViewState = ViewState.PROVIDER_NOT_LISTED;

            View view = findViewById(R.id.frag_area);
            view.setVisibility(View.GONE);
            view.requestLayout();

            view = findViewById(R.id.frag_area_back);
            view.setVisibility(View.VISIBLE);
            view.requestLayout();
        }
    };

    private CardFlipAnimationController.OnFlipAnimationFinishedListener
        mOnHideFlipAnimationFinishedListener = new CardFlipAnimationController.OnFlipAnimationFinishedListener() {
        @Override
        public void onAnimationFinished() {
            // Only the state is reset, which allows the next show flip.
            mViewState = ViewState.PROVIDERS;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gating request is handled; any result other than RESULT_OK finishes with
        // mInProgress still true, so onDestroy cancels the process.
        switch (requestCode) {
            case REQUEST_LOGIN_GATING:
                if (resultCode == RESULT_OK) {
                    mAdobePass.startAuthentication(mAnalyticsSection);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always ends the whole flow with RESULT_LOGIN_CANCELED instead of popping fragment
        // back stack entries.
        onProcessCancelled();
    }
}
