/*
 * Action carrying a gallery lower third; the handler pauses playback and shows it in a gallery
 * dialog.
 */
package com.torlator.awe.lowerthird.action;

import com.torlator.awe.data.entity.lowerthird.GalleryLowerThird;

public class GalleryLowerThirdAction extends BaseLowerThirdAction<GalleryLowerThird> {

    public GalleryLowerThirdAction(GalleryLowerThird lowerThird) {
        super(lowerThird);
    }
}
