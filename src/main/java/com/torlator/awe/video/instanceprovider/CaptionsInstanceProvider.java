package com.torlator.awe.video.instanceprovider;

import com.torlator.awe.caption.CaptionsList;

/**
 * Specialized interface for receiving a {@link CaptionsList}
 */
public interface CaptionsInstanceProvider extends
		InstanceProvider<CaptionsList> {

}
