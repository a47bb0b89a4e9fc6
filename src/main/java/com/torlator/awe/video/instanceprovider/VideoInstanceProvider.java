/*
 * Marks an InstanceProvider that supplies Video instances, adding no methods.
 */
package com.torlator.awe.video.instanceprovider;

import com.torlator.awe.data.entity.asset.Video;

public interface VideoInstanceProvider extends InstanceProvider<Video> {

}
