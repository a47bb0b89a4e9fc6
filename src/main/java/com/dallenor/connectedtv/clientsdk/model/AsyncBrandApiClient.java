/*
 * Turns each blocking request of a BrandApiClient into an RxJava Observable that emits one value
 * and then completes. Every method wraps its request in Observable.defer, so nothing is sent when
 * the Observable is built. The request runs on the subscribing thread when someone subscribes, and
 * runs again for each new subscription. When the wrapped call throws IOException, the Observable
 * still emits one value: an empty list or a freshly constructed response object. Subscribers
 * therefore see a failed request and an empty result the same way. The wrapped client must already
 * be able to send requests, with its API client built, by the time anyone subscribes.
 */
package com.dallenor.connectedtv.clientsdk.model;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItemApiResponse;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.mvpd.Mvpd;
import com.dallenor.connectedtv.clientsdk.model.properties.Property;
import com.dallenor.connectedtv.clientsdk.model.schedule.ScheduleApiResponse;
import com.dallenor.connectedtv.clientsdk.model.screen.ScreenItem;
import com.dallenor.connectedtv.clientsdk.model.screen.ScreenSection;
import com.dallenor.connectedtv.clientsdk.model.search.SearchApiResponse;
import com.dallenor.connectedtv.clientsdk.model.section.SectionApiResponse;
import com.dallenor.connectedtv.clientsdk.model.section.SectionItem;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * An Async wrapper around a BrandApiClient. Each call is deferred until subscription; if the
 * call fails with an IOException, an empty result is emitted instead.
 */
public class AsyncBrandApiClient {
    /**
     * Every method shares this client and reads it only inside call(), at subscription time.
     * Settings changed on the client after an Observable is created, such as its platform, still
     * apply when that Observable is subscribed.
     */
    final BrandApiClient client;

    /**
     * There is no null check here. A null client shows up only when a subscription runs a request,
     * as a NullPointerException rather than as the empty fallback.
     */
    public AsyncBrandApiClient(final BrandApiClient client) {
        this.client = client;
    }

    /**
     * Deferring keeps the network request off the thread that calls this method. The request runs
     * only when subscribed, on whatever thread subscribeOn or the subscriber supplies.
     */
    public Observable<List<Episode>> getEpisodesObservable(final int count) {
        return Observable.defer(new Func0<Observable<List<Episode>>>() {
            @Override
            public Observable<List<Episode>> call() {
                Observable<List<Episode>> episodes;
                try {
                    // just() emits the whole results list as a single item, so subscribers get the
                    // page at once rather than one Episode per emission.
                    episodes = Observable.just(client.getEpisodes(count).getResults());
                } catch (IOException e) {
                    // Only IOException is turned into an empty list. Any runtime exception from
                    // the request or from getResults is not caught by this block.
                    episodes = Observable.just(Collections.<Episode>emptyList());
                }
                return episodes;
            }
        });
    }


    /**
     * Works like the one-argument overload, with sort passed unchanged to
     * BrandApiClient.getEpisodes(count, sort).
     */
    public Observable<List<Episode>> getEpisodesObservable(final int count, final String sort) {
        return Observable.defer(new Func0<Observable<List<Episode>>>() {
            @Override
            public Observable<List<Episode>> call() {
                Observable<List<Episode>> episodes;
                try {
                    episodes = Observable.just(client.getEpisodes(count, sort).getResults());
                } catch (IOException e) {
                    episodes = Observable.just(Collections.<Episode>emptyList());
                }
                return episodes;
            }
        });
    }

    /**
     * Emits a list even though only one NLVID is asked for, because the response holds its results
     * as a list. After an IOException the list is empty.
     */
    public Observable<List<Episode>> getEpisodesByNlvidObservable(final String nlvid) {
        return Observable.defer(new Func0<Observable<List<Episode>>>() {
            @Override
            public Observable<List<Episode>> call() {
                Observable<List<Episode>> episodes;
                try {
                    episodes = Observable.just(client.getEpisodeByNlvid(nlvid).getResults());
                } catch (IOException e) {
                    episodes = Observable.just(Collections.<Episode>emptyList());
                }
                return episodes;
            }
        });
    }

