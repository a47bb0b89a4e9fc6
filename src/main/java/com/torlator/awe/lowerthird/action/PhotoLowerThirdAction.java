/*
 * Action carrying a photo lower third; the handler shows it only when an image URL exists.
 */
package com.torlator.awe.lowerthird.action;

import com.torlator.awe.data.entity.lowerthird.PhotoLowerThird;

public class PhotoLowerThirdAction extends BaseLowerThirdAction<PhotoLowerThird> {

    public PhotoLowerThirdAction(PhotoLowerThird lowerThird) {
        super(lowerThird);
    }
}
