/*
 * Shows loading progress and text messages over the video player in response to events from a bus
 * supplied by the parent fragment, and tells a shared visibility controller when this overlay
 * should be shown or hidden. onAttach gets both the bus and the controller from the parent
 * fragment, and onDetach releases them, so events are handled only between those two calls.
 * onEvent maps each event onto the progress and message views. Every change then goes through
 * setVisibilityBasedOnFeedbackState, which records a FeedbackState and calls the controller only
 * when that state changes. While an ad set is playing, mAdIsPlaying holds back showing, and the
 * recorded state is reapplied when the ad set completes.
 */
package com.torlator.awe.video.user.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ui.VoidOnTouchListener;
import com.torlator.awe.video.component.UserFeedbackComponent;
import com.torlator.awe.video.component.visibility.ComponentVisibilityController;
import com.torlator.awe.video.component.visibility.ComponentVisibilityControllerProvider;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.EventBusProvider;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.ads.set.AdSetCompletedEvent;
import com.torlator.awe.video.events.ads.set.AdSetRequestedEvent;
import com.torlator.awe.video.events.user.feedback.UserMessageEvent;
import com.torlator.awe.video.events.video.VideoProgressEvent;
import com.torlator.tools.Log;

public class UserFeedbackFragment extends AweFragment implements Subscriber,
        UserFeedbackComponent {

    public static final String TAG = UserFeedbackFragment.class.getSimpleName();
    
    /**
     * Set between the ad-requested and ad-completed events; while it is true, moving to MESSAGE or
     * PROGRESS records the state but does not show the component.
     */
    private boolean mAdIsPlaying = false;
    
    private EventBus mEventBus;
    
    private View mProgressContainer;
    private TextView mMessageView;
    
    /**
     * Used to communicate user feedback UI state to Components so they can respond if needed.
     */
    private ComponentVisibilityController mVisibilityController;
    /**
     * Tracks the current state of the feedback view.
     */
    private FeedbackState mFeedbackState;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        Log.d(TAG, "[onCreateView]");
        
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; inflating with true would add it twice.
        final View root = inflater.inflate(R.layout.awe_frag_user_feedback, container, false);
        
        findViews(root);
        
        // Prevent touches from going on to the layers underneath this component
        root.setOnTouchListener(new VoidOnTouchListener());

        return root;
    }
    
    private void findViews(View root) {
        
        Log.d(TAG, "[findViews]");
        
        mMessageView = (TextView) root.findViewById(R.id.message_text);
        mProgressContainer = root.findViewById(R.id.progress_bar_container);
    }

    @Override
    public void onAttach(Activity activity) {
        
        Log.d(TAG, "[onAttach]");
        
        super.onAttach(activity);

        // The same parent fragment must implement both EventBusProvider and
        // ComponentVisibilityControllerProvider, otherwise attaching throws ClassCastException.
        Fragment frag = getParentFragment();
        if (!(frag instanceof EventBusProvider)) {
            throw new ClassCastException("Parent fragment must implement "
                    + EventBusProvider.class.getName());
        }
        connectToEventBus( (EventBusProvider) frag );
        
        
        if (!(frag instanceof ComponentVisibilityControllerProvider)) {
            throw new ClassCastException("Parent fragment must implement "
                    + ComponentVisibilityControllerProvider.class.getName());
        }
        attachToComponentVisibilityController((ComponentVisibilityControllerProvider) frag);
    }
    
    @Override
    public void onDetach() {
        
        Log.d(TAG, "[onDetach]");
        
        super.onDetach();
        
        // Both references are cleared after detach; setVisibilityBasedOnFeedbackState checks the
        // controller for null, so later state changes update mFeedbackState without calling it.
        disconnectFromEventBus();
        detachFromComponentVisibilityController();
    }
    
    private void connectToEventBus(EventBusProvider provider) {
        
        Log.d(TAG, "[connectToEventBus]");
        
        // The bus instance is kept so that disconnectFromEventBus unsubscribes from the same bus
        // this fragment joined.
        mEventBus = provider.provideEventBus();
        mEventBus.subscribe(this);
    }
    
    private void disconnectFromEventBus() {
        
        Log.d(TAG, "[disconnectFromEventBus]");
        
        mEventBus.unsubscribe(this);
        mEventBus = null;
    }

    @Override
    public void onEvent(Event event) {
        
        // Progress events are matched by class before the type-code switch, so they never reach
        // it; any type code not listed below is ignored.
        if (event instanceof VideoProgressEvent) {
            // When progress events occur the video is playing and the user does not need to be
            // alerted to any more progress or any messages.
            cancelMessage();
            setProgressControlVisible(false);
        } else {
            
            switch (event.getEventType()) {
                
                // These codes only show the progress indicator, and any message already visible
                // stays.
                case 1399675199 :
                case 1399675234 :
                    setProgressControlVisible(true);
                    break;
                
                // The message is set before progress is hidden, so
                // setProgressControlVisible(false) sees the message view VISIBLE and settles on
                // MESSAGE instead of DISABLED.
                case 1399675230 :
                    showMessage(R.string.player_error_general);
                    setProgressControlVisible(false);
                    break;
                
                case 1400700512 :
                    showMessage(R.string.the_video_has_completed);
                    break;
                
                // Order matters here: hiding progress while a message is visible moves the state
                // to MESSAGE, then cancelMessage sees a state other than PROGRESS and moves it to
                // DISABLED, so the component ends up hidden.
                case 1399675589 :
                case 1400529894 :
                    setProgressControlVisible(false);
                    cancelMessage();
                    break;
                    
                // These codes only hide progress; a visible message keeps the state at MESSAGE.
                case 1399675233 :
                case 1400590601 :
                    setProgressControlVisible(false);
                    break;
                    
                // This case and the two below cast the event to a specific class, so an event of
                // another class sent with the same type code throws ClassCastException.
                case 1399676191 :
                    handleAdRequestedEvent((AdSetRequestedEvent) event);
                    break;
                
                case 1417656335 :
                    handleAdFinishedEvent((AdSetCompletedEvent) event);
                    break;
                    
                case 1399675588 :
                    showMessage( ((UserMessageEvent) event).getMessage() );
                    break;
                    
            }
        }
    }
    
    /**
     * Both overloads make the text visible and move the state to MESSAGE, even if the progress
     * container is still showing.
     */
    private void showMessage(CharSequence message) {
        
        Log.d(TAG, "[showMessage] message:" + message);
        
        mMessageView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
        setVisibilityBasedOnFeedbackState(FeedbackState.MESSAGE);
    }
    
    private void showMessage(int stringResId) {
        
        Log.d(TAG, "[showMessage] stringResId:" + stringResId);
        
        mMessageView.setText(stringResId);
        mMessageView.setVisibility(View.VISIBLE);
        setVisibilityBasedOnFeedbackState(FeedbackState.MESSAGE);
    }
    
    /**
     * Hiding the message does not override a PROGRESS state, so a progress indicator that is still
     * up keeps the component shown; from MESSAGE or an unset state it moves to DISABLED.
     */
    private void cancelMessage() {
        
        Log.d(TAG, "[cancelMessage]");
        
        if (mMessageView.getVisibility() != View.GONE) {
            mMessageView.setVisibility(View.GONE);
        }
        if (mFeedbackState != FeedbackState.PROGRESS) {
            setVisibilityBasedOnFeedbackState(FeedbackState.DISABLED);
        }
    }
    
    /**
     * Hiding progress falls back to MESSAGE when a message is still on screen and to DISABLED
     * otherwise; for example, after showMessage then setProgressControlVisible(false), the state
     * stays MESSAGE and the component stays shown.
     */
    private void setProgressControlVisible(boolean isVisible) {
        
        Log.d(TAG, "[setProgressControlVisible] isVisible:" + isVisible);
        
        if (isVisible) {
            if (mProgressContainer.getVisibility() != View.VISIBLE) {
                mProgressContainer.setVisibility(View.VISIBLE);
            }
            setVisibilityBasedOnFeedbackState(FeedbackState.PROGRESS);
        } else {
            if (mProgressContainer.getVisibility() != View.GONE) {
                mProgressContainer.setVisibility(View.GONE);
            }
            if (mMessageView.getVisibility() == View.VISIBLE) {
                setVisibilityBasedOnFeedbackState(FeedbackState.MESSAGE);
            } else {
                setVisibilityBasedOnFeedbackState(FeedbackState.DISABLED);
            }
        }
    }
    
    private void setVisibilityBasedOnFeedbackState(FeedbackState state) {
        // Acts only when the state changes, so repeated calls with the same state never reach the
        // controller again; the first call always acts because mFeedbackState starts as null.
        if (mFeedbackState != state) {
            mFeedbackState = state;
            switch (mFeedbackState) {
                case MESSAGE :
                case PROGRESS :
                    if (!mAdIsPlaying && mVisibilityController != null) {
                        mVisibilityController.showComponent(UserFeedbackFragment.this);
                    }
                    break;
                // DISABLED hides the component even while an ad is playing, since hiding has no ad
                // guard.
                default :
                    if (mVisibilityController != null) {
                        mVisibilityController.hideComponent(UserFeedbackFragment.this);
                    }
                    break;
            }
        }
    }
    
    private void attachToComponentVisibilityController(
            ComponentVisibilityControllerProvider visibilityControllerProvider) {
        
        Log.d(TAG, "[attachToComponentVisibilityController]");
        
        mVisibilityController = visibilityControllerProvider.getComponentVisibilityController();
    }
    
    private void detachFromComponentVisibilityController(){
        
        Log.d(TAG, "[detachFromComponentVisibilityController]");
        
        mVisibilityController = null;
    }
    
    /**
     * Hides the component right away unless the state is DISABLED, but leaves mFeedbackState
     * unchanged so handleAdFinishedEvent can restore it.
     */
    private void handleAdRequestedEvent(AdSetRequestedEvent event) {
        mAdIsPlaying = true;
        if (mFeedbackState != FeedbackState.DISABLED) {
            mVisibilityController.hideComponent(this);
        }
    }
    
    /**
     * Shows the component again only if a state was recorded and it is MESSAGE or PROGRESS; for
     * example, a message set during the ad was recorded as MESSAGE but held back, and is shown
     * here.
     */
    private void handleAdFinishedEvent(AdSetCompletedEvent event) {
        mAdIsPlaying = false;
        if (mFeedbackState != null && mFeedbackState != FeedbackState.DISABLED) {
            mVisibilityController.showComponent(this);
        }
    }
    
    /**
     * Enum used to encapsulate the state of the user feedback view.
     */
    private enum FeedbackState {
        /**
         * Implies a message is or is about to be displayed to the user.
         */
        MESSAGE,
        /**
         * Implies a loading progress indicator is or is about to be displayed to the user.
         */
        PROGRESS,
        /**
         * Implies no visual feedback is necessary right now.
         */
        DISABLED
    }
}
