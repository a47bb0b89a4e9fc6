/*
 * Runs the AdobePass sign-in or sign-out flow as a dialog-style screen, choosing the mode from an
 * intent extra and reporting a login result code back to the caller. On a fresh start onCreate
 * picks a layout by device class, registers a UI client with the shared AdobePassAgent, and starts
 * authentication (optionally after a gating activity) or deauthentication; the agent then drives
 * the screen through that client by delivering its provider list, asking for web login or logout
 * pages, and reporting success or failure. Alongside this a loader fetches the app's own MVPD list
 * and feeds it to the two provider-picking fragments. Those fragments sit on the two faces of a
 * card, front frag_area and back frag_area_back, and a card-flip animation moves between them
 * under the mViewState guard. mInProgress decides whether finishing the activity also cancels the
 * agent's process, and the Adobe providers, selected provider and card face are saved so a
 * recreated activity can rebuild the same screen.
 */
package com.alsania.watcher.adobepass.authentication;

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
import com.torlator.awe.adobepass.authentication.APLoginLogoutFragment;
import com.torlator.awe.adobepass.authentication.AdobePassLoginUIClient;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.api.adapter.MvpdListApiAdapter;
import com.torlator.awe.api.endpoint.MvpdEndpoint;
import com.torlator.awe.api.loader.MvpdLoader;
import com.torlator.awe.api.loader.callbacks.MvpdLoaderCallbacks;
import com.torlator.awe.auth.MvpdConfiguration;
import com.torlator.awe.auth.authentication.AuthenticationAgent;
import com.torlator.awe.auth.authorization.AuthorizationError;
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
import com.torlator.log.Logger;
import com.torlator.service.ReachabilityService;
import com.alsania.watcher.R;
import com.alsania.watcher.adobepass.authorization.SNIAPWelcomeFragment;
import com.alsania.watcher.preview.PreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for APLoginLogoutFragment, so the web sign-in or sign-out page it hosts
 * reports back to this activity.
 */
public class SNIAPAuthenticationActivity extends AweActivity implements APLoginLogoutFragment.APLoginFragmentListener {

    private static final Logger LOGGER = new Logger(SNIAPAuthenticationActivity.class);

    private static final String EXTRA_ANALYTICS_SECTION = "analytics_section";
    /**
     * Intent extra key whose int value is EXTRA_ACTION_LOGIN or EXTRA_ACTION_LOGOUT; onCreate
     * reads it with a default of -1 and finishes when it is missing.
     */
    private static final String EXTRA_ACTION = "action_login";
    // values mapped to EXTRA_ACTION
    private static final int EXTRA_ACTION_LOGIN = 1;
    private static final int EXTRA_ACTION_LOGOUT = 2;
    /**
     * Request code for GatingActivity, matched in onActivityResult; it shares the value 2 with
     * EXTRA_ACTION_LOGOUT, but the two are used in separate places and never compared with each
     * other.
     */
    private static final int REQUEST_LOGIN_GATING = 2;

    /**
     * Loader id for the MVPD list; reusing the same id lets initLoader reconnect to an existing
     * loader after the activity is recreated.
     */
    private static final int LOADER_MVPD = 333;

    /**
     * Fragment tags, used to find fragments again after recreation and in onAttachFragment to
     * decide which listener a fragment gets.
     */
    private static final String FRAG_WELCOME = "frag_welcome";
    private static final String FRAG_CHOOSE_PROVIDER = "frag_choose_provider";
    private static final String FRAG_PROVIDER_NOT_LISTED = "frag_prov_not_listed";
    private static final String FRAG_LOGIN = "frag_login";
    /**
     * Dialog tags; mErrorDialogListener compares against these to decide whether the OK button
     * cancels the flow.
     */
    private static final String FRAG_DIALOG_LOGIN_FAILURE = "frag_dialog_login_failure";
    private static final String FRAG_DIALOG_NOT_AUTHORIZED = "frag_dialog_not_auth";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_ADOBE_PROVIDERS = "adobe_providers";
    private static final String STATE_SELECTED_PROVIDER = "selected_provider";
    private static final String STATE_CARD_BACK_SHOWING = "card_back_showing";

    private AdobePassAgent mAdobePass;

    /**
     * Provider list delivered by the agent through displayProviderDialog; it stays null until
     * then, unless it is restored from saved state.
     */
    private ArrayList<Mvpd> mAdobeProviders;
    /**
     * Set in the loader's onComplete; both tier fields end up referring to the same list object as
     * mMvpds.
     */
    private ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> mAweProvidersTierOne;
    private ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> mAweProvidersTierTwo;
    /**
     * An error Maybe means no provider has been chosen yet, so every read checks isPresent before
     * calling getObject.
     */
    private Maybe<AdobePassMvpd, Void> mSelectedProvider = Maybe.error(null);
    /**
     * Created once in initMvpdLoading and handed to the loader callbacks, which clear and refill
     * this same list in place.
     */
    private ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd> mMvpds;

    private String mAnalyticsSection;

