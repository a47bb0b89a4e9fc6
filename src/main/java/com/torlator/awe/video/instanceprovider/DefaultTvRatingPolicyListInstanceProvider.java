/*
 * Takes the TV rating policy list from the feed configuration, found through the global IoC
 * container, and delivers it synchronously to the registered listeners inside requestInstance.
 */
package com.torlator.awe.video.instanceprovider;

import com.torlator.awe.config.feed.FeedConfigManager;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.data.entity.config.TvRatingPolicyList;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.tools.Log;

public class DefaultTvRatingPolicyListInstanceProvider extends BaseInstanceProvider<TvRatingPolicyList> implements TvRatingPolicyListInstanceProvider {
	private static final String TAG = DefaultTvRatingPolicyListInstanceProvider.class.getName();
	
	private TvRatingPolicyList mPolicyList;
	
	@Override
	public void requestInstance(InstanceProviderListener<TvRatingPolicyList> l) {
		Log.d(TAG, "[requestInstance]");
		super.requestInstance(l);
		
		if(mPolicyList == null) {
			loadPolicies();
		} else {
			deliverInstance(mPolicyList);
		}
	}

	@Override
	public void deliverInstance(TvRatingPolicyList instance) {
		// Adds only a debug log before the base class notifies the listeners.
		Log.d(TAG, "[deliverInstance]");
		super.deliverInstance(instance);
	}

	private void loadPolicies() {
		Log.d(TAG, "[startLoad]");
		// Looks up FeedConfigManager from the container on each call and delivers whatever policy
		// list the retrieved config holds.
		IocContainer container = IocContainerManager.getInstance().getIocContainer();
		FeedConfigManager feedConfigManager = container.get(FeedConfigManager.class);
		FeedConfig feedConfig = feedConfigManager.retrieveConfig();
		deliverInstance(feedConfig.getTvRatingPolicies());
	}
}