    /**
     * BrandApiClient joins the scrids into one comma-separated value, so ["a","b"] is sent as
     * "a,b" and one request fetches all of them.
     */
    public Observable<List<Episode>> getEpisodesByScridsObservable(final List<String> scrids) {
        return Observable.defer(new Func0<Observable<List<Episode>>>() {
            @Override
            public Observable<List<Episode>> call() {
                Observable<List<Episode>> episodes;
                try {
                    episodes = Observable.just(client.getEpisodesByScrids(scrids).getResults());
                } catch (IOException e) {
                    episodes = Observable.just(Collections.<Episode>emptyList());
                }
                return episodes;
            }
        });
    }

    /**
     * Sends exactly the same request as getEpisodesByScridsObservable. Passing a one-element list
     * fetches a single SCRID.
     */
    public Observable<List<Episode>> getEpisodesByScridObservable(final List<String> episodeScrids) {
        return Observable.defer(new Func0<Observable<List<Episode>>>() {
            @Override
            public Observable<List<Episode>> call() {
                Observable<List<Episode>> episodes;
                try {
                    episodes = Observable.just(client.getEpisodesByScrids(episodeScrids).getResults());
                } catch (IOException e) {
                    episodes = Observable.just(Collections.<Episode>emptyList());
                }
                return episodes;
            }
        });
    }

    /**
     * Looks up one property key and emits the response's results list for it, or an empty list
     * after an IOException.
     */
    public Observable<List<Property>> getPropertyObservable(final String key) {
        return Observable.defer(new Func0<Observable<List<Property>>>() {
            @Override
            public Observable<List<Property>> call() {
                Observable<List<Property>> properties;
                try {
                    properties = Observable.just(client.getProperty(key).getResults());
                } catch (IOException e) {
                    properties = Observable.just(Collections.<Property>emptyList());
                }
                return properties;
            }
        });
    }

    /**
     * Fetches one MVPD by id but, like the other list methods, emits the response's full results
     * list.
     */
    public Observable<List<Mvpd>> getMvpdObservable(final String mvpdId) {
        return Observable.defer(new Func0<Observable<List<Mvpd>>>() {
            @Override
            public Observable<List<Mvpd>> call() {
                Observable<List<Mvpd>> mvpds;
                try {
                    mvpds = Observable.just(client.getMvpd(mvpdId).getResults());
                } catch (IOException e) {
                    mvpds = Observable.just(Collections.<Mvpd>emptyList());
                }
                return mvpds;
            }
        });
    }

    /**
     * The boolean is passed to BrandApiClient.getShows(boolean). The overload below takes
     * abbreviations instead, and Java picks between the two by argument type.
     */
    public Observable<List<ShowItem>> getShowsObservable(final boolean hasAvailableEpisodes) {
        return Observable.defer(new Func0<Observable<List<ShowItem>>>() {
            @Override
            public Observable<List<ShowItem>> call() {
                Observable<List<ShowItem>> items;
                try {
                    items = Observable.just(client.getShows(hasAvailableEpisodes).getResults());
                } catch (IOException e) {
                    items = Observable.just(Collections.<ShowItem>emptyList());
                }
                return items;
            }
        });
    }
    /**
     * The abbreviations are joined with commas before sending, so an empty list goes out as an
     * empty string, not as a missing value.
     */
    public Observable<List<ShowItem>> getShowsObservable(final List<String> showAbbrs) {
        return Observable.defer(new Func0<Observable<List<ShowItem>>>() {
            @Override
            public Observable<List<ShowItem>> call() {
                Observable<List<ShowItem>> items;
                try {
                    items = Observable.just(client.getShows(showAbbrs).getResults());
                } catch (IOException e) {
                    items = Observable.just(Collections.<ShowItem>emptyList());
                }
                return items;
            }
        });
    }

