package com.torlator.awe.auth;

import com.torlator.awe.data.entity.asset.Video;

/**
 * Interface to query video tokenization
 */
public interface VideoSigningManager {

    /**
     * Tokenize video url for requested video
     * @param video the video to sign
     * @param listener the listener notified of the signing result
     */
    void signVideo(Video video, VideoSigningListener listener);
}
