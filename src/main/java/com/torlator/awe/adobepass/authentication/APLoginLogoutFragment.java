package com.torlator.awe.adobepass.authentication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.awe.aweadobepassagent.R;
import com.torlator.awe.device.DeviceClass;
import com.torlator.dialogs.SimpleDialogFragment;

/**
 * Standard Fragment class for displaying a WebView for logging in a user by
 * directing them to their provider's web login page. This is displayed when
 * the user is logging in via the provider login page. Or a URL to log out
 * a user via a web flow. Shows a progress bar while web content is loading and
 * then a spinner once the login completion URL is hit.
 */
public class APLoginLogoutFragment extends APWebViewFragment {

  /**
   * Tag shared by every error dialog, so a new error can find and replace the one already showing.
   */
  protected static final String FRAG_ERROR_DIALOG = "frag_dialog";

  /**
   * Wait, in ms, between a completed page load and the success callback to the activity.
   */
  private static final long GET_AUTH_N_DELAY_MS = 2000;

  private static final String ARG_TARGET_URL = "argtarget";
  private static final String ARG_LOGOUT = "arglogout";

  private WebView mWebView;
  private ProgressBar mLoadingProgress;
  private ProgressBar mSpinner;

  private String mTargetUrl;
  private boolean mIsLogoutSession;

  private Handler mHandler;

  private WebViewClient mWebViewClient;

  private APLoginFragmentListener mAPLoginFragmentListener;

  /**
   * Receives page events from AdobePassWebViewClient, which was built with mTargetUrl.
   */
  private AdobePassWebViewClient.AdobePassWebPageEventListener mAdobePassEventListener =
      new AdobePassWebViewClient.AdobePassWebPageEventListener() {


    @Override
    public void onRedirectingUrl(String url) {
      // The login flow has completed, hide the web view and display the spinner
      // until the user is logged in
      hideWebViewAndSwitchToSpinner();
      // Restart rather than start, so repeated redirects move the deadline to 22 seconds after the
      // latest one and never queue two timeouts.
      restartTimeoutTimer();
    }

    @Override
    public void onLoadingFailed(AuthorizationError error) {
      showErrorDialog(error);
    }

    public void onLoadingCompleted() {
      // Success is reported after GET_AUTH_N_DELAY_MS, and the timeout is cancelled so no error
      // dialog follows.
      loginSucessful();
      stopTimeoutTimer();
    }
  };

  /**
   * Only ever posted through restartTimeoutTimer, which removes a pending copy first, so at most
   * one is queued.
   */
  protected Runnable mTimeoutRunnable = new Runnable() {

    @Override
    public void run() {
      // The provider website didn't respond in time, show a more generic error
      // message instead of all the specific error responses we get from the website
      onTimeout();
    }
  };

  /**
   * Interface definition for a callback to be invoked when a
   * fragment interaction occurs.
   */
  public static interface APLoginFragmentListener {

    /**
     * This method will be invoked when the login flow is completed
     * successfully. Note this doesn't indicate if the user is
     * authenticated or authorized just that the login has been
     * completed. It's then up to the implementer to check if they
     * are authorized.
     */
    void onLoginOrLogoutSuccess();

    /**
     * This method is invoked when the login flow has failed and the
     * user is incapable of continuing to the above success method
     * and thus will need to login again.
     */
    void onLoginFailed();


  }

  /**
   * Factory constructor for creating an APLoginLogoutFragment with the url
   * to load into the web view.
   * returns The newly created object instance.
   */
  public static APLoginLogoutFragment newInstance(String theUrl) {

    APLoginLogoutFragment frag = new APLoginLogoutFragment();

    Bundle args = new Bundle();

    args.putString(ARG_TARGET_URL, theUrl);
    frag.setArguments(args);

    return frag;
  }

  /**
   * Same as newInstance, but flags the session as a logout, which selects the logout layout.
   */
  public static APLoginLogoutFragment newLogoutInstance(String theUrl) {

    APLoginLogoutFragment frag = new APLoginLogoutFragment();

    Bundle args = new Bundle();

    args.putString(ARG_TARGET_URL, theUrl);
    args.putBoolean(ARG_LOGOUT, true);
    frag.setArguments(args);

    return frag;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      // Fails fast at attach when the host activity does not implement the listener.
      mAPLoginFragmentListener = (APLoginFragmentListener) activity;
    } catch (ClassCastException e) {
      throw new IllegalStateException("Activity must implement " +
          APLoginFragmentListener.class.getName());
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // The activity is referenced only while the fragment is attached.
    mAPLoginFragmentListener = null;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mHandler = new Handler();

    // No arguments is non-recoverable
    mTargetUrl = getArguments().getString(ARG_TARGET_URL);
    // getBoolean defaults to false, so an instance from newInstance is a login session.
    mIsLogoutSession = getArguments().getBoolean(ARG_LOGOUT);

    // Built once per fragment instance and reused if the view is recreated.
    mWebViewClient = new AdobePassWebViewClient(mAdobePassEventListener, mTargetUrl);
  }

  @SuppressLint("SetJavaScriptEnabled")
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    int layoutIdToInflate = getLayoutIdToInflate(mIsLogoutSession);

    ViewGroup theInflatedView = (ViewGroup) inflater.inflate(
        layoutIdToInflate, container, false);
    mLoadingProgress = (ProgressBar) theInflatedView.findViewById(R.id.progress);
    mSpinner = (ProgressBar) theInflatedView.findViewById(R.id.spinner);
    mWebView = (WebView) theInflatedView.findViewById(R.id.web_view);

