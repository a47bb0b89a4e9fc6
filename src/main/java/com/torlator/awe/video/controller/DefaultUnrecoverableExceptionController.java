package com.torlator.awe.video.controller;

import android.app.Activity;

import com.torlator.tools.Log;

/**
 * The first pass at the controller to handle exceptions. This controller
 * simply logs the error and terminates the activity.  It is a great fall back, 
 * and hopefully lots of projects wont need to customize this, but should 
 * be made into set of controllers to account for differing behaviors. (e.g. , ad vs. show errors)
 */
public class DefaultUnrecoverableExceptionController implements UnrecoverableExceptionController{

	private final static String TAG = DefaultUnrecoverableExceptionController.class.getSimpleName();
	
	/* 
	 * (non-Javadoc)
	 * @see com.torlator.awe.video.controller.UnrecoverableExceptionController#onUnrecoverableException(android.app.Activity, com.torlator.awe.video.controller.UnrecoverableExceptionController.UnrecoverableException)
	 */
	@Override
	public void onUnrecoverableException(Activity activity, UnrecoverableException e) {
		// A null activity or one already finishing is skipped entirely, without logging. Repeated
		// errors during teardown therefore finish the activity only once.
		if(activity != null && !activity.isFinishing()){
			Log.e(TAG, "Error: Finishing activity!", e);
			activity.finish();
		}
	}

}
