/*
 * Wraps each synchronous BrandApiClient lookup in an RxJava 1 Single. The Single runs the lookup
 * at subscribe time, on the subscribing thread unless a scheduler is applied, and runs it again
 * for every subscriber. Every method has the same shape: call the wrapped client, unwrap the
 * result list or its first element, and hand it to onSuccess. Any Throwable raised along the way,
 * including from indexing an empty list, goes to onError instead, so nothing is thrown to the
 * subscriber's caller.
 */
package com.dallenor.connectedtv.clientsdk.model;

import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.mvpd.Mvpd;
import com.dallenor.connectedtv.clientsdk.model.properties.Property;
import com.dallenor.connectedtv.clientsdk.model.schedule.ScheduleItem;
import com.dallenor.connectedtv.clientsdk.model.screen.ScreenItem;
import com.dallenor.connectedtv.clientsdk.model.screen.ScreenSection;
import com.dallenor.connectedtv.clientsdk.model.section.SectionItem;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;

import java.util.List;

import rx.Single;
import rx.SingleSubscriber;

/**
 * Async wrapper around the {@link BrandApiClient} that returns RxJava singles.
 */
public class SingleAsyncBrandApiClient {

    /**
     * This is the only client every Single calls into. It is set once, but concurrent
     * subscriptions reach it at the same moment.
     */
    final BrandApiClient client;

    /**
     * No null check is made, so a null client only shows up at subscription, as a
     * NullPointerException passed to onError.
     */
    public SingleAsyncBrandApiClient(BrandApiClient client) {
        this.client = client;
    }

