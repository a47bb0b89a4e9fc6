/*
 * Drives the on-screen playback controls of a video player: a play/pause toggle, a seek bar with
 * position and duration text and cue-point marks, and a closed-caption button with a popup. The
 * fragment gets its event bus, player mediator, instance resolver and visibility controller from
 * its parent fragment in onAttach, so it only works nested in a parent that implements all four
 * interfaces. User actions go out as mediator calls and bus events, while events arriving through
 * onEvent update the progress display, re-enable the play/pause toggle and show or hide the lower
 * controls. Showing and hiding can be animated, and the end of the hide animation is what finally
 * hides the component through the visibility controller. The last ad state and the last system UI
 * visibility state are both remembered, so each kind of event can be judged against the other that
 * came earlier.
 */
package com.torlator.awe.video.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torlator.awe.R;
import com.torlator.awe.analytics.Analytics;
import com.torlator.awe.caption.CaptionsList;
import com.torlator.awe.caption.settings.CaptionSettingsManager;
import com.torlator.awe.fragment.AweFragment;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.ui.VoidOnTouchListener;
import com.torlator.awe.video.ad.CuePoint;
import com.torlator.awe.video.ad.CuePointList;
import com.torlator.awe.video.component.CaptionSettingsComponent;
import com.torlator.awe.video.component.UiComponent;
import com.torlator.awe.video.component.visibility.ComponentVisibilityController;
import com.torlator.awe.video.component.visibility.ComponentVisibilityControllerProvider;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.EventBusProvider;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.ads.set.AdSetCompletedEvent;
import com.torlator.awe.video.events.caption.CaptionMenuActionEvent;
import com.torlator.awe.video.events.caption.CaptionSettingsActionEvent;
import com.torlator.awe.video.events.system.SystemUIVisibilityEvent;
import com.torlator.awe.video.events.user.UserPauseEvent;
import com.torlator.awe.video.events.user.UserPlayEvent;
import com.torlator.awe.video.events.video.VideoProgressEvent;
import com.torlator.awe.video.events.video.VideoScrubStartEvent;
import com.torlator.awe.video.events.video.VideoScrubStopEvent;
import com.torlator.awe.video.events.visibility.ComponentVisibilityChangeEvent;
import com.torlator.awe.video.instanceprovider.InstanceProvider;
import com.torlator.awe.video.instanceprovider.InstanceResolver;
import com.torlator.awe.video.player.VideoPlayerMediator;
import com.torlator.awe.video.player.VideoPlayerMediatorProvider;
import com.torlator.log.Logger;

import java.lang.ref.WeakReference;

/**
 * Subscribed to the parent's event bus from onAttach until onDetach; between those calls every
 * published event reaches onEvent.
 */
