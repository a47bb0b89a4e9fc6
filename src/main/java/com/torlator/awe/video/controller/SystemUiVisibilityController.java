package com.torlator.awe.video.controller;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.torlator.awe.navigation.KeyPressDelegator;
import com.torlator.awe.navigation.KeyPressDelegatorProvider;
import com.torlator.awe.navigation.OnKeyPressedListener;
import com.torlator.awe.ui.TouchListenerRelativeLayout;
import com.torlator.awe.video.component.CaptionSettingsComponent;
import com.torlator.awe.video.component.UiComponent;
import com.torlator.awe.video.events.Event;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.Subscriber;
import com.torlator.awe.video.events.caption.CaptionMenuActionEvent;
import com.torlator.awe.video.events.system.SystemUIVisibilityEvent;
import com.torlator.awe.video.events.visibility.ComponentVisibilityChangeEvent;
import com.torlator.log.Logger;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * <p>This controller decides when and how to hide and show the system UI. For instance, when
 * the user clicks or taps on the main app view, the system UI will show itself and then fade
 * away after a period of time in an immersive fashion, depending on the SDK. If the user
 * taps on the main app view again while it is showing, the hide delay is restarted.</p>
 */
public class SystemUiVisibilityController implements Subscriber {

	/** Logger */
	private final static Logger LOGGER = new Logger(SystemUiVisibilityController.class);
	
	/**
	 * Controls when to automatically hide the system UI, IF the
	 * video is playing. Delay is milliseconds.
	 */
	private static final long HIDE_DELAY_MS = TimeUnit.SECONDS.toMillis(4);
	
	/**
	 * Main handler used to execute and post the messages needed for a 
	 * response to some event that may happen.
	 */
	private Handler mHandler;
	
	/** Keeps track and decides if controls should be hidden based on state. */
	private StateHolder mStateHolder;
	
	/** Used to be able to manage some of the key press events by the user */
	private KeyPressDelegator mKeyPressDelegator;
	
	/**
	 * Used to determine if controls are showing (i.e. not as immersive). This could
	 * also be passed in and tracked by the Activity or whatever is initializing this
	 * controller. Updating these values when the controls appear to be removed on their
	 * own are necessary.
	 */
	private ActionBar mActionBar;
	
	/** Root view whose system UI visibility is managed */
	private TouchListenerRelativeLayout mRootView;
	
	/** Main Eventbus, where all events that happen will be dispatched to */
	private EventBus mEventBus;
	
	/**
	 * Base system UI visibility flags that the shown/hidden flags are added to.
	 */
	private int mDefaultSystemUiVisibilityFlags;
	
	/**
	 * Main controller to decide what to do when user presses the mouse or taps on the screen
	 * of the main viewing view like the video stuff.
	 */
	protected TouchListenerRelativeLayout.TouchStateListener mControlsTouchStateListener = new TouchListenerRelativeLayout.TouchStateListener() {

		/**
		 * Called when the touch state changes.
		 * 
		 * @param v View which detected the state change
		 * @param state the new touch state
		 */
		@Override
		public void onTouchStateChanged(View v, int state) {
			// Only touch state 2 acts; every other state is ignored.
			if (state == 2) {
				// Action bar visibility stands in for whether the UI is showing. A tap while shown
				// restarts the hide countdown; a tap while hidden shows the UI now.
				if(mActionBar.isShowing()){
					/* If currently showing and caption settings is showing as well
					 * don't go straight to hiding, it'll get ripped out from under them */
					if(okToHideSystem()){
						startDelayedHide();
					}
				} else {
					startShowingUiNow();
				}
			}
		}

		@Override
		public void onTouchAction(View touchStateView, int state) {
			LOGGER.iFormat("[onTouchAction]: TOUCHSTATEVIEW: %s, STATE: %s", touchStateView, state);
		}
	};
	
