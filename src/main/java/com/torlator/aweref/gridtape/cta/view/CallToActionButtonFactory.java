/*
 * Declares how a CallToAction is turned into a CallToActionButton for a given Context and
 * ActionHandler; FailToBuildException reports a button that can't be built, optionally wrapping
 * the cause.
 */
package com.torlator.aweref.gridtape.cta.view;

import android.content.Context;

import com.torlator.awe.data.entity.gridtape.cta.CallToAction;
import com.torlator.aweref.gridtape.cta.ActionHandler;

public interface CallToActionButtonFactory {
	
	public CallToActionButton buildButton(Context context, 
			ActionHandler actionHandler, CallToAction callToAction) throws FailToBuildException;

	static class FailToBuildException extends Exception {
		
		private static final long serialVersionUID = 736708541151713028L;

		public FailToBuildException(String exceptionMessage) {
			this(exceptionMessage, null);
		}
		
		public FailToBuildException(String exceptionMessage, Throwable throwable) {
			super(exceptionMessage, throwable);
		}
	}
}
