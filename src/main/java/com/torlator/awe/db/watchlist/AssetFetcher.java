package com.torlator.awe.db.watchlist;

import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.Video;

import java.util.List;

/**
 * Synchronous source of the latest container and video data. Implementations may block on network
 * calls, so call them off the UI thread and treat any thrown Exception as a failed lookup.
 */
public interface AssetFetcher {
    /**
     * Get the most up-to-date version of the container with the provided
     * ID.
     *
     * WARNING! This method is synchronous and may perform an http call. It must not be
     * run on the UI thread.
     *
     * @param containerId The container ID.
     * @return the container
     * @throws Exception if the container cannot be retrieved for any reason.
     */
    public BaseContainer getContainerById(String containerId) throws Exception;

    /**
     * @param videoId The video ID.
     * @return the video with the provided ID
     * @throws Exception if the video cannot be retrieved for any reason.
     */
    public Video getVideoById(final String videoId) throws Exception;

    /**
     * This call may perform http requests, best to call from a background thread.
     *
     * @param containerId The container ID.
     * @return A list of all videos for a container id.
     * @throws Exception if the videos cannot be retrieved for any reason.
     */
    public List<Video> getAllVideosByContainerId(String containerId) throws Exception;
}
