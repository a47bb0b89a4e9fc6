package com.torlator.awe.video.instanceprovider;

import com.torlator.awe.video.ad.CuePointList;

/**
 * Specialized interface for receiving a {@link CuePointList}
 */
public interface CuePointsInstanceProvider extends
		InstanceProvider<CuePointList> {

}
