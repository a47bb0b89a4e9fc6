/*
 * Holds the generic share Intent, the shared object and its metadata, plus the ordered activities
 * that can receive it, read back by position. At most one DataSetObserver is kept, and each add
 * notifies it once, whether one target or a batch was added.
 */
package com.torlator.aweref.view.share;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

public class ShareTargetList {
	private ArrayList<ResolveInfo> list;

	private Intent mGenericIntent;
	private Object mObject;
	private Object mMeta;

	DataSetObserver mDataSetObserver;
	
	public ShareTargetList(Intent genericIntent, Object objectToShare, Object metaData) {
		list = new ArrayList<ResolveInfo>();
		
		mGenericIntent = genericIntent;
		mObject = objectToShare;
		mMeta = metaData;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getObjectToShare() {
		return mObject;
	}
	
	public Object getObjectToShareMeta() {
		return mMeta;
	}
	
	public Intent getGenericIntent() {
		return mGenericIntent;
	}
	
	public ResolveInfo getTarget(int position) {
		return list.get(position);
	}
	
	public void unregisterObserver(DataSetObserver dataSetOberver) {
		// Clears the observer only if the given one is the one registered, so a stale observer
		// cannot remove a newer one.
		if ( mDataSetObserver == dataSetOberver ) {
			mDataSetObserver = null;
		}
	}

	public void registerObserver(DataSetObserver dataSetOberver) {
		// Replaces any earlier observer.
		mDataSetObserver = dataSetOberver;
	}

	public void addShareTarget(ResolveInfo resolveInfoForTarget) {
		list.add(resolveInfoForTarget);
		if ( mDataSetObserver != null ) {
			mDataSetObserver.onChanged();
		}
	}
	
	public void addShareTargets(List<ResolveInfo> targets) {
		list.addAll(targets);
		if ( mDataSetObserver != null ) {
			mDataSetObserver.onChanged();
		}
	}
	
}
