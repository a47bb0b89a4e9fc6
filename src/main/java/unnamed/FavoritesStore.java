/*
 * Holds favorite shows and watched episodes in two maps, with every method locked on the store so
 * calls from different threads do not interleave. Shows are keyed by their abbreviation and
 * episodes by their scrid. Favorites can be listed newest first, in pages, through an Observable,
 * and watched episodes can be counted for a given list of scrids.
 */
package unnamed;

import com.dallenor.connectedtv.clientsdk.model.Image;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;
import com.dallenor.watch.model.database.DBEpisode;
import com.dallenor.watch.model.database.DBShow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;

/**
 * The user's favorite shows and watched episodes, kept in memory as the stored models.
 */
public class FavoritesStore {
    /**
     * Insertion order is kept, but listing sorts by creation time anyway.
     */
    private final Map<String, DBShow> shows = new LinkedHashMap<>();
    private final Map<String, DBEpisode> episodes = new LinkedHashMap<>();

    public synchronized void addFavorite(ShowItem show) {
        // Adding a show that is already stored keeps its creation time, so its place in the
        // newest-first order stays the same, while every other field is refreshed.
        DBShow stored = shows.get(show.getShowAbbr());
        Date now = new Date();
        if (stored == null) {
            stored = new DBShow();
            stored.setShowAbbr(show.getShowAbbr());
            stored.setCreatedAt(now);
            shows.put(show.getShowAbbr(), stored);
        }
        stored.setScrid(show.getScrid());
        stored.setTitle(show.getTitle());
        stored.setDescription(show.getDescription());
        stored.setAiringInfo(show.getAiringInfo());
        // Only the first image is used; with an empty image list the stored image stays as it was.
        for (Image image : show.getImages()) {
            stored.setImage(image.getUrl());
            break;
        }
        stored.setUpdateAt(now);
    }

    public synchronized void removeFavorite(String showAbbr) {
        shows.remove(showAbbr);
    }

    public synchronized boolean isFavorite(String showAbbr) {
        return shows.containsKey(showAbbr);
    }

    /**
     * The favorites' abbreviations, newest first; count -1 for all, from offset.
     */
    public Observable<List<String>> getFavoriteShowAbbrs(final int count, final int offset) {
        // Deferring builds the list only when someone subscribes, so each subscriber sees the
        // favorites as they are at that moment.
        return Observable.defer(new Func0<Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call() {
                return Observable.just(favoriteShowAbbrs(count, offset));
            }
        });
    }

    private synchronized List<String> favoriteShowAbbrs(int count, int offset) {
        List<DBShow> sorted = new ArrayList<>(shows.values());
        Collections.sort(sorted, new Comparator<DBShow>() {
            @Override
            public int compare(DBShow a, DBShow b) {
                return b.getCreatedAt().compareTo(a.getCreatedAt());
            }
        });
        List<String> abbrs = new ArrayList<>();
        // For five favorites, count 2 with offset 1 gives the second and third newest, and count
        // -1 with offset 3 gives the fourth and fifth. An offset at or past the size gives an
        // empty list, and a negative offset throws when get runs.
        for (int i = offset; i < sorted.size() && (count < 0 || abbrs.size() < count); i++) {
            abbrs.add(sorted.get(i).getShowAbbr());
        }
        return abbrs;
    }

    /**
     * Marking an episode watched keeps its first creation time and overwrites its progress,
     * whatever the progress value is.
     */
    public synchronized void setWatched(String scrid, long progress) {
        DBEpisode episode = episodes.get(scrid);
        if (episode == null) {
            episode = new DBEpisode();
            episode.setScrid(scrid);
            episode.setCreatedAt(new Date());
            episodes.put(scrid, episode);
        }
        episode.setProgress(progress);
        episode.setWatched(true);
        episode.setUpdateAt(new Date());
    }

    /**
     * A null list counts 0, and a scrid that appears twice in the list is counted twice.
     */
    public synchronized int countWatchedEpisodes(List<String> scrids) {
        int count = 0;
        if (scrids != null) {
            for (String scrid : scrids) {
                DBEpisode episode = episodes.get(scrid);
                if (episode != null && episode.isWatched()) {
                    count++;
                }
            }
        }
        return count;
    }
}
