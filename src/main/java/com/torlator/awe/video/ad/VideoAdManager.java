package com.torlator.awe.video.ad;

import com.torlator.awe.video.instanceprovider.InstanceProvider;
import com.torlator.awe.video.player.VideoPlaybackStateListener;

import java.util.List;

/**
 * Maintains a list of internal list {@link CuePoint}s that might be played.
 */
public interface VideoAdManager extends VideoPlaybackStateListener,
        InstanceProvider.InstanceProviderListener<CuePointList> {
    /**
     * Figure out if there is a due {@link CuePoint} to be played.
     * An {@link CuePoint} is due if it has no played date set or the set date is older than some pre-defined threshold.
     * All CuePoints in between the lastAnalyzedTime and the given {@code videoProgressPosition} are being considered.
     * 
     * @param videoProgressPosition milliseconds
     * @return the {@link CuePoint} it is due, {@code null} otherwise.
     */
    public CuePoint getDueCuePoint(long videoProgressPosition);

    /**
     * Determines whether a preroll should be played.
     * 
     * @return {@code true} if the first CuePoint is at 0ms and was not played recently
     */
    public boolean needToPlayPreRoll();

    /**
     * @return the list of {@link CuePoint}s
     */
    public List<CuePoint> getAdCuePoints();
}
