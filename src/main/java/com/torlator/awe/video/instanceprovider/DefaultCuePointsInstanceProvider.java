/*
 * Reads a video's cue points synchronously from the video on the first request, caches them and
 * delivers them to the registered listeners; later requests reuse the cached list.
 */
package com.torlator.awe.video.instanceprovider;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.video.ad.CuePoint;
import com.torlator.awe.video.ad.CuePointList;

/**
 * Default implementation of {@link CuePointsInstanceProvider}
 */
public class DefaultCuePointsInstanceProvider extends
		BaseInstanceProvider<CuePointList> implements CuePointsInstanceProvider {

	private Video mVideo;
	private CuePointList mCuePoints;

	public DefaultCuePointsInstanceProvider(Video video) {
		mVideo = video;
	}

	@Override
	public void requestInstance(
			InstanceProvider.InstanceProviderListener<CuePointList> l) {
		super.requestInstance(l);
		// A null result from the read leaves this null, so the next request reads again.
		if (mCuePoints == null) {
			startLoad();
		} else {
			deliverInstance(mCuePoints);
		}
	}

	private void startLoad() {
		mCuePoints = CuePoint.readCuePointsFromAsset(mVideo);
		deliverInstance(mCuePoints);
	}

}
