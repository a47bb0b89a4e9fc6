/*
 * Wraps the Video whose authorization is requested; it is fixed at construction and read back
 * through getVideo.
 */
package com.torlator.awe.auth.authorization;

import com.torlator.awe.data.entity.asset.Video;

public class AuthorizationRequest {

    private Video mVideo;
    
    public AuthorizationRequest(Video video) {
        mVideo = video;
    }
    
    public Video getVideo() {
        return mVideo;
    }

}
