/*
 * Dialog fragment that lists the share targets for one object and launches the one tapped. It
 * relies on its hosting Activity implementing ShareDialogHost, which supplies the title, the
 * object when none came in the arguments, and a completion callback. onCreate gets the
 * AweShareManager from the IoC container and resolves the object. onCreateView asks the manager
 * for the ranked targets and binds them to a ListView through ShareSelectionListAdapter. A tap
 * calls share, which starts the picked Intent and tells the host.
 */
package com.torlator.aweref.view.share;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.R;
import com.google.common.base.Optional;

import java.io.Serializable;

/**
 * A DialogFragment that facilitates interaction with the given AweShareManager to create an interactive dialog of available share
 * intents.
 * 
 */
public class AweShareSelectionDialog extends DialogFragment {
	
	
	// Interface that needs to be implemented by the hosting Activity
	public interface ShareDialogHost {
		public String getDialogTitle() ;
		
		public Object getObjectToShare();
		
		void onShareComplete(AweShareSelectionDialog dialog);
	}
	
	public interface SettableShareDialogHost extends ShareDialogHost {
		public void setObjectToShare(Object newObjectToShare);
		
	}
	
	private ViewGroup mRoot;
	private AweShareManager mAweShareManager;
	private String mAnalyticsSection;

	private ListView mListView;
	private Object mObjectToShare;
	private Object mObjectMeta;
	private ShareTargetList mShareTargetList;
	

	private static final String ARG_OBJECT = "ots";
	private static final String ARG_META = "meta";
	
	private ShareDialogHost mCallbacks;

	private ShareSelectionListAdapter mAdapter;
	/**
	 * The row position is the index into mShareTargetList, since the adapter maps rows one to one
	 * onto it.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			share(position);
		}
	};

	/**
	 * Create a new AweShareSelectionDialog for the given object to share. The share manager argument is not used.
	 */
	@Deprecated
	public static final AweShareSelectionDialog newInstance(AweShareManager aweShareManager, Serializable objectToShare) {
		Bundle bundle = new Bundle();
		AweShareSelectionDialog awesd = new AweShareSelectionDialog();
		// The object is stored under ARG_OBJECT so it is kept with the fragment's arguments, and
		// nothing is put under ARG_META.
		bundle.putSerializable(ARG_OBJECT, objectToShare);
		awesd.setArguments(bundle );
		return awesd;
	}

	/**
	 * Create a new AweShareSelectionDialog. Uses {@link ShareDialogHost#getObjectToShare()} for the object to share.
	 */
	public static final AweShareSelectionDialog newInstance()  {
		Bundle bundle = new Bundle();
		AweShareSelectionDialog awesd = new AweShareSelectionDialog();
		// Empty arguments make onCreate fall back to the host's getObjectToShare.
		awesd.setArguments(bundle );
		return awesd;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IocContainer container = IocContainerManager.getInstance().getIocContainer();
		mAweShareManager = container.get(AweShareManager.class);
		// The cast throws ClassCastException if the Activity does not implement ShareDialogHost.
		mCallbacks = (ShareDialogHost) getActivity();

		mObjectToShare = getArguments().getSerializable(ARG_OBJECT);
		// Neither factory here sets ARG_META, so mObjectMeta stays null unless a caller adds it to
		// the arguments.
		mObjectMeta = getArguments().getSerializable(ARG_META);
		// The argument object wins, and the host is asked only when none was supplied.
		if ( mObjectToShare == null ) {
			mObjectToShare = mCallbacks.getObjectToShare();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = (ViewGroup) inflater.inflate(R.layout.awe_dialog_share, container, false);
		
		Optional<ShareTargetList> shareTargetList = mAweShareManager.createShareTargetList(getActivity(), mObjectToShare, mObjectMeta);
		if ( shareTargetList.isPresent() ) {
			mShareTargetList = shareTargetList.get();
		} else {
			// A null list leaves the adapter empty rather than failing, so the dialog still opens,
			// with no rows.
			mShareTargetList = null;
		}
		mAdapter = new ShareSelectionListAdapter(mShareTargetList);
		
		mListView = (ListView) mRoot.findViewById(R.id.awe_share_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		
		// getDialog() is non-null only when the fragment is shown as a dialog, so this assumes it
		// is not embedded as a plain view.
		getDialog().setTitle(mCallbacks.getDialogTitle());
		return mRoot;
	}

	public void setAnalyticsSection(String string) {
		mAnalyticsSection = string;
	}

	/**
	 * Rows exist only when mShareTargetList is non-null, so a click always has a list to index.
	 */
	protected void share(int position) {
		mAweShareManager.startSelectedShareIntent(getActivity(), mShareTargetList, position);
		
		// The host is told the share is complete right after the Intent is started, or after the
		// manager logs that none was found.
		mCallbacks.onShareComplete(this);
	}

	protected static class ShareSelectionListAdapter extends BaseAdapter {

		private ShareTargetList mTargetList;

		public ShareSelectionListAdapter(ShareTargetList targetList) {
			mTargetList = targetList;
		}
		
		@Override
		public int getCount() {
			return mTargetList == null ? 0 : mTargetList.getCount();
		}

		@Override
		public Object getItem(int index) {
			return mTargetList == null ? null : mTargetList.getTarget(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			View view = convertView;

			// If there is no convert view, inflate the one with defaults,
			// otherwise we'll use the one passed in
			if ( view == null ) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				view = inflater.inflate(R.layout.awe_item_share, parent, false);
			}

			PackageManager packageManager = parent.getContext().getPackageManager();

			ImageView iconImg = (ImageView) view.findViewById(R.id.icon);
			ResolveInfo shareTarget = (ResolveInfo) getItem(index);
			iconImg.setImageDrawable(shareTarget.loadIcon(packageManager));

			TextView titleTv = (TextView) view.findViewById(R.id.title);
			titleTv.setText(shareTarget.loadLabel(packageManager));
			
			return view;
		}
		
	}
}
