package com.torlator.awe.video.controller;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.torlator.awe.configuration.AweConfiguration;
import com.torlator.awe.video.events.EventBus;

/**
 * Controller that handles the state of network changes and alerts the user of available changes such
 * as being able to play over wifi only.
 */
public interface NetworkStateController {
	
	/**
	 * Initialize the controller for receiving events
	 */
	public void init();

	/** 
	 * @param eventBus
	 */
	public void setEventBus(EventBus eventBus);

	/**
	 * @param configuration
	 */
	public void setConfiguration(AweConfiguration configuration);
	
	/**
	 * @param fragmentManager
	 */
	public void setFragmentManager(FragmentManager fragmentManager);
	
	/**
	 * @param context
	 */
	public void setContext(Context context);
	
	/** 
	 * Handle onResume behavior
	 */
	public void onResume();
	
	/**
	 * Handle onPause behavior
	 */
	public void onPause();

}
