/*
 * Menu action provider that builds an AweShareChooserView, hands it the current ShareTargetList
 * and passes the chosen target index on to a listener. setShareTargetList may be called before or
 * after onCreateActionView. The list is stored, and once the view exists it is also pushed into
 * that view.
 */
package com.torlator.aweref.view.share;

import android.content.Context;
import android.view.ActionProvider;
import android.view.View;

import com.torlator.tools.Log;

import java.lang.ref.WeakReference;

public class AweShareActionProvider extends ActionProvider {

	public static interface ShareTargetSelectedListener {
		public void onShareTargetSelected(ShareTargetList shareTargetList,
				int targetIndex);
	}

	private static final String TAG = "AweShareActionProvider";
	private Context mContext;
	private AweShareChooserView mChooserView;
	private ShareTargetList mShareTargetList;
	/**
	 * Starts with a null referent, so selections are dropped until a listener is set. Because the
	 * reference is weak, the listener must be held elsewhere to keep getting calls.
	 */
	protected WeakReference<ShareTargetSelectedListener> mListenerRef = new WeakReference<ShareTargetSelectedListener>(
			null);

	/**
	 * Creates a new instance.
	 * 
	 * @param context
	 *            Context for accessing resources.
	 */
	public AweShareActionProvider(Context context ) {
		super(context);
		mContext = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Deprecated
	@Override
	public View onCreateActionView() {
		// Create the view and set its data model.
		AweShareChooserView activityChooserView = new AweShareChooserView(
				mContext);

		activityChooserView.setProvider(this);

		// A null list is still passed on, and setShareTargetList can supply it later through
		// mChooserView.
		if ( mShareTargetList == null ) {
			Log.w(TAG, "setShareTargetList should have been called");
		}
		activityChooserView.setTargetList(mShareTargetList);

		mChooserView = activityChooserView;
		return activityChooserView;
	}

	public void setShareTargetList(ShareTargetList shareTargetList) {
		mShareTargetList = shareTargetList;

		if ( mChooserView != null ) {
			// If we were created already, we can update our view
			mChooserView.setTargetList(mShareTargetList);
		}
	}

	public void onShareTargetSelected(int position) {
		ShareTargetSelectedListener listener = mListenerRef.get();
		if (listener != null) {
			listener.onShareTargetSelected(mShareTargetList, position);
		}
	}

	public void setShareTargetSelectedListener(
			ShareTargetSelectedListener listener) {
		mListenerRef = new WeakReference<ShareTargetSelectedListener>(listener);
	}
}
