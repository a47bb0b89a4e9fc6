/*
 * Binds the generic image set to MvpdImageType keys for provider images.
 */
package com.torlator.awe.data.entity.mvpd;

import com.torlator.awe.data.entity.BaseImageSet;

public class MvpdImageSet extends BaseImageSet<MvpdImageType> {

}
