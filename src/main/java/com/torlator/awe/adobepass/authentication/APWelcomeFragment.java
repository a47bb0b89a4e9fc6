/*
 * Shows the landing screen of the provider login flow, with a continue button and a cancel button.
 * Both buttons share one click listener, which reads the chosen Action from the button's tag and
 * passes it to a weakly held listener set through setOnActionListener. The landing analytics event
 * is posted once per fragment. Its sent flag is saved with the instance state, so the event is not
 * posted again when the fragment is recreated.
 */
package com.torlator.awe.adobepass.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.aweadobepassagent.R;
import com.torlator.awe.fragment.AweFragment;

import java.lang.ref.WeakReference;

public class APWelcomeFragment extends AweFragment {

  public static final String TAG = "PickProvider";

  /**
   * Bundle key under which mEventSentFlag is saved and restored.
   */
  private static final String ARG_EVENT_SENT_FLAG = "argEventSentFlag";

  public enum Action {
    CONTINUE,
    CANCEL
  }

  public interface OnWelcomeActionListener {
    void onWelcomeAction(Action action);
  }

  private WeakReference<OnWelcomeActionListener> mListenerRef;

  /**
   * True once the landing analytics event has been posted. It is restored in onCreate from the
   * saved state, so it survives recreation of the fragment.
   */
  private boolean mEventSentFlag = false;

  public static APWelcomeFragment newInstance() {
    return new APWelcomeFragment();
  }

  public void setOnActionListener(OnWelcomeActionListener listener) {
    mListenerRef = new WeakReference<APWelcomeFragment.OnWelcomeActionListener>(listener);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if ( savedInstanceState != null ) {
      mEventSentFlag = savedInstanceState.getBoolean(ARG_EVENT_SENT_FLAG, false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root;
    if (getAweActivity().getAweApplication().getDeviceClass().isPhone()) {
      root = inflater.inflate(R.layout.auth_frag_welcome_phone, container, false);
    } else {
      root = inflater.inflate(R.layout.auth_frag_welcome, container, false);
    }

    final ImageView welcomeCircle = (ImageView) root.findViewById(R.id.auth_circle_welcome);
    welcomeCircle.setImageResource(R.drawable.auth_circle_welcome_selected);

    View continueButton = root.findViewById(R.id.auth_welcome_button_continue);
    // The tag carries the Action that mClickListener reads back, so one listener serves both
    // buttons.
    continueButton.setTag(Action.CONTINUE);
    continueButton.setOnClickListener(mClickListener);

    View cancelButton = root.findViewById(R.id.auth_welcome_button_cancel);
    cancelButton.setTag(Action.CANCEL);
    cancelButton.setOnClickListener(mClickListener);

    // The flag is set before posting, so a later onCreateView on the same instance skips the
    // event.
    if (!mEventSentFlag) {
      mEventSentFlag = true;
      Bundle vars = new Bundle();
      Analytics.setPageLevelVars(vars);
      vars.putString("AWEAnalyticsAuthenticationLanding", "true");
      vars.putString("AWEAnalyticsTitle", "Provider Landing");
      vars.putString("AWEAnalyticsContentHub", "ADOBE PASS");
      Analytics.post(Analytics.PASS_PAGE_LANDING, vars);
    }

    return root;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(ARG_EVENT_SENT_FLAG, mEventSentFlag);
  }

  private View.OnClickListener mClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      Action action = (Action) v.getTag();

      onWelcomeAction(action);

    }
  };

  /**
   * The action is dropped if the fragment is detached, its activity is finishing, or the listener
   * is no longer reachable.
   */
  private void onWelcomeAction(Action action) {
    final OnWelcomeActionListener listener = mListenerRef.get();
    if ( isAdded() && !getActivity().isFinishing() && listener != null ) {
      listener.onWelcomeAction(action);
    }
  }

}
