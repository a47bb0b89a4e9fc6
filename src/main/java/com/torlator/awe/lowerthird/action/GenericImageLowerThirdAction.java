/*
 * Action carrying an image lower third whose URL the handler opens after pausing playback, if
 * non-empty.
 */
package com.torlator.awe.lowerthird.action;

import com.torlator.awe.data.entity.lowerthird.ImageLowerThird;

public class GenericImageLowerThirdAction extends BaseLowerThirdAction<ImageLowerThird> {

    public GenericImageLowerThirdAction(ImageLowerThird lowerThird) {
        super(lowerThird);
    }
}
