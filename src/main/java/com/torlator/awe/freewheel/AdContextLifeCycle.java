package com.torlator.awe.freewheel;

import android.os.Bundle;

import tv.freewheel.ad.interfaces.IAdContext;

/**
 * Adds methods for setting/controlling the IAdContext's Lifecycle.
 *
 * You are responsible for adding applicable calls for:
 * 		-onCreate
 * 		-onStart
 * 		-onRestart
 * 		-onResume
 * 		-onPause
 * 		-onStop
 * 		-onDestroy
 *
 * -setVideoAsset(ID, duration) for the parent (containing) slot.
 */
public interface AdContextLifeCycle extends IAdContext {

	/**
	 * Allows manually assigning slots.
	 *
	 * CONTEXT:
	 * 		this method is designed to be used to ad-hoc
	 * 		an IAdContext's Slots post-execution (this.load())
	 *
	 * (Use of this feature will not affect FreeWheel's
	 * 		automatic click-through applications, or in-point slots.)
	 *
	 */
	void onManualSlotAssignment(SlotAssignment aSlotAssignment);

	/**
	 * The IAdContext Lifecycle methods. Be sure to balance all life-cycle
	 * method calls of previous state.
	 *
	 * These allow notification of the IAdcontext for use by the applicable IManager module.
	 */
	AdContextLifeCycleWrapper setVideoAsset(String ID, double aTotalDuration);
	/**
	 * Call each method below from the matching callback of the hosting Activity, keeping the calls
	 * balanced.
	 */
	void onCreate(Bundle icicle);
	void onDestroy();
	void onRestart();
	void onResume();
	void onPause();
	void onStart();
	void onStop();

	/**
	 * A Callback class for manual assignment of slots.
	 */
	public interface SlotAssignment {
		/**
		 * Receives the context whose slots should be assigned.
		 */
		void assignSlots(IAdContext aAdContext);
	}

}
