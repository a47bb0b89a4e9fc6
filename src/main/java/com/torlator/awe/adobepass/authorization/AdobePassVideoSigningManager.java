/*
 * Produces a playable URL for a Video and reports it, or an error, to the caller's
 * VideoSigningListener. Each signVideo call records the video in mListenerMap, which also serves
 * as the set of videos in progress. It then takes one of three routes: AdobePass authorization
 * when the video requires auth, URL tokenizing when a tokenizer was given, or the video's own URL.
 * Authorization and tokenizing answer through the two anonymous listeners held in fields, and
 * authorization may chain into tokenizing. sendSignedUrl and sendSigningError finish each request
 * by removing its map entry.
 */
package com.torlator.awe.adobepass.authorization;

import android.content.Context;

import com.torlator.awe.auth.UrlTokenizer;
import com.torlator.awe.auth.UrlTokenizerListener;
import com.torlator.awe.auth.VideoSigningListener;
import com.torlator.awe.auth.VideoSigningManager;
import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of the VideoSigningManager pattern to provide AdobePass authorization of
 * video urls
 *
 */
public class AdobePassVideoSigningManager implements VideoSigningManager {

    private static final Logger LOGGER = new Logger(AdobePassVideoSigningManager.class);

    private final AdobePassVideoAuthorizer mVideoAuthorizer;
    /**
     * Keyed by Video, so it relies on Video's equals and hashCode. Listeners are held weakly; if
     * one is collected, its result is dropped silently.
     */
    private final Map<Video, WeakReference<VideoSigningListener>> mListenerMap;
    private final Maybe<UrlTokenizer, Void> mUrlTokenizer;

    /**
     * Check if we need an MRSS generated instead of a catalog AuthId to be used as the resource
     * for AdobePass authorization.
     */
    private final boolean mIsMrssRequired;

    /**
     * AdobePassVideoSigningManager constructor.
     *
     * @param appContext The application context.
     * @param adobePassVideoAuthorizer The wrapper around the AdobePass SDK
     *                                 {@link AuthorizationAgent}
     * @param urlTokenizer (Optional) The tokenizer to use to construct the url after the token is
     *                               received
     * @param isMrssRequired A boolean to determine if an MRSS is required.
     */
    public AdobePassVideoSigningManager(Context appContext,
            AdobePassVideoAuthorizer adobePassVideoAuthorizer,
            UrlTokenizer urlTokenizer,
            boolean isMrssRequired) {
        mListenerMap = new HashMap<>();
        mVideoAuthorizer = adobePassVideoAuthorizer;
        // Field initializers run before the constructor body, so this listener already exists
        // here. The authorizer holds it only weakly, so the field is what keeps it alive. Any
        // listener set on the authorizer earlier is replaced.
        mVideoAuthorizer.setListener(mAdobePassAuthorizerListener);
        mUrlTokenizer = Maybe.object(urlTokenizer);
        if (mUrlTokenizer.isPresent()) {
            mUrlTokenizer.getObject().setListener(mUrlTokenizerListener);
        }
        mIsMrssRequired = isMrssRequired;
    }

    /**
     * Creates a signing manager without a url tokenizer.
     */
    public AdobePassVideoSigningManager(Context appContext,
        AdobePassVideoAuthorizer adobePassVideoAuthorizer, boolean isMrssRequired) {
        this(appContext, adobePassVideoAuthorizer, null, isMrssRequired);
    }

    @Override
    public void signVideo(Video video, VideoSigningListener videoSignerListener) {
        LOGGER.v("[signVideo] video=", video, ", listener=", videoSignerListener);

        if (video == null) {
            LOGGER.w("[signVideo] Video is null!");
            return;
        }

        // Check if this video is already in progress to be Signed
        if (isAlreadySigning(video)) {
            LOGGER.i("[signVideo] Already busy signing video: ", video);
            return;
        }

        LOGGER.d("[signVideo] Adding video to listenermap: ", video);
        // Must be stored before dispatching, because the no-signing branch below calls
        // sendSignedUrl at once. That method removes this entry and would fail on a missing one.
        mListenerMap.put(video, new WeakReference<>(videoSignerListener));

        if (isAuthZRequired(video)) {
            LOGGER.v("[signVideo] Authorizing video...");
            mVideoAuthorizer.authorizeVideo(video, mIsMrssRequired);
        } else if (mUrlTokenizer.isPresent()) {
            LOGGER.v("[signVideo] Tokenize video...");
            UrlTokenizer tokenizer = mUrlTokenizer.getObject();
            // Without authorization there is no token, so the one-argument tokenize call is used.
            // The answer arrives in mUrlTokenizerListener.
            tokenizer.tokenizeUrl(video.getVideoURL());
        } else {
            LOGGER.v("[signVideo] Video does not need signing...");
            sendSignedUrl(video, video.getVideoURL());
        }
    }

