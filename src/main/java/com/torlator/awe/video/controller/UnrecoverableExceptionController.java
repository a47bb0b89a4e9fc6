package com.torlator.awe.video.controller;

import android.app.Activity;

/**
 * This controller should handle all unrecoverable exceptions that come from within
 * the view. As a sane default, the activity could just finish since the show or ads
 * can't be played. Could be made to set a general error message to be displayed.
 * The exception should contain an error message and a code.
 */
public interface UnrecoverableExceptionController {

	/**
	 * Checked exception carrying a numeric code with its message. The code is stored as given,
	 * with no range check.
	 */
	public static class UnrecoverableException extends Exception {
		/**
		 * A fixed id keeps serialized instances compatible as long as the fields stay the same.
		 */
		private static final long serialVersionUID = -1931425176708413680L;
		
		private int mCode;
		public UnrecoverableException(String msg, int code){
			super(msg);
			mCode = code;
		}
		public int getCode(){return mCode;}
	}
	
	/**
	 * Handle an unrecoverable error that was thrown out to make the player broken and
	 * unusable by some players.
	 * @param activity activity currently being used by the player.
	 * @param e exception wrapper exception that describes what went wrong
	 */
	void onUnrecoverableException(Activity activity, UnrecoverableException e);
	
}
