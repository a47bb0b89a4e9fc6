/*
 * Holds one configurable HTTP client per brand constant and offers blocking fetch methods that
 * send the configured platform and the constant's lowercase name with every request. The setters
 * for the API key, base URL and caching only change long-lived builders or stored settings. They
 * take effect when refreshClient builds an OkHttpClient, a Gson converter with custom
 * deserializers, and the Retrofit-generated ConnectedTVApiClient. setPlatform and
 * setConnectedTVApiClient take effect at once. Each fetch method runs its call with execute() on
 * the calling thread and returns the decoded body. Because enum constants are singletons, all this
 * state is shared by every user of a brand in the process.
 */
package com.dallenor.connectedtv.clientsdk.model;

import com.google.gson.GsonBuilder;
import com.dallenor.connectedtv.clientsdk.caching.CacheStrategy;
import com.dallenor.connectedtv.clientsdk.caching.CachingInterceptor;
import com.dallenor.connectedtv.clientsdk.caching.DefaultCacheInterceptor;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItemApiResponse;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItemApiResponseDeserializer;
import com.dallenor.connectedtv.clientsdk.model.episode.EpisodeApiResponse;
import com.dallenor.connectedtv.clientsdk.model.mvpd.MvpdApiResponse;
import com.dallenor.connectedtv.clientsdk.model.properties.PropertyApiResponse;
import com.dallenor.connectedtv.clientsdk.model.schedule.ScheduleApiResponse;
import com.dallenor.connectedtv.clientsdk.model.screen.ScreenApiResponse;
import com.dallenor.connectedtv.clientsdk.model.search.SearchApiResponse;
import com.dallenor.connectedtv.clientsdk.model.search.SearchApiResponseDeserializer;
import com.dallenor.connectedtv.clientsdk.model.section.Element;
import com.dallenor.connectedtv.clientsdk.model.section.ElementDeserializer;
import com.dallenor.connectedtv.clientsdk.model.section.SectionApiResponse;
import com.dallenor.connectedtv.clientsdk.model.show.ShowApiResponse;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A simple synchronous ConnectedTV client built on Retrofit and OkHttpClient. The Retrofit
 * implementation can also be used directly via getConnectedTVApiClient.
 *
 * Caching can be enabled with enableCachingAt or enableCachingWith before calling
 * refreshClient.
 */
public enum BrandApiClient {
    DIY("diy"),
    COOK("cook"),
    FOOD("food"),
    TRAV("trav"),
    HGTV("hgtv");

    /**
     * This builder lives as long as the constant. setApiKey only ever appends interceptors to it;
     * refreshClient replaces the caching interceptors it added on an earlier call.
     */
    private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    /**
     * Kept so refreshClient can remove this exact instance from the builder before adding a new
     * one. It is null when no strategies were set.
     */
    private CachingInterceptor strategyInterceptor;
    private DefaultCacheInterceptor defaultCacheInterceptor;
    /**
     * Reused across refreshClient calls while the directory and size stay the same. It is closed
     * before being replaced when either one changes.
     */
    private Cache diskCache;

    /**
     * Lives as long as the constant. setBaseUrl and setEndpoint write into it and refreshClient
     * builds from it, so a base URL must be set before the first refreshClient, because
     * Retrofit.Builder.build throws without one.
     */
    private Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    private File cacheDirectory;
    private String platform;
    private long secondsToCache;
    private long sizeOfCache;
    private String baseUrl;
    /**
     * Null until refreshClient or setConnectedTVApiClient runs. Every fetch method dereferences
     * it.
     */
    private ConnectedTVApiClient apiClient;
    private OkHttpClient client;
    private Retrofit retrofitClient;
    private GsonBuilder gsonBuilder;
    /**
     * The lowercase string given to the constant, for example "hgtv" for HGTV. It is passed right
     * after platform in every ConnectedTVApiClient call.
     */
    private String name;
    private Iterable<CacheStrategy> cachingStrategies;

    BrandApiClient(final String name) {
        this.name = name;
    }

    /**
     * Does exactly what setBaseUrl does.
     */
    @Deprecated
    public BrandApiClient setEndpoint(String url) {
        retrofitBuilder.baseUrl(url);
        return this;
    }

    /**
     * Takes effect only when refreshClient next builds the client. Interceptors added by repeated
     * calls all stay on the builder, in the order they were added.
     */
    public BrandApiClient setApiKey(String apiKey) {
        clientBuilder.addInterceptor(new ApiKeyHeaderInterceptor(apiKey));
        return this;
    }

    public BrandApiClient setBaseUrl(String baseUrl) {
        retrofitBuilder.baseUrl(baseUrl);
        return this;
    }