    // views
    private SNIAPWelcomeFragment mWelcomeFrag;
    private SNIAPChooseProviderFragment mChooseProviderFrag;
    private SNIAPProviderNotListedFragment mProviderNotListedFrag;
    private View mDialogContainer;

    /**
     * True while the back face (the provider-not-listed list) is shown or is flipping into view;
     * it is set at the start of a flip so that a state save taken mid-animation restores the right
     * face.
     */
    private boolean mCardBackShowing;
    /**
     * One of EXTRA_ACTION_LOGIN or EXTRA_ACTION_LOGOUT, or -1 when the extra was missing; it
     * decides how onLoginOrLogoutSuccess completes the flow.
     */
    private int mAction;
    /**
     * True from the start of an agent process until a login or logout completes; while it is true,
     * finishing the activity makes onDestroy cancel the agent process.
     */
    protected boolean mInProgress = false;

    /**
     * Taps on the dimmed area outside the fake dialog cancel the whole flow, the same way the Back
     * key does.
     */
    private View.OnClickListener mDialogContainerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onProcessCancelled();
        }
    };

    /**
     * Callbacks the AdobePassAgent invokes once it is registered in onCreate; it is removed again
     * in onDestroy.
     */
    private AdobePassLoginUIClient mAdobePassLoginUIClient = new AdobePassLoginUIClient() {
        @Override
        public void displayProviderDialog(ArrayList<Mvpd> mvpds) {
            LOGGER.v("displayProviderDialog");
            onAdobeProvidersDelivered(mvpds);
            // since this is the last thing to be provided we will show
            // the welcome screen
            showWelcomeFragment();
        }

        @Override
        public void navigateToUrl(String url, boolean isForLoggingOut) {
            LOGGER.v("navigateToUrl: " + url);
            try {
                // Parsing serves only as a check and the Uri is thrown away; a RuntimeException
                // shows the login-failure dialog and no fragment is created.
                Uri.parse(url);
            } catch (RuntimeException re) {
                LOGGER.w("Got a bad url back from AdobePass: " + url);
                DialogFragment dialog = SimpleDialogFragment
                        .newInstance(R.string.login_failure_title,
                                R.string.login_failure, R.string.ok);
                dialog.show(getSupportFragmentManager(),
                        FRAG_DIALOG_LOGIN_FAILURE);
                return;
            }

            // At most one web page is kept under FRAG_LOGIN at a time, so an existing one decides
            // the branch: a logout request replaces it, and a login request is dropped.
            Fragment existingFrag = getSupportFragmentManager()
                    .findFragmentByTag(FRAG_LOGIN);
            if (existingFrag == null) {
                // no login/logout fragment
                createAndAddLoginFragment(url, isForLoggingOut);
            } else {
                // a login/logout fragment exists
                if (isForLoggingOut) {
                    // replace it with a logout fragment
                    LOGGER.v("pulling login framgnet and starting logout fragment");
                    // The old fragment is removed in its own commit before the logout fragment is
                    // added under the same tag, so the two never sit under FRAG_LOGIN at once.
                    getSupportFragmentManager().beginTransaction().remove(existingFrag).commit();
                    createAndAddLoginFragment(url, true);
                } else {
                    // a login fragment already exists, so this url is ignored
                    LOGGER.w("got an unexpected navigateToUrl");
                }
            }
        }

        // Adds the web page fragment. A logout page goes straight into frag_area with no back
        // stack entry, while a login page replaces whichever provider list is on the visible card
        // face.
        private void createAndAddLoginFragment(String url, boolean isForLoggingOut) {
            if (isForLoggingOut) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frag_area, APLoginLogoutFragment.newLogoutInstance(url),
                                FRAG_LOGIN)
                        .commit();
            } else {
                // our state machine is a little complicated but this net of code allows us to replace and back navigate
                // to both AP web view states
                APLoginLogoutFragment loginFragment = APLoginLogoutFragment.newInstance(url);
                Fragment fragToRemove;
                // When the back face is showing, the login page replaces the not-listed fragment
                // inside frag_area_back; otherwise it replaces the choose-provider fragment inside
                // frag_area.
                if (mCardBackShowing) {
                    fragToRemove = mProviderNotListedFrag;
                } else {
                    fragToRemove = mChooseProviderFrag;
                }
                int layoutId;
                if (mCardBackShowing) {
                    layoutId = R.id.frag_area_back;
                } else {
                    layoutId = R.id.frag_area;
                }

                // The add, the remove and the slide animation are recorded as one back stack entry
                // named FRAG_LOGIN, so popping it brings back the provider list that was on that
                // face.
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                        .add(layoutId, loginFragment, FRAG_LOGIN)
                        .remove(fragToRemove)
                        .addToBackStack(FRAG_LOGIN)
                        .commit();

                Bundle vars = new Bundle();
                Analytics.setPageLevelVars(vars);
                vars.putString("AWEAnalyticsTitle", "Provider Sign-In");
                vars.putString("AWEAnalyticsAuthenticationSignIn", "true");
                vars.putString("AWEAnalyticsContentHub", "ADOBE PASS");
                vars.putString("AWEAnalyticsAuthenticationMVPD",
                        (mSelectedProvider.isPresent() ? mSelectedProvider.getObject().getName() : ""));
                Analytics.post(Analytics.PASS_PAGE_SIGN_IN, vars);
            }
        }

        @Override
        public void loginComplete(boolean alreadyLoggedIn) {
            // alreadyLoggedIn picks the toast text, but both cases finish with
            // RESULT_LOGIN_SUCCESS.
            String message = alreadyLoggedIn ?
                    getString(R.string.already_logged_in) :
                    getString(R.string.login_success);
            Toast.makeText(SNIAPAuthenticationActivity.this, message, Toast.LENGTH_LONG).show();
            // Cleared before finish() so that onDestroy does not cancel the agent process or wipe
            // the MVPD configuration that was just stored.
            mInProgress = false;
            // Result code for a finished login; onProcessCancelled returns RESULT_LOGIN_CANCELED instead.
            setResult(AuthenticationAgent.RESULT_LOGIN_SUCCESS);
            finish();
        }

        @Override
        public void loginFailed(AuthorizationError aerror) {
            LOGGER.v("loginFailed()");
            // display the resource error
            String okString = getResources().getString(R.string.ok);
            // The dialog has an empty title and uses the agent's mapped error detail as its
            // message. Its OK button goes to mErrorDialogListener, which cancels the flow because
            // this tag is in the list it checks.
            SimpleDialogFragment dialog = SimpleDialogFragment
                    .newInstance("", aerror.mappedErrorDetail, okString);
            dialog.setManualListener(mErrorDialogListener);
            dialog.show(getSupportFragmentManager(), FRAG_DIALOG_NOT_AUTHORIZED);
            // The stored advertising key, error mappings and logo URL are cleared right away, not
            // when the dialog is dismissed.
            deleteLoggedInLogoURL();
        }

    };

    /**
     * Only the positive button reacts, and only for the three listed tags; every other dialog and
     * every negative click is ignored.
     */
    private SimpleDialogFragment.SimpleDialogListener2 mErrorDialogListener = new SimpleDialogFragment.SimpleDialogListener2() {
        @Override
        public void onDialogClickPositiveButton(
                String dialogFragmentTag, SimpleDialogFragment dialogFragment) {
            if (FRAG_PROVIDER_NOT_LISTED.equals(dialogFragmentTag)
                    || FRAG_DIALOG_LOGIN_FAILURE.equals(dialogFragmentTag)
                    || FRAG_DIALOG_NOT_AUTHORIZED.equals(dialogFragmentTag)) {
                onProcessCancelled();
            }
        }

        @Override
        public void onDialogClickNegativeButton(
                String dialogFragmentTag, SimpleDialogFragment dialogFragment) {
        } // do nothing

    };

    /**
     * Set to true by the loader callbacks when the MVPD list loads successfully.
     */
    private ObservableState mMvpdLoadComplete = new ObservableState();

    private SNIAPWelcomeFragment.OnWelcomeActionListener mWelcomeActionListener =
            new SNIAPWelcomeFragment.OnWelcomeActionListener() {
                @Override
                public void onWelcomeAction(SNIAPWelcomeFragment.Action action) {
                    switch (action) {
                        // Moves from the welcome screen to provider selection; this also puts the
                        // not-listed fragment onto the back face so a later flip has content
                        // there.
                        case CONTINUE: {
                            // They clicked continue, let's go
                            // Show the provider selection UI with the Adobe list
                            showChooseProviderFragment(mAdobeProviders);
                        }
                        break;

                        case FREE_PREVIEW:
                            showFreePreview();
                            break;

                        case CANCEL:
                            onProcessCancelled();
                            break;
                    }
                }
            };

    /**
     * Notifies the agent, returns RESULT_LOGIN_CANCELED and finishes. mInProgress is left
     * unchanged, so while it is true onDestroy also clears the stored MVPD configuration.
     */
    protected void onProcessCancelled() {
        mAdobePass.onProcessCancelled();
        setResult(AuthenticationAgent.RESULT_LOGIN_CANCELED);
        finish();
    }

    /**
     * Front-face actions: open the full list by flipping the card, pick a provider, or leave for
     * the free preview.
     */
    private SNIAPChooseProviderFragment.OnChooseProviderActionListener
            mChooseProviderActionListener = new SNIAPChooseProviderFragment.OnChooseProviderActionListener() {
            @Override
            public void onClickProviderNotListed() {
                showProviderNotListedFragment();
            }

            @Override
            public void onProviderSelected(AdobePassMvpd provider) {
                setSelectedProvider(provider);
            }

            @Override
            public void onClickFreePreview() {
                showFreePreview();
            }
        };

    /**
     * Back-face actions; onCancel flips back only when the back face is actually showing.
     */
    private SNIAPProviderNotListedFragment.OnProviderNotListedActionListener mProviderNotListedActionListener =
        new SNIAPProviderNotListedFragment.OnProviderNotListedActionListener() {
            @Override
            public void onCancel() {
                // Without this check a cancel from an already-front state would reach
                // hideProviderNotListedFragment, which would then ignore it anyway because of its
                // view-state guard.
                if (mCardBackShowing) {
                    hideProviderNotListedFragment();
                }
            }

            @Override
            public void onProviderSelected(AdobePassMvpd provider) {
                setSelectedProvider(provider);
            }

            @Override
            public void onClickFreePreview() {
                showFreePreview();
            }
        };

    /**
     * Build a login intent.
     *
     * @param context         {@link android.content.Context} to use to build the intent.
     * @param analyticsSection analytics section the login was started from.
     * @return An intent which can be used to start this Activity and start the login process.
     */
    public static Intent getLoginIntent(Context context, String analyticsSection) {
        // The analytics section may be null; onCreate replaces a null or empty value with
        // "UNKNOWN".
        Intent intent = new Intent(context, SNIAPAuthenticationActivity.class);
        intent.putExtra(EXTRA_ACTION, EXTRA_ACTION_LOGIN);
        intent.putExtra(EXTRA_ANALYTICS_SECTION, analyticsSection);
        return intent;
    }

    /**
     * Build a logout intent.
     *
     * @param context {@link android.content.Context} to use to build the intent.
     * @param analyticsSection analytics section the logout was started from.
     * @return An intent which can be used to start this Activity and start the logout process.
     */
    public static Intent getLogoutIntent(Context context, String analyticsSection) {
        Intent intent = new Intent(context, SNIAPAuthenticationActivity.class);
        intent.putExtra(EXTRA_ANALYTICS_SECTION, analyticsSection);
        intent.putExtra(EXTRA_ACTION, EXTRA_ACTION_LOGOUT);
        return intent;
    }

    //region Activity Lifecycle

    private enum ViewState {
        /**
         * ANIMATING blocks both flip methods, so a second tap during an animation cannot start
         * another flip.
         */
        ANIMATING,
        PROVIDERS,
        PROVIDER_NOT_LISTED,
    }

    // default to showing the provider list
    private ViewState mViewState = ViewState.PROVIDERS;

    private CardFlipAnimationController.OnFlipAnimationFinishedListener mOnShowFlipAnimationFinishedListener
            = new CardFlipAnimationController.OnFlipAnimationFinishedListener() {
        @Override
        public void onAnimationFinished() {
            // The back face becomes the settled state only once the flip has ended, which lets
            // hideProviderNotListedFragment accept requests again.
            mViewState = ViewState.PROVIDER_NOT_LISTED;
            // after the animation finishes, collapse the card front and show the back
            View pswv = findViewById(R.id.frag_area);
            // GONE takes the front out of the layout, so the back face no longer shares space with
            // the hidden front.
            pswv.setVisibility(View.GONE);
            pswv.requestLayout();
            View backView = findViewById(R.id.frag_area_back);
            backView.setVisibility(View.VISIBLE);
            backView.requestLayout();
        }
    };

    private CardFlipAnimationController.OnFlipAnimationFinishedListener mOnHideFlipAnimationFinishedListener
            = new CardFlipAnimationController.OnFlipAnimationFinishedListener() {
        @Override
        public void onAnimationFinished() {
            // Only the state is reset here; view visibility is not changed by this listener.
            mViewState = ViewState.PROVIDERS;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOGGER.vFormat("[onCreate] savedInstanceState=%s", savedInstanceState);
        super.onCreate(savedInstanceState);

        IocContainer container = IocContainerManager.getInstance().getIocContainer();
        DeviceClass deviceClass = container.get(DeviceClass.class);
        // Phones use auth_activity_phone, and both seven-inch and larger tablets use
        // auth_activity.
        switch (deviceClass) {
            case PHONE_LOW:
            case PHONE_HIGH:
                setContentView(R.layout.auth_activity_phone);
                break;

            case TABLET_7_LOW:
            case TABLET_7_HIGH:
                setContentView(R.layout.auth_activity);
                break;

            case TABLET_LOW:
            case TABLET_HIGH:
                setContentView(R.layout.auth_activity);
                break;
        }

        mAdobePass = IocContainerManager.getInstance().getIocContainer().get(AdobePassAgent.class);
        // Registered before the fragments are initialised, and removed in onDestroy whether or not
        // the activity is finishing.
        mAdobePass.registerClient(mAdobePassLoginUIClient);

        mAnalyticsSection = getIntent().getStringExtra(EXTRA_ANALYTICS_SECTION);
        LOGGER.v("[onCreate] analyticsSection: " + mAnalyticsSection);

        // A missing or empty section becomes "UNKNOWN" so that analytics and PreviewActivity
        // always receive a value.
        if (mAnalyticsSection == null || TextUtils.isEmpty(mAnalyticsSection)) {
            LOGGER.w("AnalyticsSection not sent!");
            mAnalyticsSection = "UNKNOWN";
        }
        mAction = getIntent().getIntExtra(EXTRA_ACTION, -1);
        // finish() does not return early, so the rest of onCreate still runs and a layout must
        // exist for the findViewById calls below.
        if (mAction == -1) {
            LOGGER.w("no EXTRA_ACTION provided");
            finish();
        }
        // The agent process starts only on a fresh launch; after recreation the existing flow and
        // mInProgress are taken from saved state.
        if (savedInstanceState == null) {
            // start the desired adobe pass process
            if (mAction == EXTRA_ACTION_LOGIN) {
                GatingConfig gatingConfig = container.get(GatingConfig.class);
                boolean gatingEnabled = gatingConfig.isGatingEnabled();
                // With gating on, startAuthentication is put off until GatingActivity returns
                // RESULT_OK in onActivityResult.
                if (gatingEnabled) {
                    Intent gatingIntent = new Intent(this, GatingActivity.class);
                    startActivityForResult(gatingIntent, REQUEST_LOGIN_GATING);
                } else {
                    mAdobePass.startAuthentication(mAnalyticsSection);
                }
            } else {
                // Any action other than login, including an unknown positive value, starts
                // deauthentication.
                mAdobePass.startDeauthentication();
            }
            // While true, finishing the activity cancels the agent process; see onDestroy.
            mInProgress = true;
        } else {
            LOGGER.v("restoring providers list");
            // in this case the adobepass agent has retrieved the list of providers
            // and delivered it to us
            mInProgress = savedInstanceState.getBoolean("mInProgress");
            // This is null when the agent had not delivered providers before the state was saved;
            // initFragments then skips pushing them.
            mAdobeProviders = (ArrayList<Mvpd>) savedInstanceState.getSerializable(STATE_ADOBE_PROVIDERS);
        }

        // The layout must contain outside_fake_dialog, frag_area and frag_area_back, because this
        // method and the flip code look them up without null checks.
        mDialogContainer = findViewById(R.id.outside_fake_dialog);
        mDialogContainer.setOnClickListener(mDialogContainerOnClickListener);

        initFragments();
        initMvpdLoading();

        // When the activity is rebuilt with the back face up, the views are set straight to their
        // final visibility without animating.
        mCardBackShowing = savedInstanceState == null ? false : savedInstanceState.getBoolean(STATE_CARD_BACK_SHOWING, false);
        LOGGER.v("mCardBackShowing = " + mCardBackShowing);
        if (mCardBackShowing) {
            mViewState = ViewState.PROVIDER_NOT_LISTED;
            findViewById(R.id.frag_area).setVisibility(View.GONE);
            findViewById(R.id.frag_area_back).setVisibility(View.VISIBLE);
        }

        if (savedInstanceState != null) {
            // get the selected provider if it is stored
            AdobePassMvpd savedProvider = (AdobePassMvpd) savedInstanceState.getSerializable(STATE_SELECTED_PROVIDER);
            if (savedProvider != null) {
                mSelectedProvider = Maybe.object(savedProvider);
            }
        }
    }

    @Override
    protected void onResume() {
        // Called after onCreate on recreation; here the front is set to INVISIBLE, while the flip
        // listener and onCreate use GONE.
        LOGGER.i("[onResume] mCardBackShowing=", mCardBackShowing);
        super.onResume();
        if (mCardBackShowing) {
            LOGGER.v("hiding card front.");
            // if the card back is showing, we need to ensure that the front is hidden
            findViewById(R.id.frag_area).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mInProgress", mInProgress);
        // Mvpd lists are stored with putSerializable, so the list and its elements must be
        // Serializable.
        outState.putSerializable(STATE_ADOBE_PROVIDERS, mAdobeProviders);
        outState.putBoolean(STATE_CARD_BACK_SHOWING, mCardBackShowing);
        // The key is written only when a provider exists, which is why onCreate null-checks it
        // before wrapping it in Maybe.object.
        if (mSelectedProvider.isPresent()) {
            outState.putSerializable(STATE_SELECTED_PROVIDER, mSelectedProvider.getObject());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fade out instead of the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        LOGGER.v("onDestroy");
        super.onDestroy();
        // Finishing with mInProgress still true cancels the agent process and clears the stored
        // MVPD values; a recreated activity carries the flow on.
        if (mInProgress && isFinishing()) {
            // Covers Back, an outside tap, the free preview and gating refusal, since none of
            // these clears mInProgress before finishing.
            mAdobePass.onProcessCancelled();
            deleteLoggedInLogoURL();
        }
        // Removed even on a configuration change; the new instance registers its own client in
        // onCreate.
        mAdobePass.removeClient(mAdobePassLoginUIClient);
    }

    @Override
    public void onBackPressed() {
        // Cancel the process.
        onProcessCancelled();
    }

    /**
     * Records the choice, posts the selection analytics, and passes the provider's name to the
     * agent.
     */
    private void setSelectedProvider(AdobePassMvpd provider) {
        mSelectedProvider = Maybe.object(provider);
        if (mSelectedProvider.isPresent()) {
            LOGGER.v("onProviderSelected: " + mSelectedProvider.getObject().getName());
            Bundle vars = new Bundle();
            Analytics.setPageLevelVars(vars);
            vars.putString("AWEAnalyticsAuthenticationSelected", "true");
            vars.putString("AWEAnalyticsAuthenticationMVPD", mSelectedProvider.getObject().getName());
            vars.putString("AWEAnalyticsContentHub", "ADOBE PASS");
            Analytics.post(Analytics.PASS_AUTHENTICATE_SELECTED, vars);
            mAdobePass.onProviderSelected(mSelectedProvider.getObject().getName());
        }
    }

    /**
     * Login and logout complete differently. For login the MVPD configuration is stored before the
     * agent is told, and the activity stays open until the agent calls loginComplete. For logout
     * it finishes right here.
     */
    @Override
    public void onLoginOrLogoutSuccess() {
        // the user has successfully logged in to a web page
        // so now we can ask AdobePass for the deets
        if (mAction == EXTRA_ACTION_LOGIN) {
            setLoggedInLogoURL();
            mAdobePass.onLoginSuccess();
        } else {
            mAdobePass.onLogoutSuccess();
            Toast.makeText(this, getString(R.string.logout_success), Toast.LENGTH_LONG).show();
            deleteLoggedInLogoURL();
            // Cleared before finish() so that onDestroy does not report the completed logout as
            // cancelled.
            mInProgress = false;
            finish();
        }
    }

    /**
     * Stores the selected provider's advertising key, error mappings and a logo URL chosen by
     * device class; it does nothing when no provider is selected.
     */
    private void setLoggedInLogoURL() {
        if (mSelectedProvider.isPresent()) {
            AdobePassMvpd pm = mSelectedProvider.getObject();
            MvpdConfiguration config = (MvpdConfiguration) getAweApplication().getConfiguration(MvpdConfiguration.CONFIG_KEY);
            config.setValue(MvpdConfiguration.MVPD_AD_KEY, pm.getAdvertisingKey());
            config.setValue(MvpdConfiguration.MVPD_ERROR_MAPPINGS, pm.getErrorMappings());
            // Choose the appropriate logged in logo depending on what device we're on.
            switch (getAweApplication().getDeviceClass()) {
                case PHONE_LOW:
                    config.setValue(MvpdConfiguration.MVPD_LOGGED_IN_LOGO_URL,
                            pm.getImages().get(MvpdImageType.LOGGED_IN_PHONE).getObject());
                    break;
                case TABLET_LOW:
                    config.setValue(MvpdConfiguration.MVPD_LOGGED_IN_LOGO_URL,
                            pm.getImages().get(MvpdImageType.LOGGED_IN_TABLET).getObject());
                    break;
                case TABLET_HIGH:
                    config.setValue(MvpdConfiguration.MVPD_LOGGED_IN_LOGO_URL,
                            pm.getImages().get(MvpdImageType.LOGGED_IN_TABLET_2X).getObject());
                    break;
                case PHONE_HIGH:
                case TABLET_7_LOW:
                case TABLET_7_HIGH:
                default:
                    config.setValue(MvpdConfiguration.MVPD_LOGGED_IN_LOGO_URL,
                            pm.getImages().get(MvpdImageType.LOGGED_IN_PHONE_2X).getObject());
                    break;
            }
        }
    }

    /**
     * Clears the three values that setLoggedInLogoURL writes, then invalidates the options menu so
     * it is rebuilt.
     */
    private void deleteLoggedInLogoURL() {
        MvpdConfiguration config = (MvpdConfiguration) getAweApplication().getConfiguration(MvpdConfiguration.CONFIG_KEY);
        config.setValue(MvpdConfiguration.MVPD_AD_KEY, null);
        config.setValue(MvpdConfiguration.MVPD_ERROR_MAPPINGS, null);
        config.setValue(MvpdConfiguration.MVPD_LOGGED_IN_LOGO_URL, null);
        invalidateOptionsMenu();
    }

    @Override
    public void onLoginFailed() {
        // Posts the failure analytics and finishes. mInProgress stays true, so onDestroy also
        // cancels the agent process and clears the MVPD configuration.
        Bundle vars = new Bundle();
        Analytics.setPageLevelVars(vars);
        vars.putString("AWEAnalyticsAuthenticationAuthenFail", "true");
        vars.putString("AWEAnalyticsContentHub", mAnalyticsSection);
        vars.putString("AWEAnalyticsAuthenticationMVPD", mSelectedProvider.isPresent()
                ? mSelectedProvider.getObject().getName() : "");
        vars.putString("AWEAnalyticsAuthenticationAuthen", "Not Authenticated");
        vars.putString("AWEAnalyticsContentHub", "ADOBE PASS");
        Analytics.post(Analytics.PASS_AUTHENTICATE_FAIL, vars);
        finish();
    }

    //endregion

    //region MVPD Data Loading

    private void initMvpdLoading() {
        // The mMvpds list is created only once per instance and kept, because the callbacks fill
        // that exact object.
        LOGGER.v("initMvpdLoading");
        if (mMvpds == null) {
            mMvpds = new ArrayList<>();
        }
        IocContainer container = IocContainerManager.getInstance().getIocContainer();
        MvpdEndpoint endpoint = container.get(MvpdEndpoint.class);
        MvpdListApiAdapter adapter = container.get(MvpdListApiAdapter.class);
        MvpdRequest request = new MvpdRequest();
        MvpdLoaderCallbacksImpl callbacks = new MvpdLoaderCallbacksImpl(
                this, request, endpoint, adapter, mMvpdLoadComplete, mMvpds);
        // If a loader with this id already exists, for example after rotation, initLoader reuses
        // it with the new callbacks and does not start a fresh load.
        getSupportLoaderManager().initLoader(LOADER_MVPD, null, callbacks);
    }

    /**
     * Saves the list and passes it to both provider fragments, so the front and back faces show
     * the same Adobe providers.
     */
    private void onAdobeProvidersDelivered(ArrayList<Mvpd> result) {
        LOGGER.v("Adobe Providers Delivered");
        mAdobeProviders = result;
        mChooseProviderFrag.updateAdobeProviders(mAdobeProviders);
        mProviderNotListedFrag.updateAdobeProviders(mAdobeProviders);
    }

    //endregion

    //region Fragments

    private void initFragments() {
        // Fragments the FragmentManager restored are found by tag and reused, and new instances
        // are created only when none is found; restored Adobe providers are pushed to them right
        // away.
        LOGGER.v("initializing fragments.");
        mWelcomeFrag = (SNIAPWelcomeFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAG_WELCOME);
        if (mWelcomeFrag == null) {
            mWelcomeFrag = SNIAPWelcomeFragment.newInstance();
        }
        mChooseProviderFrag = (SNIAPChooseProviderFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAG_CHOOSE_PROVIDER);
        if (mChooseProviderFrag == null) {
            mChooseProviderFrag = SNIAPChooseProviderFragment.newInstance();
        }
        mProviderNotListedFrag = (SNIAPProviderNotListedFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAG_PROVIDER_NOT_LISTED);
        if (mProviderNotListedFrag == null) {
            mProviderNotListedFrag = SNIAPProviderNotListedFragment.newInstance();
        }

        if (mAdobeProviders != null) {
            LOGGER.v("found existing providers, delivering");
            mChooseProviderFrag.updateAdobeProviders(mAdobeProviders);
            mProviderNotListedFrag.updateAdobeProviders(mAdobeProviders);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Listeners are attached whenever a tagged fragment attaches, including restored ones,
        // because listener objects do not survive recreation.
        if (fragment.getTag().equals(FRAG_WELCOME)) {
            ((SNIAPWelcomeFragment) fragment).setOnActionListener(mWelcomeActionListener);

        } else if (fragment.getTag().equals(FRAG_CHOOSE_PROVIDER)) {
            ((SNIAPChooseProviderFragment) fragment).setOnActionListener(mChooseProviderActionListener);

        } else if (fragment.getTag().equals(FRAG_PROVIDER_NOT_LISTED)) {
            ((SNIAPProviderNotListedFragment) fragment).setActionListener(mProviderNotListedActionListener);
        }
    }

    /**
     * The isAdded guard keeps a repeated provider delivery from replacing an already visible
     * welcome screen.
     */
    protected void showWelcomeFragment() {
        LOGGER.v("[showWelcomeFragment]");
        if (!mWelcomeFrag.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frag_area, mWelcomeFrag, FRAG_WELCOME)
                    .commit();
        }
    }

    /**
     * The parameter is not read; the fragments already receive the provider list through
     * updateAdobeProviders.
     */
    protected void showChooseProviderFragment(ArrayList<Mvpd> mAdobeProviders) {
        // The welcome fragment is replaced on the front face with a back stack entry, while the
        // back face receives the not-listed fragment without one; each step is skipped if its
        // fragment is already added.
        if (!mChooseProviderFrag.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                    .replace(R.id.frag_area, mChooseProviderFrag, FRAG_CHOOSE_PROVIDER)
                    .remove(mWelcomeFrag)
                    .addToBackStack(FRAG_CHOOSE_PROVIDER)
                    .commit();
        }
        if (!mProviderNotListedFrag.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frag_area_back, mProviderNotListedFrag,
                            FRAG_PROVIDER_NOT_LISTED)
                    .commit();
        }

    }

    /**
     * Hands off to PreviewActivity and finishes without setting a result; mInProgress is still
     * true, so onDestroy cancels the agent process.
     */
    private void showFreePreview() {
        LOGGER.v("[showFreePreview]");
        Intent intent = PreviewActivity.newIntent(this, mAnalyticsSection);
        startActivity(intent);
        finish();
    }

    protected void showProviderNotListedFragment() {
        LOGGER.v("[showProviderNotListedFragment] mViewState=" + mViewState);
        // A flip starts only from the settled PROVIDERS state; ANIMATING or PROVIDER_NOT_LISTED
        // ignore the request.
        if (mViewState == ViewState.PROVIDERS) {
            mViewState = ViewState.ANIMATING;
            mCardBackShowing = true;
            int duration = getResources().getInteger(R.integer.auth_default_animation_speed);

            View cardFront = findViewById(R.id.frag_area);
            View cardBack = findViewById(R.id.frag_area_back);

            // frag_area is the front face and frag_area_back the back face, and the flip runs
            // forward around the Y axis.
            new CardFlipAnimationController.Builder(cardFront, cardBack)
                    .direction(CardFlipAnimationController.FlipDirection.FORWARD)
                    .axis(CardFlipAnimationController.FlipAxis.Y)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .duration(duration)
                    .animationFinishedListener(mOnShowFlipAnimationFinishedListener)
                    .build().startFlipAnimation();

            Bundle vars = new Bundle();
            Analytics.setPageLevelVars(vars);
            vars.putString("AWEAnalyticsTitle", "Open MVPD Selector Full List");
            vars.putString("AWEAnalyticsAuthenticationMVPDSelectorFull", "true");
            vars.putString("AWEAnalyticsAuthenticationNetwork", "");
            vars.putString("AWEAnalyticsContentHub", "ADOBE PASS");
            Analytics.post(Analytics.PASS_PAGE_SELECTOR_FULL, vars);
        }
    }

    private void hideProviderNotListedFragment() {
        LOGGER.e("[hideProviderNotListedFragment] mViewState=" + mViewState);
        // This reverses showProviderNotListedFragment: the back area is passed as the front view
        // and the flip runs BACKWARD.
        if (mViewState == ViewState.PROVIDER_NOT_LISTED) {
            mViewState = ViewState.ANIMATING;
            mCardBackShowing = false;
            int duration = getResources().getInteger(R.integer.auth_default_animation_speed);
            // The roles are swapped on purpose, because the face now visible is frag_area_back.
            View cardFront = findViewById(R.id.frag_area_back);
            View cardBack = findViewById(R.id.frag_area);

            new CardFlipAnimationController.Builder(cardFront, cardBack)
                    .direction(CardFlipAnimationController.FlipDirection.BACKWARD)
                    .axis(CardFlipAnimationController.FlipAxis.Y)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .duration(duration)
                    .animationFinishedListener(mOnHideFlipAnimationFinishedListener)
                    .build().startFlipAnimation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gating request is handled. RESULT_OK starts authentication; any other result
        // finishes, and onDestroy then cancels the agent process because mInProgress is still
        // true.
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

    //endregion

    private class MvpdLoaderCallbacksImpl extends MvpdLoaderCallbacks {
        /**
         * The state flag and the list are the activity's own objects passed in through the
         * constructor, so the updates made here land directly in activity fields.
         */
        private ObservableState mState;
        private List<com.torlator.awe.data.entity.mvpd.Mvpd> mMvpdList;

        public MvpdLoaderCallbacksImpl(Context context, MvpdRequest request,
                                       MvpdEndpoint endpoint, MvpdListApiAdapter adapter,
                                       ObservableState mMvpdLoadComplete,
                                       List<com.torlator.awe.data.entity.mvpd.Mvpd>
                                               mvpds) {
            super(context, request, endpoint, adapter);
            mState = mMvpdLoadComplete;
            mMvpdList = mvpds;
        }

        @Override
        public void onReset(MvpdLoader loader) {
            // When the loader is reset, both fragments are given new empty lists so they stop
            // showing the old data.
            LOGGER.v("[MvpdLoaderCallbacksImpl.onReset]");
            mChooseProviderFrag.updateAweProviders(new ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>());
            mProviderNotListedFrag.updateAweProviders(new ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>());
        }

        @Override
        public void onComplete(MvpdLoader loader, boolean success,
                               AweResponse<List<com.torlator.awe.data.entity.mvpd.Mvpd>> data) {
            LOGGER.v("[[MvpdLoaderCallbacksImpl.onComplete]");
            // On success the shared list is refilled in place. The casts to ArrayList hold because
            // the list is mMvpds, which is created as an ArrayList in initMvpdLoading.
            if (success) {
                mState.set(true);
                LOGGER.v("MVPDs parsed: " + data.getData().getObject().size());
                mMvpdList.clear();
                mMvpdList.addAll(data.getData().getObject());
                mAweProvidersTierOne = (ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>) mMvpdList;
                mChooseProviderFrag.updateAweProviders(mAweProvidersTierOne);
                // Both fragments receive the same list object, the one already stored in tier one.
                mAweProvidersTierTwo = (ArrayList<com.torlator.awe.data.entity.mvpd.Mvpd>) mMvpdList;
                mProviderNotListedFrag.updateAweProviders(mAweProvidersTierTwo);
            } else {
                // On failure the fragments keep whatever lists they had, and ReachabilityService
                // is told about the problem.
                LOGGER.v("AweLoaderCallbacks: error");
                ReachabilityService.notifyOfProblem(SNIAPAuthenticationActivity.this);
            }
        }

        @Override
        public void onLoading(MvpdLoader loader) {
            LOGGER.v("[[MvpdLoaderCallbacksImpl.onLoading]");
        }
    }
}
