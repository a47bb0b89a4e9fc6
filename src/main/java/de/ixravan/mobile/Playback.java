/*
 * Player view that ViewSession polls for position, duration, playing state, x and y, and the
 * current media's title, URL and size.
 */
package de.ixravan.mobile;

public interface Playback {
    public static interface MediaInfo {
        public String getTitle();
        public String getUrl();
        public int getWidth();
        public int getHeight();
    }

    public int getX();
    public int getY();
    public int getDuration();
    public int getPosition();
    public boolean isPlaying();
    public MediaInfo getMediaInfo();

}
