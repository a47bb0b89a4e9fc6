// Stand-in for the old comScore streaming tag (com.comscore.streaming.StreamingTag): a plain stand-in that keeps
// what is playing (content with its labels, an advertisement, or nothing) and logs each change.
package com.comscore.streaming;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StreamingTag {

    private static final String TAG = "StreamingTag";

    private String mState = "stopped";
    private Map<String, String> mLabels = new HashMap<String, String>();

    public void playContentPart(Map<String, String> labels) {
        mState = "content";
        mLabels = new HashMap<String, String>(labels);
        Log.d(TAG, "play content " + mLabels);
    }

    public void playAdvertisement() {
        mState = "advertisement";
        Log.d(TAG, "play advertisement");
    }

    public void stop() {
        Log.d(TAG, "stop " + mState);
        mState = "stopped";
    }
}
