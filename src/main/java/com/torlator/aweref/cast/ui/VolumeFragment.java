/*
 * Shows the cast device's volume as a seekbar dialog and changes it by sending action intents to
 * CastService, never by setting the volume directly. On creation it reads the key code that opened
 * it, replays that key once, and then handles further volume-up and volume-down keys through the
 * dialog's key listener. A main-looper handler re-reads the device volume every 400 ms so the bar
 * follows changes made elsewhere, unless the user is dragging it. A timer dismisses the dialog
 * after four seconds without a key press or drag, and both the poller and the timer are stopped in
 * onPause.
 */
package com.torlator.aweref.cast.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.R;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.torlator.aweref.cast.CastService;
import com.torlator.log.Logger;
import com.google.android.gms.cast.Cast;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class VolumeFragment extends DialogFragment {
	private static final Logger LOGGER = new Logger(VolumeFragment.class.getSimpleName());

	// argument key for the key code that opened the dialog
	private static final String START_VOLUME_KEY = "startvolumekey";

	// maps progress of seekbar to volume levels
	private static final int VOLUME_STEPS = 10;
	/**
	 * Idle time after the last key press or drag before the dialog dismisses itself.
	 */
	private static final long CLOSE_DIALOG_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(4);
	private static final long VOLUME_POLL_INTERVAL_MS = TimeUnit.MILLISECONDS.toMillis(400);

	/**
	 * Bound to the main looper so the poller and the close timer's dismissal both run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private CastDeviceConnectionManager mCastDeviceConnectionManager;
	private SeekBar mVolumeSeekbar;

	private int mOriginalKeyCode;
	private Timer mCloseDialogTimer;
	/**
	 * True between the start and end of a drag, so the poller does not move the thumb under the
	 * user's finger.
	 */
	private boolean mUserTouchingSeekBar;

	/**
	 * The key code goes into the arguments rather than a field so it is still available after the
	 * fragment is recreated, when onCreate reads it back.
	 */
	public static VolumeFragment newInstance(int keyCode){
		VolumeFragment volumeFragment = new VolumeFragment();
		volumeFragment.setStyle(STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putInt(START_VOLUME_KEY, keyCode);
		volumeFragment.setArguments(bundle);
		return volumeFragment;
		
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IocContainer container = IocContainerManager.getInstance().getIocContainer();
		mCastDeviceConnectionManager = container.get(CastDeviceConnectionManager.class);
		mOriginalKeyCode  = getArguments().getInt(START_VOLUME_KEY);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, 0);

		View view = inflater.inflate(R.layout.chromecast_volume, container, false);
		mVolumeSeekbar = (SeekBar) view.findViewById(R.id.chromecast_volume_seek);
		mVolumeSeekbar.setOnSeekBarChangeListener(mSeekBarChangedListener);
		mVolumeSeekbar.setMax(VOLUME_STEPS);
		updateSeekbar();
		startVolumePoller();
		getDialog().setOnKeyListener(mKeyDownListener);
		// Applies the key press that opened the dialog; a null event counts as a key-down, so one
		// volume step is sent right away.
		handleVolumeKey(mOriginalKeyCode, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		restartCloseTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopVolumePoller();
		stopCloseTimer();
	}

	/**
	 * Returns true for both volume keys even on key-up, so the dialog reports them as handled, but
	 * only a key-down (or a null event) sends a step and resets the idle timer; other keys return
	 * false.
	 */
	private boolean handleVolumeKey(int keyCode, KeyEvent event) {
		boolean handleVolumeKey = true;
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			if(event == null || event.getAction() == KeyEvent.ACTION_DOWN){
				updateRemoteVolume("com.torlator.aweref.action.incrementvolumevideo");
				restartCloseTimer();
			}

		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			if(event == null || event.getAction() == KeyEvent.ACTION_DOWN){
				updateRemoteVolume("com.torlator.aweref.action.decrementvolumevideo");
				restartCloseTimer();
			}
		} else {
			handleVolumeKey = false;
		}
		return handleVolumeKey;
	}

	private void updateSeekbar(){
		if(!mUserTouchingSeekBar){
			mVolumeSeekbar.setProgress(getVolume());
		}
	}

	private void updateRemoteVolume(final String action){
		Intent intent = new Intent(getActivity(), CastService.class);
		intent.setAction(action);
		getActivity().startService(intent);
	}

	private void stopCloseTimer(){
		if(mCloseDialogTimer != null){
			mCloseDialogTimer.cancel();
		}
	}

	/**
	 * Timer fires on its own background thread, so dismissal is posted to the main handler;
	 * cancelling first leaves at most one pending close.
	 */
	private void restartCloseTimer(){
		stopCloseTimer();
		mCloseDialogTimer = new Timer();
		mCloseDialogTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						//use allow state loss to be safe
						dismissAllowingStateLoss();
					}
				});
			}
		}, CLOSE_DIALOG_TIMEOUT_MS);
	}

	public interface OnVolumeSeekBarChanged{
		public void onVolumeSeekBarChanged(int newVolume);
	}

	/**
	 * Scales the device volume into seekbar steps, rounding; for example 0.47 becomes 4.7 and then
	 * 5. Returns 0 while no device is connected.
	 */
	public int getVolume(){
		return mCastDeviceConnectionManager.isConnected() ?
				(int) Math.round(Cast.CastApi.getVolume(mCastDeviceConnectionManager.getConnection()) * VOLUME_STEPS) : 0;
	}

	/**
	 * Removes any pending poll first so repeated calls never start a second chain of
	 * self-reposting runnables.
	 */
	protected void startVolumePoller() {
		stopVolumePoller();
		mHandler.postDelayed(mVolumeUpdateRunnable, VOLUME_POLL_INTERVAL_MS);
	}

	protected void stopVolumePoller() {
		LOGGER.v("Stopped VolumePoller");
		if(mVolumeUpdateRunnable != null){
			mHandler.removeCallbacks(mVolumeUpdateRunnable);
		}
	}
	
	private Runnable mVolumeUpdateRunnable = new Runnable() {
		
		@Override
		public void run() {
			updateSeekbar();
			mHandler.postDelayed(this, VOLUME_POLL_INTERVAL_MS);
		}
	};
	

	private DialogInterface.OnKeyListener mKeyDownListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return handleVolumeKey(keyCode, event);
		}

	};

	private SeekBar.OnSeekBarChangeListener mSeekBarChangedListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mUserTouchingSeekBar = false;
			restartCloseTimer();
			// Turns the step back into a fraction of full volume; for example progress 7 becomes
			// 0.7.
			double newVolume = seekBar.getProgress() / (double) VOLUME_STEPS;
			Intent intent = new Intent(getActivity(), CastService.class);
			intent.setAction("com.torlator.aweref.action.setvolumevideo");
			intent.putExtra("com.torlator.aweref.key.newvolume", newVolume);
			getActivity().startService(intent);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Cancels the close timer so the dialog stays open for the whole drag;
			// onStopTrackingTouch starts it again.
			mUserTouchingSeekBar = true;
			stopCloseTimer();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};
}
