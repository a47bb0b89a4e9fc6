package com.veltavo.videoplayer.common.ads;

/**
 * A player that plays interactive ad overlays over its content.
 */
public interface AdPlayback extends AdsPlayer {
}