    /**
     * Read at request time by every fetch method, so a change applies to the next call without
     * refreshClient.
     */
    public BrandApiClient setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Only stores the settings. refreshClient applies them, and only if the directory exists as a
     * directory at that moment. sizeOfCache sizes the OkHttp Cache, and secondsToCache goes to the
     * DefaultCacheInterceptor.
     */
    public BrandApiClient enableCachingAt(File directory, long sizeOfCache, long secondsToCache) {
        this.cacheDirectory = directory;
        this.secondsToCache = secondsToCache;
        this.sizeOfCache = sizeOfCache;
        return this;
    }

    /**
     * Only stores the strategies. refreshClient wraps them in a CachingInterceptor, and setting
     * null followed by a refresh removes that interceptor.
     */
    public BrandApiClient enableCachingWith(Iterable<CacheStrategy> strategies) {
        this.cachingStrategies = strategies;
        return this;
    }

    /**
     * Replaces the generated client directly. A later refreshClient overwrites it with a newly
     * generated one.
     */
    public BrandApiClient setConnectedTVApiClient(ConnectedTVApiClient apiClient) {
        this.apiClient = apiClient;
        return this;
    }

    /**
     * Must run before the first fetch. It first removes the caching interceptors it added last
     * time, then re-adds them from the current settings, so repeated refreshes do not stack them.
     * On the first call both fields are null and the removals change nothing.
     */
    public BrandApiClient refreshClient() {
        clientBuilder.interceptors().remove(strategyInterceptor);
        clientBuilder.interceptors().remove(defaultCacheInterceptor);
        strategyInterceptor = null;
        defaultCacheInterceptor = null;
        if(cachingStrategies != null) {
            strategyInterceptor = new CachingInterceptor(cachingStrategies);
            clientBuilder.addInterceptor(strategyInterceptor);
        }

        // Disk caching needs an existing directory. If cacheDirectory is unset, missing or a plain
        // file, this block is skipped and no DefaultCacheInterceptor is added.
        if (cacheDirectory != null && cacheDirectory.isDirectory()) {
            // A new Cache is made only when none exists or the directory or size has changed.
            // Refreshing again with the same directory and size keeps the same Cache object.
            if (diskCache == null || !diskCache.directory().equals(cacheDirectory)
                    || diskCache.maxSize() != sizeOfCache) {
                if (diskCache != null) {
                    // The old Cache is closed before it is replaced. A failure to close is
                    // ignored, so the refresh still completes.
                    try {
                        diskCache.close();
                    } catch (IOException ignored) {
                    }
                }
                diskCache = new Cache(cacheDirectory, sizeOfCache);
            }
            clientBuilder.cache(diskCache);
            // Added after the strategy interceptor, so OkHttp runs the strategy interceptor first
            // of the two.
            defaultCacheInterceptor = new DefaultCacheInterceptor(secondsToCache);
            clientBuilder.addInterceptor(defaultCacheInterceptor);
        }

        // Building takes a snapshot of the builder. Later changes to clientBuilder do not reach
        // requests until the next refresh.
        client = clientBuilder.build();

        // Custom deserializers are registered for these three response types. All other types use
        // Gson's default field mapping.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Element.class, new ElementDeserializer());
        gsonBuilder.registerTypeAdapter(DisplayItemApiResponse.class,
                new DisplayItemApiResponseDeserializer());
        gsonBuilder.registerTypeAdapter(SearchApiResponse.class, new SearchApiResponseDeserializer());

        retrofitClient = retrofitBuilder.addConverterFactory(
                GsonConverterFactory.create(gsonBuilder.create()))
                .client(client)
                .build();
        // From here on, every fetch method goes through this Retrofit-generated implementation.
        apiClient = retrofitClient.create(ConnectedTVApiClient.class);
        return this;
    }

    public ConnectedTVApiClient getConnectedTVApiClient() {
        return apiClient;
    }

    /**
     *
     * @param count   The number of results to retrieve
     * @return        The EpisodeApiResponse
     * @throws IOException
     */
    public EpisodeApiResponse getEpisodes(int count) throws IOException {
        // execute() blocks the calling thread and throws IOException on network failure. For a
        // non-2xx response Retrofit's body() returns null rather than throwing.
        return apiClient.getEpisodes(platform, name, count).execute().body();
    }


    /**
     *
     * @param count   The number of results to retrieve
     * @param sort    The sort order of the results
     * @return        The EpisodeApiResponse
     * @throws IOException
     */
    public EpisodeApiResponse getEpisodes(int count, String sort) throws IOException {
        return apiClient.getEpisodes(platform, name, count, sort).execute().body();
    }

    /**
     *
     * @param nlvid   The NLVID of the episode being fetched
     * @return        The EpisodeApiResponse
     * @throws IOException
     */
    public EpisodeApiResponse getEpisodeByNlvid(String nlvid) throws IOException {
        return apiClient.getEpisodeByNlvid(platform, name, nlvid).execute().body();
    }

