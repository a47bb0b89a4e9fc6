package com.torlator.awe.auth;

import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.awe.data.entity.asset.Video;

/**
 * Called when a video has been signed and is ready to be played or when there is an error signing 
 * a particular video. 
 *
 */
public interface VideoSigningListener {

    /** Unknown error */
    static final int ERROR_UNKNOWN = 100;
    
    /** Error authorizing the video */
    static final int ERROR_AUTHORIZING = 101;
    
    /** Error not authorized for requested video */
    static final int ERROR_NOT_AUTHORIZED = 102;
    
    /** Error video is expired */
    static final int ERROR_EXPIRED_CONTENT = 103;
    
    /** Error bad region */
    static final int ERROR_BAD_REGION = 104;
    
    /**
     * Callback for a video that has successfully been signed
     * @param video the video thats been signed 
     * @param signedVideoUrl the signed video url that can be used for playback
     */
    void onVideoSigned(Video video, String signedVideoUrl);
    
    /**
     * Callback for an error signing the video
     * @param video the video that was requested for signing
     * @param error the authorization error
     */
    void onVideoSigningError(Video video, AuthorizationError error);
}
