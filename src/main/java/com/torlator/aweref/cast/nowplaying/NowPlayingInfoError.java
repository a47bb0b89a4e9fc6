/*
 * Lists the error values a retriever passes to onNowPlayingInfoError, each wrapping a string key
 * through ExtendableEnum. The protected constructor lets subclasses add more values.
 * DefaultNowPlayingInfoRetriever reports missing parameters, download failures and parse failures
 * using the FATAL_ values.
 */
package com.torlator.aweref.cast.nowplaying;

import com.torlator.awe.data.ExtendableEnum;

public class NowPlayingInfoError extends ExtendableEnum<String> {

    /**
     * static definitions of possible values.
     */
    public static final NowPlayingInfoError UNKNOWN = new NowPlayingInfoError("unknown");
    public static final NowPlayingInfoError FATAL_MISSING_PARAM =
        new NowPlayingInfoError("missingParam");
    public static final NowPlayingInfoError FATAL_ASSET_DOWNLOAD_FAILED =
        new NowPlayingInfoError("assetDownloadFailed");
    public static final NowPlayingInfoError FATAL_ASSET_PARSE_FAILED =
        new NowPlayingInfoError("assetParseFailed");
    public static final NowPlayingInfoError CONTAINER_DOWNLOAD_FAILED =
        new NowPlayingInfoError("containerDownloadFailed");
    public static final NowPlayingInfoError CONTAINER_PARSE_FAILED =
        new NowPlayingInfoError("containerParseFailed");

    /**
     * protected constructor to prevent external instantiation.
     *
     * @param value The object representing the enum value.
     */
    protected NowPlayingInfoError(final String value) {
        super(value);
    }
}
