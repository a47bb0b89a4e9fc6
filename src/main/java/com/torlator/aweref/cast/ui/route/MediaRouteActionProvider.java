/*
 * Supplies a menu action view that is a media route button, holding the route selector and dialog
 * factory and pushing each into the button whenever it changes. Setters may run before the button
 * exists, because onCreateActionView applies the stored values when it builds the button. The
 * button is kept, so later setters and onPerformDefaultAction reach it. A click on the default
 * button first notifies the one registered click listener, then runs the button's normal click
 * handling.
 */
package com.torlator.aweref.cast.ui.route;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.app.MediaRouteDialogFactory;
import android.support.v7.media.MediaRouteSelector;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.torlator.tools.Log;

/**
 * Media route action provider that uses a {@link VideoMediaRouteDialogFactory} by default.
 *
 */
public class MediaRouteActionProvider extends ActionProvider {
	private static final String TAG = "MediaRouteActionProvider";
	public static final String TAG_ACTION_BUTTON = "TAG_ACTION_BUTTON";

	private Context mContext;
	/**
	 * Null until onCreateActionView runs, so every method that touches it checks for null first.
	 */
	private MediaRouteButton mButton;
	/**
	 * Starts as EMPTY rather than null, so the equals check in setRouteSelector and the copy in
	 * onCreateActionView never meet null.
	 */
	private MediaRouteSelector mSelector = MediaRouteSelector.EMPTY;
	private MediaRouteDialogFactory mDialogFactory = new VideoMediaRouteDialogFactory();
	private OnMediaRouteClickListener mOnMediaRouteClickListener;

	public MediaRouteActionProvider(Context context) {
		super(context);
		mContext = context;
	}

	public MediaRouteSelector getRouteSelector() {
		return mSelector;
	}

	public void setRouteSelector(MediaRouteSelector selector) {
		if (selector == null) {
			throw new IllegalArgumentException("selector must not be null");
		}

		// Compared with equals, so an equal but distinct selector is not pushed to the button
		// again; the factory below is compared by identity instead.
		if (!mSelector.equals(selector)) {
			mSelector = selector;
			if (mButton != null) {
				mButton.setRouteSelector(selector);
			}
		}
	}

	public MediaRouteDialogFactory getDialogFactory() {
		return mDialogFactory;
	}

	public void setDialogFactory(MediaRouteDialogFactory factory) {
		if (factory == null) {
			throw new IllegalArgumentException("factory must not be null");
		}

		if (mDialogFactory != factory) {
			mDialogFactory = factory;
			if (mButton != null) {
				mButton.setDialogFactory(factory);
			}
		}
	}

	public MediaRouteButton getMediaRouteButton() {
		return mButton;
	}

	/**
	 * Subclasses can override this to supply another button; the tag is set on whatever is
	 * returned here.
	 */
	public MediaRouteButton onCreateMediaRouteButton() {
		MediaRouteButton button = new DefaultButton(mContext);
		button.setTag(TAG_ACTION_BUTTON);
		return button;
	}

	@Override
	public View onCreateActionView() {
		Log.v(TAG, "[onCreateActionView]");
		// A second call replaces the stored button, so setters called afterwards reach only the
		// new one.
		if (mButton != null) {
			Log.e(TAG,
					"[onCreateActionView] this ActionProvider is already associated "
							+ "with a menu item. Don&#39;t reuse MediaRouteActionProvider instances! "
							+ "Abandoning the old menu item...");
		}

		mButton = onCreateMediaRouteButton();
		mButton.setRouteSelector(mSelector);
		mButton.setDialogFactory(mDialogFactory);
		// Width wraps the icon while height fills the action bar row.
		mButton.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return mButton;
	}

	@Override
	public View onCreateActionView(MenuItem forItem) {
		return onCreateActionView();
	}

	@Override
	public boolean onPerformDefaultAction() {
		// Returns false when no action view has been created yet, otherwise whatever showDialog
		// reports.
		return mButton != null ? mButton.showDialog() : false;
	}

	/**
	 * Sets an {@link OnMediaRouteClickListener} that is notified when the media route
	 * button is clicked, before the button's own click handling runs
	 */
	public synchronized void setOnMediaRouteClickListener(OnMediaRouteClickListener listener) {
		mOnMediaRouteClickListener = listener;
	}


	/**
	 * Clears the listener only if it is the same instance, so a caller holding an older listener
	 * cannot remove one set later.
	 */
	public synchronized void removeOnMediaRouteClickListener(OnMediaRouteClickListener listener) {
		if (mOnMediaRouteClickListener == listener) {
			mOnMediaRouteClickListener = null;
		}
	}

	/**
	 * Synchronized with the setters, so the listener cannot be swapped between the null check and
	 * the call.
	 */
	protected synchronized void onMediaButtonPerformClick() {
		if (null != mOnMediaRouteClickListener) {
			mOnMediaRouteClickListener.onMediaRouteButtonClick();
		}
	}

	/**
	 * The listener to watch for when the user clicks the media route button
	 *
	 */
	public static interface OnMediaRouteClickListener {
		/**
		 * Called when the user clicks the media route button
		 */
		public void onMediaRouteButtonClick();
	}

	/**
	 * A non-static inner class, so it can reach onMediaButtonPerformClick on the provider that
	 * created it.
	 */
	public final class DefaultButton extends MediaRouteButton {
		public DefaultButton(Context context) {
			super(context);
		}

		@Override
		public boolean performClick() {
			// The listener runs before super.performClick, and so before the button's own click
			// handling.
			onMediaButtonPerformClick();
			return super.performClick();
		}
	}

}