    private static boolean isAuthZRequired(Video video) {
        return video.getAuthInfo().requiresAuth();
    }

    private boolean isAlreadySigning(Video video) {
        return mListenerMap.containsKey(video);
    }


    /**
     * Receives results from mVideoAuthorizer. On success it either chains into tokenizing or
     * finishes the request with the unmodified URL.
     */
    private AdobePassAuthorizerListener mAdobePassAuthorizerListener = new AdobePassAuthorizerListener() {

        @Override
        public void onVideoAuthorized(Video video, String authZToken) {
            LOGGER.v("[onVideoAuthorized] video=", video, ", token=", authZToken);

            if (mUrlTokenizer.isPresent()) {
                LOGGER.v("[onVideoAuthorized] video=", video, ", token=", authZToken);
                UrlTokenizer tokenizer = mUrlTokenizer.getObject();
                // Tokenizing now includes the authorization token. The signed URL arrives later in
                // onUrlTokenized, which matches it by the original video URL.
                tokenizer.tokenizeUrl(video.getVideoURL(), authZToken);
            } else {
                sendSignedUrl(video, video.getVideoURL());
            }
        }

        @Override
        public void onAuthorizationError(Video video, AuthorizationError error) {
            LOGGER.v("[onAuthorizationError] video=", video, ", error=", error);
            sendSigningError(video, error);
        }
    };


    private UrlTokenizerListener mUrlTokenizerListener = new UrlTokenizerListener() {
        @Override
        public void onUrlTokenized(String originalUrl, String tokenizedUrl) {
            LOGGER.v("[onUrlTokenized] url=", originalUrl, ", tokenized=", tokenizedUrl);

            // The tokenizer reports by URL, so the video is found again by scanning the
            // in-progress map. A URL that no tracked video has is ignored.
            Video video = getVideoByUrl(originalUrl);

            if (video == null) {
                LOGGER.w("Received tokenization for untracked video.");
                return;
            }

            sendSignedUrl(video, tokenizedUrl);
        }

        @Override
        public void onTokenizationError(String originalUrl, int error) {
            LOGGER.v("[onTokenizationError] url=", originalUrl,
                    ", error=", error);

            Video video = getVideoByUrl(originalUrl);

            if (video == null) {
                LOGGER.w("Received tokenization error for untracked video.");
                return;
            }

            // The tokenizer's integer error code is not passed on. Every tokenizing failure is
            // reported as the same "adobepass" error with code 7500.
            sendSigningError(video, new AuthorizationError("adobepass", 7500));
        }
    };

    /**
     * Returns null for a null URL or when no tracked video matches. If two videos in progress
     * share a URL, the one found first in the HashMap's iteration order is returned.
     */
    private Video getVideoByUrl(String url) {
        if (url == null) {
            return null;
        }

        Set<Video> videos = mListenerMap.keySet();
        for (Video video : videos) {
            if (url.equals(video.getVideoURL())) {
                return video;
            }
        }

        return null;
    }

    private void sendSignedUrl(Video video, String tokenizedUrl) {
        LOGGER.d("[signVideo] removing mListenerMap: ");

        // Removing the entry ends the in-progress state, so the same video can be signed again.
        // The video must still be in the map, or remove returns null and the call fails.
        VideoSigningListener listener = mListenerMap.remove(video).get();
        if (listener != null) {
            listener.onVideoSigned(video, tokenizedUrl);
        }
    }

    private void sendSigningError(Video video, AuthorizationError error) {
        LOGGER.d("[signVideo] removing mListenerMap ");

        // Removes the entry in the same way as sendSignedUrl. The error is lost, with a warning,
        // when the listener was collected or was null.
        VideoSigningListener listener = mListenerMap.remove(video).get();
        if (listener == null) {
            LOGGER.w("Could not send error from AdobePassVideoSigningManager no listeners");
        }
        if (listener != null) {
            listener.onVideoSigningError(video, error);
        }
    }
}