    /**
     * The count is captured in the closure, so each subscription repeats the same request.
     * Subscribing twice makes two client calls.
     */
    public Single<List<Episode>> getEpisodes(final int count) {
        return Single.create(new Single.OnSubscribe<List<Episode>>() {
            @Override
            public void call(SingleSubscriber<? super List<Episode>> subscriber) {
                try {
                    // The result list is passed on unchanged, so an empty response succeeds with
                    // an empty list rather than failing.
                    subscriber.onSuccess(client.getEpisodes(count).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * This overload is identical apart from forwarding sort along with count.
     */
    public Single<List<Episode>> getEpisodes(final int count, final String sort) {
        return Single.create(new Single.OnSubscribe<List<Episode>>() {
            @Override
            public void call(SingleSubscriber<? super List<Episode>> subscriber) {
                try {
                    subscriber.onSuccess(client.getEpisodes(count, sort).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The single-item methods take index 0. An empty list fails the Single with
     * IndexOutOfBoundsException, a null list fails it with NullPointerException, and any further
     * matches are dropped.
     */
    public Single<Episode> getEpisodeByNlvid(final String nlvid) {
        return Single.create(new Single.OnSubscribe<Episode>() {
            @Override
            public void call(SingleSubscriber<? super Episode> subscriber) {
                try {
                    subscriber.onSuccess(client.getEpisodeByNlvid(nlvid).getResults().get(0));
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The same first-element rule applies as in getEpisodeByNlvid.
     */
    public Single<Episode> getEpisodeByScrid(final String scrid) {
        return Single.create(new Single.OnSubscribe<Episode>() {
            @Override
            public void call(SingleSubscriber<? super Episode> subscriber) {
                try {
                    subscriber.onSuccess(client.getEpisodeByScrid(scrid).getResults().get(0));
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The scrids list is forwarded as a List, so turning it into one request is left to the
     * wrapped client.
     */
    public Single<List<Episode>> getEpisodesByScrids(final List<String> scrids) {
        return Single.create(new Single.OnSubscribe<List<Episode>>() {
            @Override
            public void call(SingleSubscriber<? super List<Episode>> subscriber) {
                try {
                    subscriber.onSuccess(client.getEpisodesByScrids(scrids).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * This uses the first-element rule: a key with no result ends in onError, not an empty
     * success.
     */
    public Single<Property> getProperty(final String key) {
        return Single.create(new Single.OnSubscribe<Property>() {
            @Override
            public void call(SingleSubscriber<? super Property> subscriber) {
                try {
                    subscriber.onSuccess(client.getProperty(key).getResults().get(0));
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Every matching property comes back in the client's order, with no lookup by key.
     */
    public Single<List<Property>> getProperties(final List<String> properties) {
        return Single.create(new Single.OnSubscribe<List<Property>>() {
            @Override
            public void call(SingleSubscriber<? super List<Property>> subscriber) {
                try {
                    subscriber.onSuccess(client.getProperties(properties).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * This uses the first-element rule for a single MVPD.
     */
    public Single<Mvpd> getMvpd(final String mvpd) {
        return Single.create(new Single.OnSubscribe<Mvpd>() {
            @Override
            public void call(SingleSubscriber<? super Mvpd> subscriber) {
                try {
                    subscriber.onSuccess(client.getMvpd(mvpd).getResults().get(0));
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * featuredOnly stays boxed the whole way, so null reaches the client unchanged.
     */
    public Single<List<Mvpd>> getMvpds(final Boolean featuredOnly) {
        return Single.create(new Single.OnSubscribe<List<Mvpd>>() {
            @Override
            public void call(SingleSubscriber<? super List<Mvpd>> subscriber) {
                try {
                    subscriber.onSuccess(client.getMvpds(featuredOnly).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * This overload and the next are chosen by the argument's type: boolean or List<String>.
     */
    public Single<List<ShowItem>> getShows(final boolean hasAvailableEpisodes) {
        return Single.create(new Single.OnSubscribe<List<ShowItem>>() {
            @Override
            public void call(SingleSubscriber<? super List<ShowItem>> subscriber) {
                try {
                    subscriber.onSuccess(client.getShows(hasAvailableEpisodes).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The abbreviations list goes to the client as a List, and the full result list is emitted.
     */
    public Single<List<ShowItem>> getShows(final List<String> showAbbrs) {
        return Single.create(new Single.OnSubscribe<List<ShowItem>>() {
            @Override
            public void call(SingleSubscriber<? super List<ShowItem>> subscriber) {
                try {
                    subscriber.onSuccess(client.getShows(showAbbrs).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * This uses the first-element rule: an unknown abbreviation fails rather than emitting null.
     */
    public Single<ShowItem> getShow(final String showAbbr) {
        return Single.create(new Single.OnSubscribe<ShowItem>() {
            @Override
            public void call(SingleSubscriber<? super ShowItem> subscriber) {
                try {
                    subscriber.onSuccess(client.getShow(showAbbr).getResults().get(0));
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The arguments are forwarded in the order abbreviation, subscription flag, video type.
     */
    public Single<List<Episode>> getEpisodesForShow(final String showAbbr, final String showRequireSubscription, final String showVideoType) {
        return Single.create(new Single.OnSubscribe<List<Episode>>() {
            @Override
            public void call(SingleSubscriber<? super List<Episode>> subscriber) {
                try {
                    subscriber.onSuccess(client.getShowEpisodes(showAbbr, showRequireSubscription, showVideoType).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Here sort, videoType, requiresSubscription are forwarded in the order received. This differs
     * from getEpisodesForShow's parameter order.
     */
    public Single<List<Episode>> getEpisodesForShows(final String showAbbr, final String sort, final String videoType, final String requiresSubscription) {
        return Single.create(new Single.OnSubscribe<List<Episode>>() {
            @Override
            public void call(SingleSubscriber<? super List<Episode>> subscriber) {
                try {
                    subscriber.onSuccess(client.getShowsEpisodes(showAbbr,sort,videoType,requiresSubscription).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * This emits the first screen only; an empty result fails the Single.
     */
    public Single<ScreenItem> getScreen(final String screenName) {
        return Single.create(new Single.OnSubscribe<ScreenItem>() {
            @Override
            public void call(SingleSubscriber<? super ScreenItem> subscriber) {
                try {
                    subscriber.onSuccess(client.getScreen(screenName).getResults().get(0));
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public Single<SectionItem> getSection(final String sectionId) {
        return Single.create(new Single.OnSubscribe<SectionItem>() {
            @Override
            public void call(SingleSubscriber<? super SectionItem> subscriber) {
                try {
                    // Section responses are unwrapped through getSectionItems rather than
                    // getResults, but the first-element rule still applies.
                    subscriber.onSuccess(client.getSection(sectionId).getSectionItems().get(0));
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The list is typed as DisplayItem or any supertype. Elements read from it are only Object, so
     * callers must cast.
     */
    public Single<List<? super DisplayItem>> getSearchResults(final String searchTerms, final int count, final int startIndex) {
        return Single.create(new Single.OnSubscribe<List<? super DisplayItem>>() {
            @Override
            public void call(SingleSubscriber<? super List<? super DisplayItem>> subscriber) {
                try {
                    subscriber.onSuccess(client.getSearchResults(searchTerms, count, startIndex).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public Single<List<ScreenSection>> getScreenSectionsObservable(final String screenName) {
        return Single.create(new Single.OnSubscribe<List<ScreenSection>>() {
            @Override
            public void call(SingleSubscriber<? super List<ScreenSection>> subscriber) {
                try {
                    // This hits the same endpoint as getScreen and then emits the first screen's
                    // sections. An empty screen list ends in onError.
                    subscriber.onSuccess(client.getScreen(screenName).getResults().get(0).getScreenSections());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The URL goes to getUrl unchanged, and every parsed display item is emitted under the same
     * Object-only element typing as search results.
     */
    public Single<List<? super DisplayItem>> loadApiUrl(final String url) {
        return Single.create(new Single.OnSubscribe<List<? super DisplayItem>>() {
            @Override
            public void call(SingleSubscriber<? super List<? super DisplayItem>> subscriber) {
                try {
                    subscriber.onSuccess(client.getUrl(url).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * All four arguments stay boxed, so nulls pass straight through to the client.
     */
    public Single<List<ScheduleItem>> getSchedule(final Integer count,final Long startDate,final Long endDate,final Integer offset) {
        return Single.create(new Single.OnSubscribe<List<ScheduleItem>>() {
            @Override
            public void call(SingleSubscriber<? super List<ScheduleItem>> subscriber) {
                try {
                    subscriber.onSuccess(client.getSchedule(count,startDate,endDate,offset).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * count may be null, since it is forwarded as an Integer.
     */
    public Single<List<ScheduleItem>> getLiveSchedule(final Integer count) {
        return Single.create(new Single.OnSubscribe<List<ScheduleItem>>() {
            @Override
            public void call(SingleSubscriber<? super List<ScheduleItem>> subscriber) {
                try {
                    subscriber.onSuccess(client.getLiveSchedule(count).getResults());
                } catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