    ImageView circle = (ImageView) theInflatedView.findViewById(R.id.auth_circle_unlock);
    if (circle != null) {
      circle.setImageResource(R.drawable.auth_circle_unlock_selected);
    }

    setupWebView(mWebView);

    // The URL is loaded only on first creation; with saved state it is not loaded again here.
    if (savedInstanceState == null) {
      mWebView.loadUrl(mTargetUrl);
    }

    return theInflatedView;
  }

  /**
   * Logout always uses one layout; login picks a phone or tablet layout from the device class.
   */
  protected int getLayoutIdToInflate(boolean isLogout) {
    int layoutId;

    if (isLogout) {
      layoutId = R.layout.auth_frag_logout;
    } else {
      DeviceClass deviceClass = DeviceClass.getCalculatedDeviceClass(getActivity());
      if (deviceClass.isPhone()) {
        layoutId = R.layout.auth_frag_login_phone;
      } else {
        layoutId = R.layout.auth_frag_login;
      }
    }

    return layoutId;
  }

  protected void setupWebView(WebView webView) {
    webView.setWebViewClient(mWebViewClient);
    webView.setBackgroundColor(Color.TRANSPARENT);

    WebSettings webSettings = webView.getSettings();
    // Form data is not stored; passwords are turned off only below API 18, where that setting
    // still applies.
    webSettings.setSaveFormData(false);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      webSettings.setSavePassword(false);
    }
  }

  protected void hideWebViewAndSwitchToSpinner() {
    mWebView.setVisibility(View.INVISIBLE);
    mSpinner.setVisibility(View.VISIBLE);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Stopping cancels the timeout; an error reaching showErrorDialog while not resumed is dropped
    // anyway.
    stopTimeoutTimer();
  }

  protected void restartTimeoutTimer() {
    mHandler.removeCallbacks(mTimeoutRunnable);
    // 22000 ms is 22 seconds, counted from the most recent redirect.
    mHandler.postDelayed(mTimeoutRunnable, 22000L);
  }

  protected void stopTimeoutTimer() {
    mHandler.removeCallbacks(mTimeoutRunnable);
  }

  protected void onTimeout() {
    // Replaces the site's own error responses with one generic "web" error.
    AuthorizationError error = new AuthorizationError("web", 8002);
    showErrorDialog(error);
  }


  /**
   * Internal method for displaying an alert dialog indicating an error
   * has occurred.
   *
   * @param error Error that has occurred.
   */
  private void showErrorDialog(AuthorizationError error) {

    // Shows only while attached, resumed and with a live activity, since showing a dialog after
    // state is saved throws. Otherwise the error is dropped and onLoginFailed is not called.
    if (isAdded() && !getActivity().isFinishing() && isFragmentResumed()) {

      DialogFragment existing = (DialogFragment) getFragmentManager().findFragmentByTag(
          FRAG_ERROR_DIALOG);

      if (existing != null) {
        // Keeps at most one error dialog on screen; the old one is dismissed even if state was
        // saved.
        existing.dismissAllowingStateLoss();
      }

      String title = getString(R.string.provider_error_title);
      String message = getString(R.string.provider_error_message, error.type);
      String buttonText = getString(R.string.ok);

      // Create the alert and attach listeners
      SimpleDialogFragment errorAlert = SimpleDialogFragment.newInstance(title, message,
          buttonText);
      errorAlert.setManualListener(mErrorDialogListener);
      errorAlert.show(getFragmentManager(), FRAG_ERROR_DIALOG);
    }
  }

  /**
   * Orientation is locked first, so the screen cannot rotate during the 2-second wait. A fresh
   * Handler is used, so stopTimeoutTimer does not cancel this callback.
   */
  protected void loginSucessful() {

    // Lock the current orientation
    lockOrientation(getActivity());

    // delay away
    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        if (mAPLoginFragmentListener != null) {
          mAPLoginFragmentListener.onLoginOrLogoutSuccess();
        }

      }
    }, GET_AUTH_N_DELAY_MS);

  }

  /**
   * Pins the current orientation. Portrait at ROTATION_0 or 270 gives PORTRAIT, otherwise
   * REVERSE_PORTRAIT. Landscape at ROTATION_0 or 90 gives LANDSCAPE, otherwise REVERSE_LANDSCAPE.
   * Any other configuration falls back to LANDSCAPE.
   */
  private static void lockOrientation(Activity activity) {
    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    int rotation = wm.getDefaultDisplay().getRotation();
    Configuration config = activity.getResources().getConfiguration();

    int newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    switch (config.orientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
        break;
      case Configuration.ORIENTATION_LANDSCAPE:
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        break;
      default:
    }

    activity.setRequestedOrientation(newOrientation);
  }


  // Listener for the error dialog
  private SimpleDialogFragment.SimpleDialogListener2 mErrorDialogListener =
      new SimpleDialogFragment.SimpleDialogListener2() {

        public void onDialogClickPositiveButton(String aTag, SimpleDialogFragment aDialog) {
          // Tapping OK on an error ends the flow as a failed login.
          mAPLoginFragmentListener.onLoginFailed();
        }

        public void onDialogClickNegativeButton(String aTag, SimpleDialogFragment aDialog) {
          // Not Called
        }
      };


  @Override
  protected WebView getWebView() {
    return mWebView;
  }

  @Override
  protected ProgressBar getProgressBar() {
    return mLoadingProgress;
  }

  @Override
  protected void onProgressUpdate(int newProgress) {
  }



}
