/*
 * Holds the resource string used for AdobePass authorization (an auth ID or a built MRSS) together
 * with the video kept by the base request.
 */
package com.torlator.awe.adobepass.authorization;

import com.torlator.awe.auth.authorization.AuthorizationRequest;
import com.torlator.awe.data.entity.asset.Video;

public class AdobePassAuthorizationRequest extends AuthorizationRequest {

    private String mMrss;

    public AdobePassAuthorizationRequest(String mrss, Video video) {
        super(video);
        mMrss = mrss;
    }

    public String getMrss() {
        return mMrss;
    }

}
