/*
 * Looks up a video asset's details over HTTP, parses the JSON off the main thread and gives the
 * caller's listener either a NowPlayingInfo or an error. retrieveInfo creates a per-request
 * VideoHttpClientListener, stores it in a SparseArray under its hashCode, and uses that same
 * number as the request id. Every HTTP result reaches one shared delegate listener, which finds
 * the per-request listener by id, removes it and forwards the result. The per-request listener
 * checks the response and starts a ParseVideoJsonTask, whose onPostExecute builds the subtitle and
 * image URLs. Both nested classes hold the Context through a WeakReference, and if it has been
 * collected the flow stops without calling the listener.
 */
package com.torlator.aweref.cast.nowplaying;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.R;
import com.torlator.http.BRHttpProgress;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.http.HttpClientService;
import com.torlator.http.HttpResponseStatus;
import com.torlator.log.Logger;
import com.google.common.base.Joiner;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class DefaultNowPlayingInfoRetriever implements NowPlayingInfoRetriever {

    /**
     * Static, so the static nested classes below can log through it too.
     */
    private static final Logger LOGGER = new Logger(DefaultNowPlayingInfoRetriever.class);

    private final VideoApiAdapter mVideoApiAdapter;
    private final AssetHelper mAssetHelper;
    /**
     * Maps a request id to the listener waiting for that request. retrieveInfo adds the entry and
     * the delegate removes it when a result arrives.
     */
    private SparseArray<HttpClientService.HttpClientListener> mVideoHttpClientListeners =
        new SparseArray<HttpClientService.HttpClientListener>();
    /**
     * The only listener handed to HttpClientService. It routes each result to the per-request
     * listener through the request id set in buildVideoHttpRequest.
     */
    private HttpClientService.HttpClientListener mHttpClientListenerDelegate =
        new HttpClientService.HttpClientListener() {

        @Override
        public void onHttpClientResult(int requestId, boolean success, BRHttpResponse brHttpResponse) {
            LOGGER.vFormat("[onHttpClientResult] requestId=%s, success=%s, response=%s", requestId, success, brHttpResponse);
            HttpClientService.HttpClientListener listener = mVideoHttpClientListeners.get(requestId);
            if (listener != null) {
                // The entry is removed before forwarding, so a second result for the same id finds
                // no listener and is only logged.
                mVideoHttpClientListeners.remove(requestId);
                listener.onHttpClientResult(requestId, success, brHttpResponse);
            } else {
                LOGGER.e("[onHttpClientResult] no video http listener for request id: ", requestId);
            }
        }

        // Progress is not tracked; only the final result matters.
        @Override
        public void onHttpClientProgress(int requestId, BRHttpProgress progress) {

        }
    };

    public DefaultNowPlayingInfoRetriever(VideoApiAdapter videoApiAdapter, AssetHelper assetHelper) {
        mVideoApiAdapter = videoApiAdapter;
        mAssetHelper = assetHelper;
    }

    @Override
    public void retrieveInfo(Context context,
                             NowPlayingInfoReadyListener listener,
                             String videoAssetId) {

        // With no listener there is no one to report to, so no request is made.
        if (listener == null) {
            LOGGER.e("[retrieveInfo] No listener provided, ignoring request!");
            return;
        }

        // TextUtils.isEmpty covers both a null and a zero-length asset id.
        if (context == null || TextUtils.isEmpty(videoAssetId)) {
            listener.onNowPlayingInfoError(NowPlayingInfoError.FATAL_MISSING_PARAM);
            return;
        }

        //Set up video http listener
        VideoHttpClientListener videoHttpClientListener =
                new VideoHttpClientListener(context, listener, mVideoApiAdapter, mAssetHelper);
        // The listener's hashCode serves as the request id. The same value goes into the request
        // below so the delegate can find this listener again.
        mVideoHttpClientListeners.put(videoHttpClientListener.hashCode(), videoHttpClientListener);

        //Initiate video http request
        BRHttpRequest videoRequest = buildVideoHttpRequest(videoHttpClientListener.hashCode(), videoAssetId);
        // The shared delegate is registered rather than the per-request listener, and it
        // dispatches by request id.
        HttpClientService.performHttpRequest(context, mHttpClientListenerDelegate, videoRequest);
    }

    /**
     * Gets the endpoint and request-argument objects from the IoC container, sets the asset id,
     * and stamps the given id on the resulting request. It is protected so subclasses can build
     * the request differently.
     */
    protected BRHttpRequest buildVideoHttpRequest(int httpClientListenerId, String videoAssetId) {

        IocContainer container = IocContainerManager.getInstance().getIocContainer();
        VideoDetailEndpoint videoDetailEndpoint = container.get(VideoDetailEndpoint.class);

        VideoDetailRequest videoDetailArgs = container.get(VideoDetailRequest.class);
        videoDetailArgs.setVideoId(videoAssetId);

        BRHttpRequest httpRequest = videoDetailEndpoint.getVideoHttpRequest(videoDetailArgs);
        httpRequest.setRequestId(httpClientListenerId);
        return httpRequest;
    }

    /**
     * Turns the response body into a Video in doInBackground. AsyncTask then runs onPostExecute on
     * the main thread, which maps the Video into a NowPlayingInfo for the listener.
     */
    private static class ParseVideoJsonTask extends AsyncTask<String, Void, Video> {

        private WeakReference<Context> mContextRef;
        private NowPlayingInfoReadyListener mListener;
        private final VideoApiAdapter mVideoApiAdapter;
        private final AssetHelper mAssetHelper;

        public ParseVideoJsonTask(Context context, NowPlayingInfoReadyListener listener, VideoApiAdapter videoApiAdapter, AssetHelper assetHelper) {
            mContextRef = new WeakReference<Context>(context);
            mVideoApiAdapter = videoApiAdapter;
            mAssetHelper = assetHelper;
            mListener = listener;
        }

        @Override
        protected Video doInBackground(String... params) {
            // Only the first parameter is read; VideoHttpClientListener passes exactly one, the
            // response data.
            String jsonString = params[0];
            Video video;
            try {
                video = mVideoApiAdapter.fromString(jsonString);
            } catch (JSONException e) {
                LOGGER.e("[ParseVideoJsonTask:doInBackground] ", e.getMessage());
                // A JSON failure becomes a null result, and onPostExecute reports it as
                // FATAL_ASSET_PARSE_FAILED.
                video = null;
            }
            return video;
        }

        @Override
        protected void onPostExecute(Video video) {
            // Parse failures are reported before the context check, so the listener still hears
            // about them when the context has been collected.
            if (video == null) {
                mListener.onNowPlayingInfoError(NowPlayingInfoError.FATAL_ASSET_PARSE_FAILED);
                return;
            }
            final Context context = mContextRef.get();
            if (context == null) {
                LOGGER.w("[onVideoDownloadComplete] Context has gone away!");
                return;
            }
            //Build the subtitle, combining season/episode numbers
            final String seasonNum = video.getSeasonNumber();
            // Stays null when the season number is not valid, so Joiner.skipNulls leaves it out.
            String seasonString = null;
            if (mAssetHelper.isSeasonNumberValid(seasonNum)) {
                seasonString = String.format(context.getString(R.string.season_format), seasonNum);
            }
            final String episodeNum = video.getEpisodeNumber();
            String episodeString = null;
            if (mAssetHelper.isEpisodeNumberValid(episodeNum)) {
                episodeString = String.format(context.getString(R.string.episode_format), episodeNum);
            }
            // If both parts are present they are joined as season text, a comma and a space, then
            // episode text. If only one is present, it is used alone. If neither is present, the
            // subtitle is an empty string, not null.
            final String subtitle = Joiner.on(", ").skipNulls().join(seasonString, episodeString);
            //Warn about missing cast images
            ImageSet imageSet = video.getImages();
            // A missing cast image only produces a warning. The info is still built, using
            // whatever getObject returns for that image type.
            if (!imageSet.get(ImageType.CAST_THUMBNAIL_16_BY_9).isPresent()) {
                LOGGER.wFormat("[onPostExecute] ImageType %s not set for %s",
                    ImageType.CAST_THUMBNAIL_16_BY_9, video.getAssetId());
            }
            if (!imageSet.get(ImageType.CAST_FULL_SCREEN_PORTRAIT).isPresent()) {
                LOGGER.wFormat("[onPostExecute] ImageType %s not set for %s",
                    ImageType.CAST_FULL_SCREEN_PORTRAIT, video.getAssetId());
            }
            if (!imageSet.get(ImageType.CAST_FULL_SCREEN_LANDSCAPE).isPresent()) {
                LOGGER.wFormat("[onPostExecute] ImageType %s not set for %s",
                    ImageType.CAST_FULL_SCREEN_LANDSCAPE, video.getAssetId());
            }
            // Arguments follow the constructor order: asset id, title, subtitle, parent (show)
            // title, thumbnail, portrait and landscape images, then the closed-caption flag.
            NowPlayingInfo nowPlayingInfo = new NowPlayingInfo(video.getAssetId(),
                video.getGeneralInfo().getTitle(),
                subtitle,
                video.getParentInfo().getParentTitle(),
                imageSet.get(ImageType.CAST_THUMBNAIL_16_BY_9).getObject(),
                imageSet.get(ImageType.CAST_FULL_SCREEN_PORTRAIT).getObject(),
                imageSet.get(ImageType.CAST_FULL_SCREEN_LANDSCAPE).getObject(),
                video.getClosedCaptionInfo().hasClosedCaption());
            mListener.onNowPlayingInfoReady(nowPlayingInfo);
        }
    }

    /**
     * Per-request listener that keeps what the parse task will need. The delegate calls it once
     * and then drops it from the map.
     */
    private static class VideoHttpClientListener implements HttpClientService.HttpClientListener {

        private WeakReference<Context> mContextRef;
        private NowPlayingInfoReadyListener mNowPlayingInfoReadyListener;
        private final VideoApiAdapter mVideoApiAdapter;
        private final AssetHelper mAssetHelper;

        public VideoHttpClientListener(Context context, NowPlayingInfoReadyListener nplr, VideoApiAdapter videoApiAdapter, AssetHelper assetHelper) {
            mContextRef = new WeakReference<Context>(context);
            mNowPlayingInfoReadyListener = nplr;
            mVideoApiAdapter = videoApiAdapter;
            mAssetHelper = assetHelper;
        }

        @Override
        public void onHttpClientResult(int requestId, boolean success, BRHttpResponse brHttpResponse) {
            // The context is checked first, so when it is gone no callback is made, not even an
            // error.
            Context context = mContextRef.get();
            if (context == null) {
                LOGGER.w("[onHttpClientResult] Context has gone away!");
                return;
            }
            // A missing response, a client status other than SUCCESS, or a failing HTTP status all
            // report FATAL_ASSET_DOWNLOAD_FAILED.
            if (brHttpResponse == null
                || brHttpResponse.getStatus() != HttpResponseStatus.SUCCESS
                || !brHttpResponse.isHttpStatusOk()) {
                mNowPlayingInfoReadyListener.onNowPlayingInfoError(NowPlayingInfoError.FATAL_ASSET_DOWNLOAD_FAILED);
                return;
            }

            //Process the response
            ParseVideoJsonTask videoTask = new ParseVideoJsonTask(context, mNowPlayingInfoReadyListener, mVideoApiAdapter, mAssetHelper);
            // Parsing runs on the AsyncTask background thread; the listener is then called from
            // onPostExecute.
            videoTask.execute(brHttpResponse.getResponseData());
        }

        @Override
        public void onHttpClientProgress(int requestId, BRHttpProgress progress) {

        }
    }
}
