/*
 * Fetches a single container, a single video, or a container's episode list over HTTP and turns
 * the JSON bodies into entities. Each method builds a request object, has its endpoint turn it
 * into a BRHttpRequest, and gives it an ID and a cache lifetime. It then blocks in
 * HttpFetcher.fetch and passes the body to the matching adapter. A status that is not OK raises
 * WatchlistHttpException through extractResponseBody. A missing response makes the single-asset
 * lookups throw a generic Exception, while the episode list comes back empty.
 */
package com.torlator.awe.db.watchlist;

import com.torlator.awe.api.adapter.asset.ContainerApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.endpoint.ContainerDetailEndpoint;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.ContainerDetailRequest;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DefaultAssetFetcher implements AssetFetcher {
    /**
     * Used as the limit of the one video-list request; only the items of the page that comes back
     * are collected, and no further pages are requested.
     */
    public static final int VIDEO_LIST_LIMIT = 1000;
    /**
     * Sixty seconds expressed in milliseconds (60000), applied as the cache lifetime of every
     * request built here.
     */
    public static final long CACHE_LIFETIME = TimeUnit.SECONDS.toMillis(60);

    private final HttpFetcher mHttpFetcher;
    private final ContainerDetailEndpoint mContainerDetailEndpoint;
    private final ContainerApiAdapter<BaseContainer> mContainerApiAdapter;
    private final VideoListEndpoint mVideoListEndpoint;
    private final VideoListApiAdapter mVideoListApiAdapter;
    private final VideoDetailEndpoint mVideoDetailEndpoint;
    private final VideoApiAdapter mVideoApiAdapter;

    public DefaultAssetFetcher(final HttpFetcher HttpFetcher,
                               final ContainerDetailEndpoint containerDetailEndpoint,
                               final ContainerApiAdapter<BaseContainer> containerListApiAdapter,
                               final VideoDetailEndpoint videoDetailEndpoint,
                               final VideoApiAdapter videoApiAdapter,
                               final VideoListEndpoint videoListEndpoint,
                               final VideoListApiAdapter videoListApiAdapter) {
        mHttpFetcher = HttpFetcher;
        mContainerDetailEndpoint = containerDetailEndpoint;
        mContainerApiAdapter = containerListApiAdapter;
        mVideoListEndpoint = videoListEndpoint;
        mVideoListApiAdapter = videoListApiAdapter;
        mVideoDetailEndpoint = videoDetailEndpoint;
        mVideoApiAdapter = videoApiAdapter;
    }

    @Override
    public BaseContainer getContainerById(String containerId) throws Exception {
        final ContainerDetailRequest request = new ContainerDetailRequest(containerId);
        BRHttpRequest httpRequest = mContainerDetailEndpoint.getContainerHttpRequest(request);
        // HttpFetcher rejects an ID of 0 and uses the ID as the key that pairs the asynchronous
        // response with this request, so it must be set before fetch.
        httpRequest.setRequestId(httpRequest.hashCode());
        httpRequest.setCacheLifetime(CACHE_LIFETIME);

        // Blocks the calling thread. The result is absent for an invalid request, an interrupted
        // wait, or a cache hit with no stored response.
        Optional<BRHttpResponse> httpResponse = mHttpFetcher.fetch(httpRequest);

        // An HTTP error status surfaces as WatchlistHttpException rather than the generic
        // Exception below. WatchlistHelper relies on this to rethrow HTTP failures while reporting
        // other errors to its listener.
        if (httpResponse.isPresent()) {
            String jsonString = extractResponseBody(httpResponse.get());
            return mContainerApiAdapter.fromString(jsonString);
        } else {
            throw new Exception("Failed to retrieve container: " + containerId);
        }
    }

    @Override
    public Video getVideoById(String videoId) throws Exception {
        final VideoDetailRequest request = new VideoDetailRequest(videoId);
        BRHttpRequest httpRequest = mVideoDetailEndpoint.getVideoHttpRequest(request);
        httpRequest.setRequestId(httpRequest.hashCode());
        httpRequest.setCacheLifetime(CACHE_LIFETIME);

        Optional<BRHttpResponse> httpResponse = mHttpFetcher.fetch(httpRequest);

        if (httpResponse.isPresent()) {
            String jsonString = extractResponseBody(httpResponse.get());
            return mVideoApiAdapter.fromString(jsonString);
        } else {
            throw new Exception("Failed to retrieve video: " + videoId);
        }
    }

    @Override
    public List<Video> getAllVideosByContainerId(String containerId) throws Exception {
        // Because the list starts empty and nothing is thrown when no response arrives, a failed
        // fetch here looks the same to callers as a container with no episodes.
        final List<Video> results = Lists.newArrayList();

        final VideoListRequest request = new VideoListRequest(VIDEO_LIST_LIMIT);
        // Narrows the listing to assets of the "episode" kind within the single container added
        // next.
        request.setFilterBy(new String[]{"episode"});
        request.addContainerId(containerId);
        BRHttpRequest httpRequest = mVideoListEndpoint.getVideosHttpRequest(request);
        httpRequest.setRequestId(httpRequest.hashCode());
        httpRequest.setCacheLifetime(CACHE_LIFETIME);

        Optional<BRHttpResponse> httpResponse = mHttpFetcher.fetch(httpRequest);

        if (httpResponse.isPresent()) {
            String jsonString = extractResponseBody(httpResponse.get());
            PagedSet<Video> pagedSet = mVideoListApiAdapter.fromString(jsonString);
            results.addAll(pagedSet.getItems());
        }

        return results;
    }

    /**
     * Only an OK status lets the body reach an adapter; otherwise the status code and any body are
     * carried in the thrown exception for the caller to inspect.
     */
    protected String extractResponseBody(BRHttpResponse response) throws WatchlistHttpException {
        if (!response.isHttpStatusOk()) {
            throw new WatchlistHttpException(response.getHttpStatus(), response.getResponseData());
        }

        return response.getResponseData();
    }
}
