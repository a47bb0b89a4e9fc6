/*
 * Holds one DisplayItem and turns it into display strings, an image URL and a lock visibility for
 * item layouts to bind. getSubtitle and getDescription depend on the item's runtime type, Episode
 * or ShowItem, and return null for other items. A tap goes first to an OnItemClick callback when
 * one has been set. Otherwise it adds a detail fragment to main_container with a back stack entry,
 * or starts the placeholder authenticator. viewType and fullSpan are stored for list code to read
 * back and play no part in the methods here.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dallenor.connectedtv.clientsdk.model.Image;
import com.dallenor.connectedtv.clientsdk.model.display.DisplayItem;
import com.dallenor.connectedtv.clientsdk.model.episode.Episode;
import com.dallenor.connectedtv.clientsdk.model.placeholder.PlaceHolder;
import com.dallenor.connectedtv.clientsdk.model.show.ShowItem;
import com.dallenor.watch.MainApplication;
import com.welrevel.watcher.R;

import java.util.Collections;

import mvvm.viewModel.ItemViewModel;

/**
 * View model of one content item (show, episode, live placeholder or header) in a list, a pager page
 * or an overlay. A tap opens the item: a show's detail page, an episode's detail overlay, or live TV.
 */
public class ItemModel extends ItemViewModel<DisplayItem> {

    /**
     * What a tap on the item does instead of opening it.
     */
    public interface OnItemClick {
        /**
         * Replaces onClick's built-in action completely; the item type is not checked when this
         * callback is set.
         */
        void onItemClick(ItemModel model);
    }

    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;
    /**
     * Stored and returned unchanged; nothing in this class reads it.
     */
    private int viewType;
    private boolean fullSpan;
    private OnItemClick onItemClick;

    public ItemModel(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setFullSpan(boolean fullSpan) {
        this.fullSpan = fullSpan;
    }

    public boolean isFullSpan() {
        return fullSpan;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public String getTitle() {
        // A missing item yields null instead of throwing.
        return item == null ? null : item.getTitle();
    }

    public String getSubtitle() {
        if (item instanceof Episode) {
            Episode episode = (Episode) item;
            // Example: show title "X" with season 2 and episode 5 gives "X S2 E5"; with no show
            // title the separating space is left out and the result is "S2 E5". Both numbers must
            // be non-null, or only the show title is returned, which can be an empty string.
            StringBuilder text = new StringBuilder(episode.getShowTitle() == null ? "" : episode.getShowTitle());
            if (episode.getSeasonNumber() != null && episode.getEpisodeNumber() != null) {
                text.append(text.length() > 0 ? " " : "").append("S").append(episode.getSeasonNumber())
                        .append(" E").append(episode.getEpisodeNumber());
            }
            return text.toString();
        }
        if (item instanceof ShowItem) {
            ShowItem show = (ShowItem) item;
            // When the show has new episodes, a plural resource with the count as its argument
            // replaces the airing info; at zero or fewer, getAiringInfo is returned as is.
            if (show.getNumNewEpisodes() > 0) {
                return activity.getResources().getQuantityString(R.plurals.new_episodes, show.getNumNewEpisodes(), show.getNumNewEpisodes());
            }
            return show.getAiringInfo();
        }
        return null;
    }

    public String getDescription() {
        if (item instanceof Episode) {
            return ((Episode) item).getDescription();
        }
        if (item instanceof ShowItem) {
            return ((ShowItem) item).getDescription();
        }
        return null;
    }

    public String getImageUrl() {
        if (item == null || item.getImages() == null) {
            return null;
        }
        // Returns the URL of the first image that has one, so list order decides which image is
        // shown; an empty or all-null list gives null.
        for (Image image : item.getImages()) {
            if (image.getUrl() != null) {
                return image.getUrl();
            }
        }
        return null;
    }

    /**
     * Locked episodes, which need a TV provider sign-in, show the lock.
     */
    public int getLockedVisibility() {
        // && binds tighter than ||, so every PlaceHolder counts as locked, and an episode counts
        // only when getIsSubscriptionNeeded is exactly Boolean.TRUE, with null treated as false.
        boolean locked = item instanceof Episode && Boolean.TRUE.equals(((Episode) item).getIsSubscriptionNeeded())
                || item instanceof PlaceHolder;
        return locked ? View.VISIBLE : View.GONE;
    }

    public void onClick(View view) {
        if (onItemClick != null) {
            onItemClick.onItemClick(this);
            return;
        }
        // Items that are neither ShowItem, Episode nor PlaceHolder do nothing on tap.
        if (item instanceof ShowItem) {
            // add instead of replace keeps the current fragment beneath the new one;
            // addToBackStack lets Back remove it again.
            fragmentManager.beginTransaction()
                    .add(R.id.main_container, ShowDetailFragment.newInstance((ShowItem) item))
                    .addToBackStack(null)
                    .commit();
        } else if (item instanceof Episode) {
            fragmentManager.beginTransaction()
                    .add(R.id.main_container, PreferenceStore.newInstance(new android.os.Bundle(), Collections.singletonList(item), null))
                    .addToBackStack(null)
                    .commit();
        } else if (item instanceof PlaceHolder) {
            new PlaceHolderAuthenticator(activity, MainApplication.getRemotePlayerContext(), (PlaceHolder) item).authenticate();
        }
    }

    /**
     * Plays the episode, through its sign-in check.
     */
    public void onPlayClick(View view) {
        if (item instanceof Episode) {
            // Episodes go through authorize() and placeholders through authenticate(); any other
            // item type is ignored.
            new EpisodeAuthenticator(activity, MainApplication.getRemotePlayerContext(), (Episode) item).authorize();
        } else if (item instanceof PlaceHolder) {
            new PlaceHolderAuthenticator(activity, MainApplication.getRemotePlayerContext(), (PlaceHolder) item).authenticate();
        }
    }
}
