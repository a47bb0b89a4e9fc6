/*
 * Describes one season by its number and flags for which kinds of content it has.
 */
package com.torlator.awe.data.entity;

public class Season {

    private String mLabel;
    /**
     * Kept as a string, so no numeric parsing or numeric ordering happens here.
     */
    private String mNumber;
    private boolean mHasEpisodes;
    private boolean mHasClips;
    private boolean mHasMovies;

    public Season(String number, boolean hasEpisodes, boolean hasClips,
            boolean hasMovies) {
        mNumber = number;
        mHasEpisodes = hasEpisodes;
        mHasClips = hasClips;
        mHasMovies = hasMovies;
    }


    public String getNumber() {
        return mNumber;
    }

    public boolean hasEpisodes() {
        return mHasEpisodes;
    }

    public boolean hasClips() {
        return mHasClips;
    }
    
    public boolean hasMovies() {
        return mHasMovies;
    }

    public String getLabel() {
        return mLabel;
    }

}
