package com.torlator.awe.freewheel;

/**
 * Abstract to implement for configuring a feed's video.
 */
public abstract class VideoConfiguration {

    /**
     * configure() takes its id and duration as arguments, and nothing here ties them to these
     * stored values.
     */
    private String ID;
    private double duration;

    /**
     * Values are stored as given, with no check for a null id or negative duration.
     */
    public VideoConfiguration(String id, double duration) {
        this.ID = id;
        this.duration = duration;
    }

    /**
     * Returns the configured video id.
     *
     * @return video id.
     */
    public String getID() {
        return ID;
    }

    /**
     * Returns the configured video duration.
     *
     * @return video duration.
     */
    public double getDuration() {
        return duration;
    }

    /**
     * Used for associating configured/defaults content with its target video id and duration.
     *
     * @param videoId Video id.
     * @param videoDuration Video duration.
     */
    protected abstract void configure(String videoId, double videoDuration);
}
