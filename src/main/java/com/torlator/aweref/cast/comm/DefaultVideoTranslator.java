/*
 * Converts between a content id and the Cast MediaInfo sent to the receiver. The id is stored
 * under the assetId key of the media's custom data, so it can be read back from a later MediaInfo.
 * Every item is described as a buffered MP4 video with empty metadata, and the origin intent is
 * not used.
 */
package com.torlator.aweref.cast.comm;

import android.content.Intent;

import com.torlator.awe.data.Maybe;
import com.torlator.log.Logger;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultVideoTranslator implements Translator {

    private static final Logger LOGGER = new Logger(DefaultVideoTranslator.class.getSimpleName());
    protected static final String CUSTOM_DATA_ASSET_ID = "assetId";



    @Override
    public MediaInfo createMediaInfo(ContentId contentId, String url, Intent originIntent) {

        MediaMetadata meta = new MediaMetadata();
        return new MediaInfo.Builder(url)
                .setContentType("video/mp4")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setCustomData(createCustomData(contentId.toString()))
                .setMetadata(meta)
                .build();
    }

    /**
     * Returns an error Maybe when the custom data is absent, lacks the assetId key, or holds a
     * value that cannot be read as a string. A read failure is logged before falling through to
     * the error.
     */
    @Override
    public Maybe<ContentId, Void> extractContentId(MediaInfo mediaInfo) {

        JSONObject customData = mediaInfo.getCustomData();
        if (customData != null && customData.has(CUSTOM_DATA_ASSET_ID)) {

            try {
                String id = customData.getString(CUSTOM_DATA_ASSET_ID);
                return Maybe.object(new ContentId(id));
            } catch (JSONException jsone) {
                LOGGER.e("[extractContentId] ", jsone.getMessage());
            }

        }

        return Maybe.error(null);
    }


    /**
     * The id is put as a string. If the put fails, the error is logged and null is returned, so
     * createMediaInfo then passes null as the custom data.
     */
    protected JSONObject createCustomData(String contentIdAsString) {
        JSONObject retval;
        try {
            retval = new JSONObject().put(CUSTOM_DATA_ASSET_ID, String.valueOf(contentIdAsString));
        } catch (JSONException jsone) {
            LOGGER.e("Could not create custom data!");
            retval = null;
        }
        return retval;
    }
}
