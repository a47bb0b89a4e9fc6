/*
 * Callbacks through which AdobePassVideoAuthorizer reports, for each video, either the token
 * string or the error.
 */
package com.torlator.awe.adobepass.authorization;

import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.awe.data.entity.asset.Video;

public interface AdobePassAuthorizerListener {
    void onVideoAuthorized(Video video, String authZToken);
    void onAuthorizationError(Video video, AuthorizationError error);
}