public class UserControlsFragment extends AweFragment implements UserControlsComponent,
        Subscriber {

	@SuppressWarnings("unused")
	private static final Logger LOGGER = new Logger(UserControlsFragment.class);

	
	///////////////////////////////////////////////////////////////////////////
    // constants
    ///////////////////////////////////////////////////////////////////////////

    private static final boolean ENABLE_SEEK_WHILE_MOVING_SEEK_BAR = false;
    
    private static final long SEEK_SEND_INTERVAL = 1000;
    
    
    ///////////////////////////////////////////////////////////////////////////
    // inner classes
    ///////////////////////////////////////////////////////////////////////////

	private static class AnimationListener implements Animation.AnimationListener {

		/**
		 * Held weakly, so a running animation does not keep the fragment reachable; once the
		 * fragment is collected, callbacks do nothing.
		 */
		WeakReference<UserControlsFragment> mFrag;
		
		public AnimationListener(UserControlsFragment frag) {
			mFrag = new WeakReference<UserControlsFragment>(frag);
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
			UserControlsFragment frag = mFrag.get();
			if (frag == null) {
				return;
			}
			
			// Only the animation still recorded as current counts; one replaced by startAnimation
			// no longer matches and its end is ignored, so an interrupted hide cannot hide
			// controls that are being shown again.
			if (animation == frag.mCurrentAnimation) {
				if (frag.mCurrentAnimation == frag.mHideControlsAnimation) {
					// Animated hiding defers the real hide to this point, after the animation has
					// run on the lower controls.
					frag.mVisibilityController.hideComponent(frag);
				}
				frag.mCurrentAnimation = null;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	/**
	 * Only the last ad state seen is kept, and it stays null until the first ad event arrives.
	 */
	private enum AdState {
		AD_REQUESTED,
		AD_FINISHED
	}
	
	///////////////////////////////////////////////////////////////////////////
	// member data
	///////////////////////////////////////////////////////////////////////////
    
	/*
	 * interfaces to source fragments
	 */
    private VideoPlayerMediator mPlayerMediator;
    private InstanceResolver mInstanceResolver;
    /**
     * Decides whether this component is shown; show and hide report to it rather than changing
     * view visibility directly.
     */
    private ComponentVisibilityController mVisibilityController;

    /*
     * Controls Layout Components
     */
    private ViewGroup mLowerControlsRoot;
    private TextView mPositionText;
    private TextView mDurationText;
    private PlayerSeekBar mSeekBar;
    private ToggleButton mPlayPauseButton;
    
    /*
     * animation helpers
     */
    private AnimationListener mAnimationListener;
    private Animation mCurrentAnimation;
	private Animation mExposeControlsAnimation;
    private Animation mHideControlsAnimation;
	
    /*
     * seek bar state
     */
    private boolean mUserIsSeeking;
    /**
     * True from the moment a scrub is sent until the event type that clears it in onEvent arrives;
     * meanwhile progress events do not move the seek bar, so the thumb does not jump back to the
     * old position before the player catches up.
     */
    private boolean mSeekRequestPending;
    
    /**
     * onResume asks for cue points on every resume, and this flag keeps the marks from being added
     * to the seek bar a second time.
     */
    private boolean mCuePointsProvided = false;
    
    private ImageButton mCCButton;
    private ToggleButton mCCToggleButton;
    private Button mCCSettingsButton;
    private PopupWindow mCCPopupWindow;   
	private CaptionSettingsManager mCaptionManager;
	
	/**
	 * Mirrors the visibility of the caption settings component as reported on the bus, and chooses
	 * whether the settings button asks to show or hide it.
	 */
	private ComponentVisibilityChangeEvent.ComponentVisibilityState mCaptionSettingsVisibilityState;

	private EventBus mEventBus;
	
	// if a system UI showing event arrives while an ad is being requested, it is ignored
	// and the controls stay hidden.
	private AdState mLastKnownAdState;
	
	///////////////////////////////////////////////////////////////////////////

    public UserControlsFragment() {
    	// The settings panel is taken to be hidden until a visibility event says otherwise, so the
    	// first settings tap asks to show it.
    	mCaptionSettingsVisibilityState = ComponentVisibilityChangeEvent.ComponentVisibilityState.HIDDEN;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        // The caption settings manager comes from the shared IoC container rather than from the
        // parent fragment.
        mCaptionManager = iocContainer.get(CaptionSettingsManager.class);
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
        Fragment parent = getParentFragment();
        
        // Each parent interface is checked with its own cast, so the exception names the exact
        // interface the parent lacks.
        try {
        	EventBusProvider eventBusProvider = (EventBusProvider) parent;
        	mEventBus = eventBusProvider.provideEventBus();
        	mEventBus.subscribe(this);
        } catch (ClassCastException cce) { 
			throw new IllegalStateException(String.format("Parent fragment must implement %s",
					EventBusProvider.class));
        }
        
        try {
        	VideoPlayerMediatorProvider playerProvider = (VideoPlayerMediatorProvider) parent;
        	mPlayerMediator = playerProvider.getVideoPlayerMediator();
        } catch (ClassCastException cce) {
			throw new IllegalStateException(String.format("Parent fragment must implement %s",
					VideoPlayerMediatorProvider.class));        	
        }
        
        try {
        	mInstanceResolver = (InstanceResolver) parent;
        } catch (ClassCastException cce) {
			throw new IllegalStateException(String.format("Parent fragment must implement %s",
					InstanceResolver.class));
        }
        
        try {
        	ComponentVisibilityControllerProvider visibilityProvider = (ComponentVisibilityControllerProvider) parent;
        	mVisibilityController = visibilityProvider.getComponentVisibilityController();
        } catch (ClassCastException cce) {
			throw new IllegalStateException(String.format("Parent fragment must implement %s",
					ComponentVisibilityControllerProvider.class));        	
        }
	}

	@Override
	public void onDetach() {
		// Undoes the subscription made in onAttach, so no events reach a detached fragment.
		mEventBus.unsubscribe(this);
		super.onDetach();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mRoot = (ViewGroup) inflater.inflate(R.layout.awe_frag_player_controls, container,
                false);
        mRoot.setOnTouchListener(new VoidOnTouchListener());
        mLowerControlsRoot = (ViewGroup) mRoot.findViewById(R.id.ctrls_control_root);
        mPlayPauseButton = (ToggleButton) mRoot.findViewById(R.id.ctrls_btn_play_pause);
        mCCButton = (ImageButton) mRoot.findViewById(R.id.ctrls_btn_cc);
        mSeekBar = (PlayerSeekBar) mRoot.findViewById(R.id.ctrls_seekbar);
        mPositionText = (TextView) mRoot.findViewById(R.id.ctrls_position);
        mDurationText = (TextView) mRoot.findViewById(R.id.ctrls_duration);
        
        // Checked means playing; the state is set before the listener is attached, so this initial
        // value neither calls resume nor publishes a play event.
        mPlayPauseButton.setChecked(true);
        mPlayPauseButton.setOnCheckedChangeListener(mPlayPauseToggleListener);
        mSeekBar.setOnSeekBarChangeListener(mPlayerSeekListener);
              
        mCCButton.setOnClickListener(mCCButtonClickListener);
        // The popup content is inflated with the container's layout params but not attached to it,
        // since the PopupWindow holds it instead.
        ViewGroup ccPopupContainer = (ViewGroup) inflater.inflate(
				R.layout.popup_closed_caption, container, false);
        // Must run before any tap on the caption button, because toggleCCPopupView reads
        // mCCPopupWindow without a null check.
        inflateCCPopupWindow(ccPopupContainer);
        
        return mRoot;
    }
    
    private void inflateCCPopupWindow(ViewGroup ccPopupContainer) {
    	mCCPopupWindow = new PopupWindow(ccPopupContainer);
		mCCPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mCCPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mCCToggleButton = ((ToggleButton)ccPopupContainer.findViewById(R.id.cc_toggle));
		mCCToggleButton.setOnClickListener(mCCToggleListener);
		
		mCCSettingsButton = ((Button)ccPopupContainer.findViewById(R.id.cc_settings));
		mCCSettingsButton.setOnClickListener(mCCSettingsButtonListener);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
        // The listener must exist before initAnimations, which attaches it to both animations;
        // loading the animations needs the activity, which is why this runs in onActivityCreated.
        mAnimationListener = new AnimationListener(this);
        initAnimations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both texts show a zero time until the first progress event arrives.
        updateProgressText(0, mPositionText);
        updateProgressText(0, mDurationText);
        // Both lists are resolved through the parent and delivered to the listeners below, which
        // fill in cue marks and caption button state; this runs again on every resume.
        mInstanceResolver.retrieveInstance(CuePointList.class, mCuePointListProviderListener);
        mInstanceResolver.retrieveInstance(CaptionsList.class, mCaptionsListProviderListener);
    }
    
    private void updateProgressBar(VideoProgressEvent event) {
        // Progress events are dropped while the user drags the thumb or while a scrub is still
        // pending, so the bar keeps the user's chosen position.
        if (mSeekBar != null && !mUserIsSeeking && !mSeekRequestPending) {
            mSeekBar.setProgress(event.getPosition(), event.getPosition(), event.getDuration());
        }
    }
    
    
	/*
	 * C L O S E D   C A P T I O N   P O P U P
	 */
    
    private View.OnClickListener mCCToggleListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LOGGER.d("[mCCToggleListener.onClick]");
			boolean previousCaptionSettingsState = mCaptionManager.isEnabled();
			
			// update the caption settings manager.
			//
			// Since the caption manager will call back and let use know the state has
			// changed we don't have to explicitly notifiy anyone else of the caption
			// setting state changing
			mCaptionManager.setEnabled(!previousCaptionSettingsState);
			// The popup closes after each choice, and hideCCPopupView publishes the matching hide
			// event.
			hideCCPopupView();
		}
	};
	
	private View.OnClickListener mCCSettingsButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LOGGER.d("[mCCSettingsButtonListener.onClick]");
			
			// Whether this asks to show or hide the settings depends on the last visibility
			// reported for the caption settings component.
			sendCCSettingsVisibilityToggleRequest();
			hideCCPopupView();
		}
	};    

    /*
     * C L O S E D  C A P T I O N S
     */
    
	private View.OnClickListener mCCButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			toggleCCPopupView();
		}
	};
    
    private InstanceProvider.InstanceProviderListener<CuePointList> mCuePointListProviderListener = new InstanceProvider.InstanceProviderListener<CuePointList>() {

		@Override
		public void onInstanceLoaded(CuePointList cuePoints) {
			// A repeat delivery after the first, for example after a later onResume, is ignored.
			if(mCuePointsProvided)
				return;
			
			LOGGER.dFormat("[onCuePointsLoaded] adding cue points to seek bar. cuePoints.size: %d",
					cuePoints.size());
			for (CuePoint point : cuePoints) {
				// Each cue point time, in milliseconds, becomes a mark on the seek bar.
				mSeekBar.addMark(point.timeMs);
			}
			mCuePointsProvided = true;
		}

		@Override
		public void onFailed() {
			LOGGER.w("[onDeliveryFailed] for CuePointList");
		}
    };
    
    private InstanceProvider.InstanceProviderListener<CaptionsList> mCaptionsListProviderListener = new InstanceProvider.InstanceProviderListener<CaptionsList>() {
		@Override
		public void onInstanceLoaded(CaptionsList captionsList) {
			boolean captionsFound = true;
						
			// A null list counts the same as an empty one, and either removes the button from the
			// layout with GONE.
			if (captionsList == null || captionsList.isEmpty()) {
				captionsFound = false;
			}
						
			if (captionsFound) {
				LOGGER.d("[captionsLoaded] showing captions button.");
				mCCButton.setVisibility(View.VISIBLE);
	    		// Only when captions exist does the button follow the manager's enabled state and
	    		// register for its changes.
	    		loadCaptionSettings();
			} else {
				LOGGER.d("[captionsLoaded] captions are not available; don't show cc button");
				mCCButton.setVisibility(View.GONE);
			}
			// Enabled in both branches, which undoes a disabled state left by an earlier failed
			// delivery.
			mCCButton.setEnabled(true);
		}

    	@Override
    	public void onFailed() {
			LOGGER.w("[onDeliveryFailed] for CaptionsList");
			// On failure the button stays visible but cannot be tapped, unlike an empty list,
			// which hides it.
			mCCButton.setVisibility(View.VISIBLE);
			mCCButton.setEnabled(false);
    	}
    };
    
    
	private void toggleCCPopupView() {
		if (mCCPopupWindow.isShowing()) {
			hideCCPopupView();
		} else {
			showCCPopupView();
		}
		
	}
	
	private boolean shouldShowCCPopupView() {
		// mCCButton is needed as the anchor view for showAtLocation.
		return !mCCPopupWindow.isShowing() && mCCButton != null;
	}

	private void showCCPopupView() {
		if(mCCPopupWindow == null) {
			LOGGER.w("[showCCPopupView] CC Windows is not inflated yet. SKIP");
			return;
		}
		
		if(shouldShowCCPopupView()) {
			// Bottom-right gravity with a y offset of the lower controls' height places the popup
			// just above the control bar at the right edge.
			mCCPopupWindow.showAtLocation(mCCButton, Gravity.BOTTOM | Gravity.RIGHT, 0, mLowerControlsRoot.getHeight());
		}
		mEventBus.publish(new CaptionMenuActionEvent(CaptionMenuActionEvent.CaptionMenuAction.SHOW));
	}
	
	private void hideCCPopupView() {
		// Returns early when the fragment is detached or its activity is finishing, so no hide
		// event goes out then.
		if (!isAdded() || getActivity().isFinishing()) {
			return;
		}
		
		if (mCCPopupWindow != null && mCCPopupWindow.isShowing()) {
			mCCPopupWindow.dismiss();
			// The hide event is published only when a showing popup was actually dismissed.
			mEventBus.publish(new CaptionMenuActionEvent(CaptionMenuActionEvent.CaptionMenuAction.HIDE));
		}
	}
	
	private void onCaptionSettingsVisibilityChangeEvent(ComponentVisibilityChangeEvent event) {
		mCaptionSettingsVisibilityState = event.getVisibilityState();		
	}

	private void sendCCSettingsVisibilityToggleRequest() {
		// An unknown state publishes nothing and only logs an error.
		switch(mCaptionSettingsVisibilityState) {
			case HIDDEN:
				mEventBus.publish(new CaptionSettingsActionEvent(CaptionSettingsActionEvent.CaptionSettingsAction.SHOW));
				break;
			case SHOWN:
				mEventBus.publish(new CaptionSettingsActionEvent(CaptionSettingsActionEvent.CaptionSettingsAction.HIDE));
				break;
				
			default:
				LOGGER.e("Trying to toggle caption settings state when state is unknown.");
				break;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		hideCCPopupView();
		// hideCCPopupView returns early while the activity is finishing, so the popup is also
		// dismissed here directly, without an event.
		if (mCCPopupWindow != null && mCCPopupWindow.isShowing()) {
			mCCPopupWindow.dismiss();
		}
	}
	
	private void loadCaptionSettings() {
		updateCaptionSettings();
		// updateCaptionSettings runs first so the button matches the manager before any change is
		// reported.
		mCaptionManager.addCaptionSettingsChangedListener(mCaptionSettingsChangedListener);
	}
	
	private void updateCaptionSettings() {
		boolean enabled = mCaptionManager.isEnabled();
		// Activated marks the button as captions on without affecting whether it can be tapped.
		mCCButton.setActivated(enabled);
	}
	
	private CaptionSettingsManager.OnCaptionSettingsChangedListener mCaptionSettingsChangedListener = new CaptionSettingsManager.OnCaptionSettingsChangedListener() {
		
		@Override
		public void onCaptionSettingsChanged() {
			updateCaptionSettings();
		}
	};
    
    /*
     * bottom bar controls
     */
    
    private void updateProgressText(VideoProgressEvent event) {
        // While the user drags, the position text shows the dragged position set in
        // onProgressChanged, so progress events leave it alone; duration still updates.
        if (!mUserIsSeeking) {
        	updateProgressText(event.getPosition(), mPositionText);
        }
    	updateProgressText(event.getDuration(), mDurationText);
    }
    
    @SuppressLint("DefaultLocale")
	private void updateProgressText(long msec, TextView tv) {
    	
    	// getString needs the fragment attached to an activity; a call while detached leaves the
    	// text unchanged.
    	if (!isAdded()) {
    		return;
    	}
    	
        // Splits milliseconds into whole hours, minutes and seconds: 3725000 ms gives 3725 s, so 5
        // seconds, 62 % 60 = 2 minutes and 1 hour. Fractions of a second are dropped and hours are
        // not wrapped.
        long sec = msec / 1000;
        long seconds = sec % 60;
        long minutes = (sec / 60) % 60;
        long hours = sec / 3600;
        tv.setText(getString(R.string.awe_player_cntrls_pos_format, hours, minutes, seconds));
    }

    private CompoundButton.OnCheckedChangeListener mPlayPauseToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isPlaying) {
        	/*
        	 * the button stays disabled until a player state change event
        	 * re-enables it.
        	 */
        	buttonView.setEnabled(false);
        	// isPlaying is the new checked state: checking resumes, unchecking pauses, and each
        	// publishes the matching user event.
        	if (isPlaying) {
                mPlayerMediator.resume();
                mEventBus.publish(new UserPlayEvent());
            } else {
                mPlayerMediator.pause();
                mEventBus.publish(new UserPauseEvent());
            }
        }
    };
    
    
	/*
	 *  S E E K   B A R   T R I G G E R S  
	 */   
    
    private SeekBar.OnSeekBarChangeListener mPlayerSeekListener = new SeekBar.OnSeekBarChangeListener() {
        private int mUserPosition;
        private long lastSendToPlayer = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && isAdded()) {
                // Only user drags are recorded; progress set from progress events arrives with
                // fromUser false. Progress is in the same milliseconds as the player position, so
                // it feeds the position text directly.
                mUserPosition = progress;
                mUserIsSeeking = true;
                
                // live update the time text view
                updateProgressText(mUserPosition, mPositionText);
            }
        }

		@Override
        public void onStartTrackingTouch(SeekBar seekBar) {
			// The starting position is recorded before the drag changes it.
			Analytics.setSeekFrom(seekBar.getProgress());
			mEventBus.publish(new VideoScrubStartEvent(seekBar.getProgress()));
        }

		@Override
        public void onStopTrackingTouch(SeekBar seekBar) {
			// Cleared before the scrub request so the position text follows progress again, while
			// mSeekRequestPending, set in sendUserScrubRequest, keeps the bar still until the
			// player confirms.
			mUserIsSeeking = false;
			// The final thumb position is read directly, so the scrub target is right even if no
			// user onProgressChanged arrived during the touch.
			mUserPosition = seekBar.getProgress();
			sendUserScrubRequest();
            mEventBus.publish(new VideoScrubStopEvent(seekBar.getProgress()));
        }

     	private void sendUserScrubRequest() {
			mSeekRequestPending = true;
			mPlayerMediator.scrub(mUserPosition);
     	}
    };
    
    
    /*
     * animation management
     */

    private void initAnimations() {
        // Clears any earlier animation reference, since the animations below are new objects each
        // time this runs.
        mCurrentAnimation = null;
        mExposeControlsAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.expose_controls);
        mHideControlsAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.hide_controls);
        mExposeControlsAnimation.setAnimationListener(mAnimationListener);
        mHideControlsAnimation.setAnimationListener(mAnimationListener);
    }

    private void show(boolean animate) {
        // The expose animation only runs when the controls are hidden or in the middle of hiding;
        // showing already visible controls just reports to the controller.
        if (animate && (isHidden() || mCurrentAnimation == mHideControlsAnimation)) {
            startAnimation(mExposeControlsAnimation);
        }
        // The component is shown at once, so the expose animation plays on a visible view.
        mVisibilityController.showComponent(this);
    }

    private void hide(boolean animate) {
    	if (animate) {
            // Animated hiding starts only from a visible state and never twice over; the
            // controller is told later, in AnimationListener.onAnimationEnd.
            if (!isHidden() && mCurrentAnimation != mHideControlsAnimation) {
                startAnimation(mHideControlsAnimation);
            }
    	} else {
            // Without animation the controller hides the component at once, and a running
            // animation stays recorded in mCurrentAnimation.
            mVisibilityController.hideComponent(this);
    	}
    }

    private void startAnimation(Animation newAnimation) {
        // Restarting the same animation is skipped; a different running one is cancelled first and
        // then replaced as current.
        if (mCurrentAnimation != newAnimation) {
            if (mCurrentAnimation != null) {
                mCurrentAnimation.cancel();
            }
            mLowerControlsRoot.startAnimation(newAnimation);
            mCurrentAnimation = newAnimation;
        }
    }

    /*
     *  E V E N T   S U B S C R I P T I O N S
     */

    @Override
	public void onEvent(Event event) {
		// Event types are compared as raw integers; unhandled types fall to default and are
		// ignored.
		switch(event.getEventType()){
		
		// Visibility changes are only acted on for the caption settings component, in
		// onComponentVisibilityChangeEvent.
		case 1400524430:
			onComponentVisibilityChangeEvent((ComponentVisibilityChangeEvent)event);
			break;
			
		// video progress update
		case 1399674689:
            // The fragment must be attached, since the text update uses getString; progress also
            // re-enables the play/pause toggle disabled by its last tap.
            if (isAdded()) {
            	updateProgressBar((VideoProgressEvent)event);
            	updateProgressText((VideoProgressEvent)event);
            	mPlayPauseButton.setEnabled(true);
        	}
            break;

        // These event types only re-enable the play/pause toggle disabled by its last tap.
        case 1399675184:
        case 1399675199:
        case 1400603741:
        	mPlayPauseButton.setEnabled(true);
        	break;       

        case 1399675229:
        	hide(true);
        	break;

		// ad requested
		case 1399676191:  
			// Recorded so that a later STARTING_TO_SHOW system UI event does not bring the
			// controls back during the ad; the controls are hidden at once without animation.
			mLastKnownAdState = AdState.AD_REQUESTED;
			hide(false);
			break;   
           
		case 1417656335:  
			onAdFinishedEvent((AdSetCompletedEvent)event);
        	break;

		case 1400186973:
			onSystemUIVisibilityEvent((SystemUIVisibilityEvent) event);
			break;
            
        case 1399675226:  
        	// Ends the pending scrub, so progress events move the seek bar again.
        	mSeekRequestPending = false;
            break;
            
        default:
        	break;
		}
	}
	
	private void onAdFinishedEvent(AdSetCompletedEvent event) {
		LOGGER.dFormat("[onSystemUIVisibilityEvent] Ignoring. LAST UI STATE: %s", mLastKnowSystemUIVisibilityState);
		// Leaving the requested state lets later system UI show events bring the controls back.
		mLastKnownAdState = AdState.AD_FINISHED;
		// Shows the controls if no system UI event has been seen yet or the last one was
		// STARTING_TO_SHOW; after STARTING_TO_HIDE they stay hidden.
		if(mLastKnowSystemUIVisibilityState == null) {
			show(true);
		}
		
		if(mLastKnowSystemUIVisibilityState == SystemUIVisibilityEvent.SystemUIVisibilityState.STARTING_TO_SHOW) {
			show(true);
		}
	}

	private SystemUIVisibilityEvent.SystemUIVisibilityState mLastKnowSystemUIVisibilityState;
	
	private void onSystemUIVisibilityEvent(SystemUIVisibilityEvent event) {
		LOGGER.dFormat("[onSystemUIVisibilityEvent] STATE: %s", event.getState());
		
		// Stored before the null check, so onAdFinishedEvent sees the latest state even when
		// nothing else happens here.
		mLastKnowSystemUIVisibilityState = event.getState();
		if(mVisibilityController != null) {
			switch(event.getState()){
			case STARTING_TO_SHOW:
				// A null ad state, before any ad event, counts as not requested and shows the
				// controls.
				if(mLastKnownAdState != AdState.AD_REQUESTED) {
					show(true);
				} else {
					LOGGER.dFormat("[onSystemUIVisibilityEvent] Ignoring. LAST AD STATE: %s", mLastKnownAdState);
				}
				break;

			case STARTING_TO_HIDE:
				hide(true);
				break;
				
			default:
				LOGGER.e("[onSystemUIVisibilityEvent] Unknown system UI visibility event.");
				break;
			}
		}
	}

	private void onComponentVisibilityChangeEvent(ComponentVisibilityChangeEvent event) {
		
		Class<? extends UiComponent> componentClass = event.getComponentClass();
	  
		// Visibility changes of other components are ignored.
		if (componentClass.equals(CaptionSettingsComponent.class)) {
			onCaptionSettingsVisibilityChangeEvent(event);
		}					
	}
}
