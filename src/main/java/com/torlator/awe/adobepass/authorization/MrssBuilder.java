package com.torlator.awe.adobepass.authorization;

import android.content.Context;

import com.torlator.awe.aweadobepassagent.R;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.tools.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a Media RSS document per what AdobePass needs.
 */
public class MrssBuilder {

    private static final String TAG = MrssBuilder.class.getSimpleName();

    /**
     * May be null; build then emits a channel with no item.
     */
    private Video mVideoAsset;

    /**
     * @param videoAsset the asset to use for the MRSS
     */
    MrssBuilder(Video videoAsset) {
        mVideoAsset = videoAsset;
    }

    /**
     * Returns the whole document as one string. When an asset is present, its general info, auth
     * info and rating must be non-null, because each is dereferenced directly.
     */
    public String build(Context context) throws UnsupportedEncodingException {
        // Use MRSS to transport program information
        String xmlString = "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>"
                + context.getResources().getString(R.string.tve_requestor_id)
                + "</title>";
        if (mVideoAsset != null) {
            // Percent-encoding as UTF-16 writes each run of unsafe characters as a byte-order mark
            // plus big-endian bytes. For example, "R&B" becomes "R%FE%FF%00%26B", so no raw markup
            // reaches the XML.
            String encodedTitle = URLEncoder.encode(mVideoAsset.getGeneralInfo().getTitle(), "UTF-16");
            String videoRating = URLEncoder.encode(stripRatingExtras(mVideoAsset.getRating()), "UTF-16");
            xmlString += "<item><title>" + encodedTitle + "</title>";
            // A null auth id yields an empty guid element.
            xmlString += "<guid>"
                    + (mVideoAsset.getAuthInfo().getAuthId() == null ? "" : mVideoAsset.getAuthInfo().getAuthId())
                    + "</guid>";
            xmlString += "<media:rating scheme=\"urn:v-chip\">" + videoRating + "</media:rating>";
            xmlString += "</item>";
        }
        xmlString += "</channel></rss>";
        return xmlString;
    }

    /**
     * Strips everything after the first space in the video rating
     *
     * @param videoRating the video rating
     * @return the video rating, sans spaces and everything after
     */
    private String stripRatingExtras(String videoRating) {
        // For example, "TV-14 DLSV" gives "TV-14", while a leading space gives "".
        String venAuRating = videoRating.split(" ")[0];
        Log.d(TAG, "removed rating extras (before: " + videoRating + ", after: " + venAuRating + ")");
        return videoRating.split(" ")[0];
    }
}