    /**
     *
     * @param scrid   The SCRID of the content being fetched.
     * @return        The EpisodeApiResponse
     * @throws IOException
     */
    public EpisodeApiResponse getEpisodeByScrid(String scrid) throws IOException {
        return apiClient.getEpisodeByScrid(platform, name, scrid).execute().body();
    }

    /**
     *
     * @param scrids  The SCRIDs of the content being fetched.
     * @return        The EpisodeApiResponse
     * @throws IOException
     */
    public EpisodeApiResponse getEpisodesByScrids(Iterable<String> scrids) throws IOException {
        // The SCRIDs travel as one comma-separated string built by commaSeparated.
        return apiClient.getEpisodesByScrids(platform, name, commaSeparated(scrids)).execute().body();
    }

    /**
     *
     * @param mvpdId  MVPD id
     * @return        The MvpdApiResponse
     * @throws IOException
     */

    public MvpdApiResponse getMvpd(String mvpdId) throws IOException {
        return apiClient.getMvpd(platform, name, mvpdId).execute().body();
    }

    public MvpdApiResponse getMvpds(Boolean featuredOnly) throws IOException {
        return apiClient.getMvpds(platform, name, featuredOnly).execute().body();
    }

    public PropertyApiResponse getProperty(String key) throws IOException {
        return apiClient.getProperty(platform, name, key).execute().body();
    }

    public PropertyApiResponse getProperties(Iterable<String> keys) throws IOException {
        // Sends every key in one request, joined by commaSeparated, for example ["a","b"] as
        // "a,b".
        return apiClient.getProperties(platform, name, commaSeparated(keys)).execute().body();
    }

    public ScreenApiResponse getScreen(String screenName) throws IOException {
        return apiClient.getScreen(platform, name, screenName).execute().body();
    }

    public SearchApiResponse getSearchResults(final String searchTerms,
                                              final int count,
                                              final int startIndex)
            throws IOException {
        return apiClient.getSearchResults(platform, name, searchTerms, count, startIndex)
                .execute().body();
    }

    public SectionApiResponse getSection(String sectionId) throws IOException {
        return apiClient.getSection(platform, name, sectionId).execute().body();
    }

    public ShowApiResponse getShows(boolean hasAvailableEpisodes) throws IOException {
        return apiClient.getShows(platform, name, hasAvailableEpisodes).execute().body();
    }

    /**
     * Picked over the boolean overload by argument type. The abbreviations are sent as one
     * comma-separated string.
     */
    public ShowApiResponse getShows(Iterable<String> showAbbrs) throws IOException {
        return apiClient.getShows(platform, name, commaSeparated(showAbbrs)).execute()
                .body();
    }

    public EpisodeApiResponse getShowEpisodes(String showAbbr,
                                              String showRequireSubscription,
                                              String showVideoType)
            throws IOException {
        return apiClient.getShowEpisodes(platform, name, showAbbr,
                showRequireSubscription, showVideoType).execute().body();
    }

    public EpisodeApiResponse getShowsEpisodes(String showAbbr,
                                                String sort,
                                                String videoType,
                                                String requiresSubscription)
            throws IOException {
        return apiClient.getShowsEpisodes(platform, name, showAbbr, sort, videoType, requiresSubscription).execute().body();
    }

    public ShowApiResponse getShow(String showAbbr) throws IOException {
        return apiClient.getShow(platform, name, showAbbr).execute().body();
    }

    public ScheduleApiResponse getSchedule(Integer count, Long startDate,
                                           Long endDate, Integer offset) throws IOException {
        return apiClient.getSchedule(platform, name,
                count, startDate, endDate, offset).execute().body();
    }

    public ScheduleApiResponse getLiveSchedule(Integer count) throws IOException {
        return apiClient.getLiveSchedule(platform, name, count).execute().body();
    }

    public DisplayItemApiResponse getUrl(String url) throws IOException {
        // Strips exactly one leading slash, so "/shows/abc" becomes "shows/abc" and "//x" becomes
        // "/x". A null url throws NullPointerException before any request is made.
        return apiClient.getUrl((url.startsWith("/") ? url.substring(1):url)).execute().body();
    }

    /**
     * Joins with commas and no spaces: ["a","b","c"] first builds "a,b,c," and then loses the
     * final comma. An empty iterable gives "". A null element appears as the text "null" because
     * of string concatenation.
     */
    private String commaSeparated(Iterable<String> args) {
        StringBuilder builder = new StringBuilder();
        Iterator<String> iter = args.iterator();
        if (iter != null) {
            while(iter.hasNext()) {
                builder.append(iter.next() + ",");
            }
        }
        // drop the trailing comma, if any
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }
}
