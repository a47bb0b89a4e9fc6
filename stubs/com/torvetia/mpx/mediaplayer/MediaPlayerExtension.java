// Stand-in for the media player extension SDK (com.torvetia.mpx.mediaplayer.MediaPlayerExtension): the state that
// the SDK's local stream proxy (com.torvetia.mpx.httpServer) shares for one stream: the original playlist URL, and
// the absolute segment URLs found in it by file name. The ID3 tags found in its segments are logged.
package com.torvetia.mpx.mediaplayer;

import android.util.Log;

import com.torvetia.mpx.id3extractor.ID3TAGEventListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaPlayerExtension implements ID3TAGEventListener {

    private final String mOriginalUrl;
    private final Map<String, String> mAbsoluteUrlMap = new ConcurrentHashMap<String, String>();
    private volatile boolean mInAbsoluteUrl;

    public MediaPlayerExtension(String originalUrl) {
        mOriginalUrl = originalUrl;
    }

    public String getOriginalURL() {
        return mOriginalUrl;
    }

    public Map<String, String> getAbsoluteURLMap() {
        return mAbsoluteUrlMap;
    }

    public boolean isInAbsoluteURL() {
        return mInAbsoluteUrl;
    }

    public void setInAbsoluteURL(boolean inAbsoluteUrl) {
        mInAbsoluteUrl = inAbsoluteUrl;
    }

    @Override
    public void getID3TagData(ArrayList<String> tags) {
        if (tags != null) {
            Log.d("MediaPlayerExtension", "ID3 tags " + tags);
        }
    }
}