    /**
     * Asks for a single show by abbreviation yet emits a list, empty when the request fails with
     * IOException.
     */
    public Observable<List<ShowItem>> getShowObservable(final String showAbbr) {
        return Observable.defer(new Func0<Observable<List<ShowItem>>>() {
            @Override
            public Observable<List<ShowItem>> call() {
                Observable<List<ShowItem>> items;
                try {
                    items = Observable.just(client.getShow(showAbbr).getResults());
                } catch (IOException e) {
                    items = Observable.just(Collections.<ShowItem>emptyList());
                }
                return items;
            }
        });
    }

    /**
     * Arguments are forwarded in the order showAbbr, showRequireSubscription, showVideoType.
     * getShowsEpisodesObservable below takes its flags in a different order, so check which method
     * a call site means.
     */
    public Observable<List<Episode>> getShowEpisodesObservable(final String showAbbr,
                                                               final String showRequireSubscription,
                                                               final String showVideoType) {
        return Observable.defer(new Func0<Observable<List<Episode>>>() {
            @Override
            public Observable<List<Episode>> call() {
                Observable<List<Episode>> items;
                try {
                    items = Observable.just(client.getShowEpisodes(showAbbr, showRequireSubscription,
                            showVideoType).getResults());
                } catch (IOException e) {
                    items = Observable.just(Collections.<Episode>emptyList());
                }
                return items;
            }
        });
    }

    /**
     * Takes sort, videoType, requiresSubscription in that order and passes them in the same order
     * to BrandApiClient.getShowsEpisodes.
     */
    public Observable<List<Episode>> getShowsEpisodesObservable (final String showAbbr,
                                                               final String sort,
                                                               final String videoType,
                                                               final String requiresSubscription) {
        return Observable.defer(new Func0<Observable<List<Episode>>>() {
            @Override
            public Observable<List<Episode>> call() {
                Observable<List<Episode>> items;
                try {
                    items = Observable.just(client.getShowsEpisodes(showAbbr, sort,
                            videoType, requiresSubscription).getResults());
                } catch (IOException e) {
                    items = Observable.just(Collections.<Episode>emptyList());
                }
                return items;
            }
        });
    }

    /**
     * Emits the screen response's results list. getScreenSectionsObservable below reads only the
     * first entry of this same request.
     */
    public Observable<List<ScreenItem>> getScreenObservable(final String screenName) {
        return Observable.defer(new Func0<Observable<List<ScreenItem>>>() {
            @Override
            public Observable<List<ScreenItem>> call() {
                Observable<List<ScreenItem>> items;
                try {
                    items = Observable.just(client.getScreen(screenName).getResults());
                } catch (IOException e) {
                    items = Observable.just(Collections.<ScreenItem>emptyList());
                }
                return items;
            }
        });
    }

    /**
     * Unlike the other list methods, the items here come from getSectionItems rather than
     * getResults.
     */
    public Observable<List<SectionItem>> getSectionObservable(final String sectionId) {
        return Observable.defer(new Func0<Observable<List<SectionItem>>>() {
            @Override
            public Observable<List<SectionItem>> call() {
                Observable<List<SectionItem>> items;
                try {
                    items = Observable.just(client.getSection(sectionId).getSectionItems());
                } catch (IOException e) {
                    // The fallback is the item list of a newly constructed SectionApiResponse, not
                    // Collections.emptyList. What subscribers get on failure therefore depends on
                    // that class's default field value.
                    items = Observable.just(new SectionApiResponse().getSectionItems());
                }
                return items;
            }
        });
    }

