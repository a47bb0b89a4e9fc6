/*
 * Marks an InstanceProvider that supplies LowerThirds data, adding no methods.
 */
package com.torlator.awe.video.instanceprovider;

import com.torlator.awe.data.entity.lowerthird.LowerThirds;

public interface LowerThirdInstanceProvider extends InstanceProvider<LowerThirds> {

}
