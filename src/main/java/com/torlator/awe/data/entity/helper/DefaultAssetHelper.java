/*
 * Accepts a season or episode number only when it is non-null, non-empty and not exactly "0";
 * strings such as "00" or " 0" still pass.
 */
package com.torlator.awe.data.entity.helper;

import android.text.TextUtils;

public class DefaultAssetHelper implements AssetHelper {

    @Override
    public boolean isSeasonNumberValid(String seasonNumber) {
        return (!TextUtils.isEmpty(seasonNumber) && !"0".equals(seasonNumber));
    }

    @Override
    public boolean isEpisodeNumberValid(String episodeNumber) {
        return (!TextUtils.isEmpty(episodeNumber) && !"0".equals(episodeNumber));
    }
}