    /**
     * Emits the whole SearchApiResponse rather than a list, so callers keep everything the
     * response carries beyond its items. count and startIndex are passed through unchanged.
     */
    public Observable<SearchApiResponse> getSearchResultsObservable(final String searchTerms,
                                                                    final int count,
                                                                    final int startIndex) {
        return Observable.defer(new Func0<Observable<SearchApiResponse>>() {
            @Override
            public Observable<SearchApiResponse> call() {
                Observable<SearchApiResponse> items;
                try {
                    items = Observable.just(client.getSearchResults(searchTerms, count, startIndex));
                } catch (IOException e) {
                    // On IOException a default-constructed SearchApiResponse is emitted, so
                    // callers should expect its fields to hold their default values.
                    items = Observable.just(new SearchApiResponse());
                }
                return items;
            }
        });
    }

    /**
     * Requests the named screen and emits only the sections of its first result.
     */
    public Observable<List<ScreenSection>> getScreenSectionsObservable(final String screenName) {
        return Observable.defer(new Func0<Observable<List<ScreenSection>>>() {
            @Override
            public Observable<List<ScreenSection>> call() {
                Observable<List<ScreenSection>> items;
                try {
                    // get(0) needs at least one result. An empty results list makes it throw
                    // IndexOutOfBoundsException, which is not an IOException, so the empty-list
                    // fallback does not apply.
                    items = Observable.just(
                            client.getScreen(screenName).getResults().get(0).getScreenSections());
                } catch (IOException e) {
                    items = Observable.just(Collections.<ScreenSection>emptyList());
                }
                return items;
            }
        });
    }

    /**
     * Fetches an arbitrary API path. BrandApiClient.getUrl strips one leading slash first, so "/x"
     * and "x" request the same path.
     */
    public Observable<DisplayItemApiResponse> loadApiUrl(final String url) {
        return Observable.defer(new Func0<Observable<DisplayItemApiResponse>>() {
            @Override
            public Observable<DisplayItemApiResponse> call() {
                Observable<DisplayItemApiResponse> items;
                try {
                    items = Observable.just(client.getUrl(url));
                } catch (IOException e) {
                    items = Observable.just(new DisplayItemApiResponse());
                }
                return items;
            }
        });
    }

    /**
     * Boxed parameters let callers pass null. Each value is forwarded unchanged to
     * BrandApiClient.getSchedule.
     */
    public Observable<ScheduleApiResponse> getSchedule(final Integer count,
                                                       final Long startDate,
                                                       final Long endDate,
                                                       final Integer offset) {
        return Observable.defer(new Func0<Observable<ScheduleApiResponse>>() {
            @Override
            public Observable<ScheduleApiResponse> call() {
                Observable<ScheduleApiResponse> items;
                try {
                    items = Observable.just(client.getSchedule(count, startDate, endDate,
                            offset));
                } catch (IOException e) {
                    items = Observable.just(new ScheduleApiResponse());
                }
                return items;
            }
        });
    }

    /**
     * count is a boxed Integer and is forwarded unchanged, null included. On IOException a
     * default-constructed ScheduleApiResponse is emitted.
     */
    public Observable<ScheduleApiResponse> getLiveSchedule(final Integer count) {
        return Observable.defer(new Func0<Observable<ScheduleApiResponse>>() {
            @Override
            public Observable<ScheduleApiResponse> call() {
                Observable<ScheduleApiResponse> items;
                try {
                    items = Observable.just(client.getLiveSchedule(count));
                } catch (IOException e) {
                    items = Observable.just(new ScheduleApiResponse());
                }
                return items;
            }
        });
    }

    /**
     * featuredOnly is a Boolean and is forwarded as-is, null included, to BrandApiClient.getMvpds.
     */
    public Observable<List<Mvpd>> getMvpdsObservable(final Boolean featuredOnly) {
        return Observable.defer(new Func0<Observable<List<Mvpd>>>() {
            @Override
            public Observable<List<Mvpd>> call() {
                Observable<List<Mvpd>> mvpds;
                try {
                    mvpds = Observable.just(client.getMvpds(featuredOnly).getResults());
                } catch (IOException e) {
                    mvpds = Observable.just(Collections.<Mvpd>emptyList());
                }
                return mvpds;
            }
        });
    }
}
