package com.torlator.social;

/**
 * This interface provides callback methods to let the calling activity know
 * that the user has interacted with the social elements of the application.
 */
public interface SocialFragmentListener {

	/**
	 * Called when the user has completed the action.
	 */
	public void onFinished();
	
	/**
	 * Called when the component is loaded.
	 */
	public void onLoaded();
}
