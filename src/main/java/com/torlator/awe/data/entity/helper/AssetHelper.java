package com.torlator.awe.data.entity.helper;

/**
 * Checks on asset fields whose validity depends on the API's conventions.
 */
public interface AssetHelper {

    boolean isSeasonNumberValid(String seasonNumber);

    boolean isEpisodeNumberValid(String episodeNumber);
}
