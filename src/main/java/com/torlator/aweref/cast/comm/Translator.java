/*
 * Defines the two-way mapping between an app content id and a Cast MediaInfo, with ContentId as
 * the string-based id type used on both sides of that mapping.
 */
package com.torlator.aweref.cast.comm;

import android.content.Intent;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.StringBasedId;
import com.google.android.gms.cast.MediaInfo;

public interface Translator {

    class ContentId extends StringBasedId{
        public ContentId(String text) {
            super(text);
        }
    }

    MediaInfo createMediaInfo(ContentId contentId, String url, Intent originIntent);
    Maybe<ContentId, Void> extractContentId(MediaInfo mediaInfo);



}
