/*
 * Declares, through Retrofit annotations, the GET endpoints of a content service keyed by platform
 * and brand. Retrofit generates the implementation, and each method only builds a Call that sends
 * nothing until it is executed or enqueued. No path template starts with a slash, so each one
 * resolves under the base URL's own path. The configured converter parses each response into the
 * matching ApiResponse model.
 */
package com.dallenor.connectedtv.clientsdk.model;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItemApiResponse;
import com.dallenor.connectedtv.clientsdk.model.episode.EpisodeApiResponse;
import com.dallenor.connectedtv.clientsdk.model.mvpd.MvpdApiResponse;
import com.dallenor.connectedtv.clientsdk.model.properties.PropertyApiResponse;
import com.dallenor.connectedtv.clientsdk.model.schedule.ScheduleApiResponse;
import com.dallenor.connectedtv.clientsdk.model.screen.ScreenApiResponse;
import com.dallenor.connectedtv.clientsdk.model.search.SearchApiResponse;
import com.dallenor.connectedtv.clientsdk.model.section.SectionApiResponse;
import com.dallenor.connectedtv.clientsdk.model.show.ShowApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ConnectedTVApiClient {
    /**
     * Retrofit URL-encodes path values, and it rejects a null path value instead of building a
     * URL.
     */
    @GET("{platform}/brands/{brandId}/properties/{key}")
    Call<PropertyApiResponse> getProperty(@Path("platform") String platform, @Path("brandId") String brandId, @Path("key") String key);

    /**
     * Several keys travel as one path segment, so the caller must already have joined them into a
     * single string. The same holds for the scrids and showAbbrs endpoints.
     */
    @GET("{platform}/brands/{brandId}/multiProperty/{keys}")
    Call<PropertyApiResponse> getProperties(@Path("platform") String platform, @Path("brandId") String brandId, @Path("keys") String keys);

    @GET("{platform}/brands/{brandId}/episodes/scrids/{scrids}")
    Call<EpisodeApiResponse> getEpisodesByScrids(@Path("platform") String platform, @Path("brandId") String brandId, @Path("scrids") String scrids);

    @GET("{platform}/brands/{brandId}/episodes/scrid/{episodeScrid}")
    Call<EpisodeApiResponse> getEpisodeByScrid(@Path("platform") String platform, @Path("brandId") String brandId, @Path("episodeScrid") String episodeScrid);

    @GET("{platform}/brands/{brandId}/episodes/nonLinearId/{nonLinearId}")
    Call<EpisodeApiResponse> getEpisodeByNlvid(@Path("platform") String platform, @Path("brandId") String brandId, @Path("nonLinearId") String nlvid);

    /**
     * The primitive count is always sent. For example, count=5 gives ".../episodes?count=5".
     */
    @GET("{platform}/brands/{brandId}/episodes")
    Call<EpisodeApiResponse> getEpisodes(@Path("platform") String platform, @Path("brandId") String brandId, @Query("count") int count);

    /**
     * Retrofit omits a query parameter whose value is null. A null sort therefore yields the same
     * URL as the overload above.
     */
    @GET("{platform}/brands/{brandId}/episodes")
    Call<EpisodeApiResponse> getEpisodes(@Path("platform") String platform, @Path("brandId") String brandId, @Query("count") int count, @Query("sort") String sort);

    @GET("{platform}/brands/{brandId}/mvpds/{mvpdId}")
    Call<MvpdApiResponse> getMvpd(@Path("platform") String platform, @Path("brandId") String brandId, @Path("mvpdId") String mvpdId);

    /**
     * The boxed featuredOnly lets null omit the parameter, while false sends featuredOnly=false,
     * so the two give different URLs.
     */
    @GET("{platform}/brands/{brandId}/mvpds")
    Call<MvpdApiResponse> getMvpds(@Path("platform") String platform, @Path("brandId") String brandId, @Query("featuredOnly") Boolean featuredOnly);

    /**
     * Java picks between this and the String overload below by the third argument's type.
     */
    @GET("{platform}/brands/{brandId}/shows")
    Call<ShowApiResponse> getShows(@Path("platform") String platform, @Path("brandId") String brandId, @Query("hasAvailableEpisodes") boolean hasAvailableEpisodes);

    @GET("{platform}/brands/{brandId}/shows/showAbbrs/{showAbbrs}")
    Call<ShowApiResponse> getShows(@Path("platform") String platform, @Path("brandId") String brandId, @Path("showAbbrs") String showAbbrs);

    @GET("{platform}/brands/{brandId}/shows/{showAbbr}")
    Call<ShowApiResponse> getShow(@Path("platform") String platform, @Path("brandId") String brandId, @Path("showAbbr") String showAbbr);

    /**
     * The query order here is requiresSubscription, videoType. getShowsEpisodes uses sort,
     * videoType, requiresSubscription. Swapping these String arguments still compiles and sends
     * the wrong filters.
     */
    @GET("{platform}/brands/{brandId}/shows/{showAbbr}/episodes")
    Call<EpisodeApiResponse> getShowEpisodes(@Path("platform") String platform, @Path("brandId") String brandId, @Path("showAbbr") String showAbbr, @Query("requiresSubscription") String requiresSubscription, @Query("videoType") String videoType);

    @GET("{platform}/brands/{brandId}/shows/showAbbrs/{showAbbr}/episodes")
    Call<EpisodeApiResponse> getShowsEpisodes(@Path("platform") String platform, @Path("brandId") String brandId, @Path("showAbbr") String showAbbr, @Query("sort") String sort, @Query("videoType") String videoType, @Query("requiresSubscription") String requiresSubscription);

    @GET("{platform}/brands/{brandId}/screens/{screenName}")
    Call<ScreenApiResponse> getScreen(@Path("platform") String platform, @Path("brandId") String brandId, @Path("screenName") String screenName);

    @GET("{platform}/brands/{brandId}/sections/{sectionId}")
    Call<SectionApiResponse> getSection(@Path("platform") String platform, @Path("brandId") String brandId, @Path("sectionId") String sectionId);

    /**
     * Any null among the four boxed values is dropped. For example, count=10, startDate=null,
     * endDate=null, offset=0 gives ".../schedule?count=10&offset=0".
     */
    @GET("{platform}/brands/{brandId}/schedule")
    Call<ScheduleApiResponse> getSchedule(@Path("platform") String platform, @Path("brandId") String brandId, @Query("count") Integer count,@Query("startDate") Long startDate,@Query("endDate") Long endDate,@Query("offset") Integer offset);

    @GET("{platform}/brands/{brandId}/live")
    Call<ScheduleApiResponse> getLiveSchedule(@Path("platform") String platform, @Path("brandId") String brandId, @Query("count") Integer count);

    /**
     * Both ints are always sent. For example, count=20 and startIndex=40 give
     * ".../search/{terms}?count=20&startIndex=40", with the terms encoded into the path.
     */
    @GET("{platform}/brands/{brandId}/search/{terms}")
    Call<SearchApiResponse> getSearchResults(@Path("platform") String platform, @Path("brandId") String brandId, @Path("terms") String searchTerms, @Query("count") int count, @Query("startIndex") int startIndex);

    /**
     * The argument replaces the whole path. An absolute URL is used as is, and a relative one
     * resolves against the base URL, so no platform or brand is added.
     */
    @GET
    Call<DisplayItemApiResponse> getUrl(@Url String url);
}