	/**
	 * Listen to all key presses and make decisions around that. For now hiding and showing the 
	 * system UI.
	 */
	private OnKeyPressedListener mOnKeyPressedListener = new OnKeyPressedListener() {
		
		/* (non-Javadoc)
		 * @see com.torlator.awe.navigation.OnKeyPressedListener#onKeyUp(int, android.view.KeyEvent)
		 */
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			/* return false for now, we don't do anything */
			return false;
		}
		
		/* (non-Javadoc)
		 * @see com.torlator.awe.navigation.OnKeyPressedListener#onKeyDown(int, android.view.KeyEvent)
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			LOGGER.iFormat("[onKeyDown]: KEYCODE: %s, EVENT: %s", keyCode, event);
			boolean handled = false;
			// All five D-pad keys report handled even when the UI is already showing; other keys
			// return false.
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if(!mActionBar.isShowing()){
						startShowingUiNow();
					}
					handled = true;
					break;
			}
			return handled;
		}
	};
	
	/** Runnable to hide the system UI, to be used when the video player is playing */
	private Runnable mDelayedHideRunnable = new Runnable() {
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			startHidingUiNow();
		}
	};
	
	/**
	 * Constructor that requires a root view to determine as well
	 * as an ActionBar to check for the showing state.
	 */
	public SystemUiVisibilityController(
			TouchListenerRelativeLayout rootView,
			KeyPressDelegatorProvider keyPressDelegatorProvider,
			ActionBar actionBar,
			EventBus eventBus){
		/* Initialize the state holder. */
		mStateHolder = new StateHolder();
		
		/* Initialize main available views needed for action to be taken with. */
		mRootView = rootView;
		// actionBar must not be null: the touch and key listeners call isShowing() on it without a
		// check.
		mActionBar = actionBar;
		mEventBus = eventBus;
		
		/* Register ourselves for events */
		mEventBus.subscribe(this);
		
		/* Important, if the controls are touch, hide the system ui state-listener */
		mRootView.addTouchStateListener(getControlsTouchListener());
		
		/* Make sure it's not lost */
		Handler mainHandler = new Handler(Looper.getMainLooper());
		// Main-looper handler, so UI changes posted from any thread run on the main thread. It
		// also owns the pending hide runnable that removeCallbacks cancels.
		mHandler = mainHandler;
		
		/* Make sure to listen to key presses */
		mKeyPressDelegator = keyPressDelegatorProvider.getKeyPressDelegator();
		mKeyPressDelegator.addListener(mOnKeyPressedListener);
	}
	
	private void playbackStarted() {
		// The flag is cleared before startDelayedHide() so okToHideSystem() sees playback as
		// running.
		mStateHolder.removeFlag(StateFlag.PLAYER_PAUSED);
		startDelayedHide();
	}

	private void playbackEnded() {
		mStateHolder.addFlag(StateFlag.PLAYER_PAUSED);
		startShowingUiNow();
	}

	/**
	 * <p>Allow a way to tie touch events with controls controlling. If what touch events have
	 * on the visibility is not wanted, this method can be removed.</p> 
	 * 
	 * @return The touch listener current applied to the main video player view.
	 */
	public TouchListenerRelativeLayout.TouchStateListener getControlsTouchListener(){
		return mControlsTouchStateListener;
	}
	
	/**
	 * Main initiator of the show ui sequence. Will do the work of cancelling
	 * anything needing to be cancelled and making sure looper thread is doing
	 * the work in the end.
	 */
	private void startShowingUiNow(){
		/* cancel outstanding delayed hide */
		cancelDelayedHide();
		// The pending hide was cancelled first, so it cannot fire after this show is posted.
		mHandler.post(new Runnable() {
			public void run() {
				setSystemUiVisibility(true);
				setActionBarVisibility(true);
			}
		});
		/* Init delayed hide which only run if video playing in the 
		 * runnable itself. 
		 */
		startDelayedHide();
	}
	
	/**
	 * Main initiator of the hide ui sequence. Will do the work
	 * of making sure looper thread picks up the work.
	 */
	private void startHidingUiNow(){
		mHandler.post(new Runnable() {
			public void run() {
				setSystemUiVisibility(false);
				setActionBarVisibility(false);
			}
		});
	}
	
	/**
	 * Helper method to keep the delay methods always connected,
	 * but for those that may need to cancel and not start to delay it again, would simplify
	 * code.
	 */
	private void startDelayedHide(){
		// Cancelling before posting keeps at most one pending hide. Each call restarts the full
		// 4000 ms countdown.
		cancelDelayedHide();
		if (okToHideSystem()){
			mHandler.postDelayed(mDelayedHideRunnable, HIDE_DELAY_MS);
		}
	}
	
	/**
	 * Hiding is allowed only when no caption settings, no caption menu and no pause flag is set.
	 */
	private boolean okToHideSystem() {
		return	!mStateHolder.ccSettingsAreShowing() &&
				!mStateHolder.videoIsPaused() &&
				!mStateHolder.hasVisibleCCMenu();
	}
	
	private void cancelDelayedHide(){
		mHandler.removeCallbacks(mDelayedHideRunnable);
	}
	
	/**
	 * Allows to set the system UI visibility, depending on the need of hiding
	 * or showing.
	 */
	private void setSystemUiVisibility(final boolean show){
		// Showing uses only the base flags; hiding adds the flags below on top of them.
		int newVis = mDefaultSystemUiVisibilityFlags;
		if (!show){
			
			// KitKat and later hide the bars with sticky immersive mode; older versions only dim
			// them with LOW_PROFILE.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				/* KITKAT */
				newVis = addKitKatSystemUiHiddenFlags(newVis);
			} else {
				/* used in versions < 4.4 */
				newVis |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
			}

			// The event is published on every call, even when the flags end up unchanged.
			mEventBus.publish(
					new SystemUIVisibilityEvent(SystemUIVisibilityEvent.SystemUIVisibilityState.STARTING_TO_HIDE));
		} else {
			mEventBus.publish(
					new SystemUIVisibilityEvent(SystemUIVisibilityEvent.SystemUIVisibilityState.STARTING_TO_SHOW));
		}
		
		/* Add jelly bean layout flags (layout_fullscreen, layout_stable) */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			// Layout flags are added for both show and hide, so content keeps the same fullscreen,
			// stable layout as the bars toggle.
			newVis = addJellyBeanSystemUIHiddenFlags(newVis);
		}
		
		// Skips redundant updates when the view already has these flags.
		if (newVis != mRootView.getSystemUiVisibility()){
			mRootView.setSystemUiVisibility(newVis);
		}
	}
	
	/**
	 * Shows or hides the action bar.
	 */
	protected void setActionBarVisibility(final boolean show){
		if (show){
			mActionBar.show();
		} else {
			mActionBar.hide();
		}
	}
	
	/**
	 * Adds the immersive flags that hide the navigation and status bars.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private int addKitKatSystemUiHiddenFlags(int systemUiVisibitity){
        
		/* Actually hide the views */
		systemUiVisibitity |= 
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_FULLSCREEN |
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		return systemUiVisibitity;
	}
	
	/**
	 * Adds the layout flags so the content is laid out as fullscreen and stable.
	 * @param systemUiVisibitity flags to add to
	 * @return the combined flags
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private int addJellyBeanSystemUIHiddenFlags(int systemUiVisibitity){
		/* Lay out as full screen to take action bar's place */
		systemUiVisibitity |= 
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		return systemUiVisibitity;
	}
	
	/**
	 * Handles events we are interested in.
	 */
	@Override
	public void onEvent(Event event) {
		
		// Events are matched by numeric type code. Two codes both count as playback start. The
		// casts below assume the code matches the event's class; a mismatch throws
		// ClassCastException.
		switch (event.getEventType()) {
			// playback started
			case 1399675184:
			case 1400529894:
				playbackStarted();
				break;
			// caption menu action
			case 1400170252:
				CaptionMenuActionEvent ccMenuEvent = (CaptionMenuActionEvent) event;
				CaptionMenuActionEvent.CaptionMenuAction ccMenuAction = ccMenuEvent.getAction();
				handleCaptionMenuVisibilityAction(ccMenuAction);
				break;
			// component visibility change
			case 1400524430:
				ComponentVisibilityChangeEvent componentEvent = (ComponentVisibilityChangeEvent) event;
				handleComponentVisibilityChangeEvent(componentEvent);
				break;
			// playback ended
			case 1400603741:
				playbackEnded();
				break;
			default:
				break;
		}
	}
	
	private void handleComponentVisibilityChangeEvent( ComponentVisibilityChangeEvent event ) {
		Class<? extends UiComponent> componentClass = event.getComponentClass();
		ComponentVisibilityChangeEvent.ComponentVisibilityState visibilityState = event.getVisibilityState();
		// Only the caption settings component affects hide state. Any state other than HIDDEN
		// counts as visible.
		if ( componentClass.equals( CaptionSettingsComponent.class ) ) {
			if ( visibilityState == ComponentVisibilityChangeEvent.ComponentVisibilityState.HIDDEN ) {
				mStateHolder.removeFlag( StateFlag.CC_SETTINGS_VISIBLE);
			} else {
				mStateHolder.addFlag( StateFlag.CC_SETTINGS_VISIBLE );
			}
			notifyStateFlagsChanged();
		}
	}
	
	private void notifyStateFlagsChanged() {
		// Re-evaluates after a flag change: restarts the hide countdown when allowed, otherwise
		// cancels any pending hide.
		if( okToHideSystem() ) {
			startDelayedHide();
		} else {
			cancelDelayedHide();
		}
	}

	private void handleCaptionMenuVisibilityAction( CaptionMenuActionEvent.CaptionMenuAction action ) {
		switch( action ) {
			case HIDE:
				mStateHolder.removeFlag( StateFlag.CC_MENU_VISIBLE );
				// startDelayedHide() still checks the remaining flags, so a paused player or open
				// settings keeps the UI up.
				startDelayedHide();
				break;
			case SHOW:
				mStateHolder.addFlag( StateFlag.CC_MENU_VISIBLE );
				// An open caption menu must not be hidden out from under the user, so any pending
				// hide is dropped.
				cancelDelayedHide();
				break;
			default:
				LOGGER.iFormat( "[handleCaptionMenuVisibilityAction]: UNKNOWN ACTION: %s", action );
				break;
		}
	}
	
	/**
	 * Call if this controller is no longer valid. Make sure whatever was tied to this class
	 * is destroyed as well than.
	 */
	public void destroy(){
		cancelDelayedHide();
		if (mKeyPressDelegator != null){
			mKeyPressDelegator.removeListener(mOnKeyPressedListener);
		}	
		if( mEventBus != null ) {
			mEventBus.unsubscribe( this );
		}
	}

	/**
	 * Ordinals index StateHolder's array, so adding a constant automatically gets its own slot.
	 */
	public static enum StateFlag {
		CC_MENU_VISIBLE,
		CC_SETTINGS_VISIBLE,
		PLAYER_PAUSED;
	}
	
	/**
	 * One boolean per StateFlag, indexed by ordinal; all start false, meaning hiding is allowed.
	 */
	public static class StateHolder {
		
		private boolean[] mStateFlags;
		
		public StateHolder() {
			mStateFlags = new boolean[StateFlag.values().length];
			removeAllFlags();
		}
		
		public void addFlag( StateFlag flag ) {
			mStateFlags[ flag.ordinal() ] = true;
		}
		
		public void removeFlag( StateFlag flag ) {
			mStateFlags[ flag.ordinal() ] = false;
		}
		
		public void removeAllFlags() {
			Arrays.fill( mStateFlags, false );
		}
		
		public boolean videoIsPaused() {
			return mStateFlags[ StateFlag.PLAYER_PAUSED.ordinal() ];
		}
		
		public boolean ccSettingsAreShowing() {
			return mStateFlags[ StateFlag.CC_SETTINGS_VISIBLE.ordinal() ];
		}
		
		public boolean hasVisibleCCMenu() {
			return mStateFlags[ StateFlag.CC_MENU_VISIBLE.ordinal() ];
		}
	}
}
