/*
 * Marks an InstanceProvider that supplies a TvRatingPolicyList, adding no methods.
 */
package com.torlator.awe.video.instanceprovider;

import com.torlator.awe.data.entity.config.TvRatingPolicyList;

public interface TvRatingPolicyListInstanceProvider extends InstanceProvider<TvRatingPolicyList> {
}
