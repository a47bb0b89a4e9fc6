/*
 * Binds Video objects into rows of the subscribed-video layout: title, 16:9 thumbnail, lock and
 * selection highlight. The selection is a map from the caller keyed by asset id, and only its keys
 * are read here. The video list also belongs to the caller and there is no swap method, so the
 * caller edits it and notifies. Clicks and long presses on the thumbnail go to the listener with
 * the video and the holder.
 */
package com.torlator.aweref.ui.watchlist;

import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.info.GeneralInfo;
import com.torlator.aweref.R;
import com.torlator.images.ImageManager;
import com.torlator.images.ir.BRImageRunnable;

import java.util.List;
import java.util.Map;

/**
 * Recycler view adapter for subscribed videos
 */
public class SubscribedVideoAdapter extends RecyclerView.Adapter<SubscribedVideoViewHolder> {

    private final ImageManager mImageManager;
    private final LayoutInflater mInflater;
    private final List<Video> mVideos;
    /**
     * Only containsKey is used; the values are never read in this adapter.
     */
    private final Map<String, String> mSelectedSubscribedVideoIdMap;
    private final WatchlistTabletFragment.OnSubscribedVideoInteractionListener mVideoInteractionListener;
    private final int mHighlightedColor;
    private final int mNormalColor;
    /**
     * Starts false, so videos that require auth show the lock until setAuthenticated(true) is
     * called.
     */
    private boolean mIsAuthenticated;

    public SubscribedVideoAdapter(ImageManager imageManager,
                                  LayoutInflater inflater,
                                  List<Video> videos,
                                  Map<String, String> selectedSubscribedVideoIdMap,
                                  WatchlistTabletFragment.OnSubscribedVideoInteractionListener videoInteractionListener,
                                  int highlightedColor,
                                  int normalColor) {

        mImageManager = imageManager;
        mInflater = inflater;
        mVideos = videos;
        mSelectedSubscribedVideoIdMap = selectedSubscribedVideoIdMap;
        mVideoInteractionListener = videoInteractionListener;
        mHighlightedColor = highlightedColor;
        mNormalColor = normalColor;
    }

    /**
     * Rebinds all rows only when the value actually changes.
     */
    public void setAuthenticated(boolean isAuthenticated) {

        if (mIsAuthenticated != isAuthenticated) {

            mIsAuthenticated = isAuthenticated;
            notifyDataSetChanged();
        }
    }

    @Override
    public SubscribedVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = mInflater.inflate(
                R.layout.watchlist_item_subscribed_video, parent, false);

        // The two colours let the holder switch highlight states on its own.
        return new SubscribedVideoViewHolder(itemView, mHighlightedColor, mNormalColor);
    }

    @Override
    public void onBindViewHolder(final SubscribedVideoViewHolder holder, int position) {

        final Video video = mVideos.get(position);
        final GeneralInfo generalInfo = video.getGeneralInfo();

        holder.getTitle().setText(generalInfo.getTitle());
        // The subtitle is hidden on every bind.
        holder.getSubtitle().setVisibility(View.GONE);

        ImageView imageView = holder.getImage();
        Maybe<String, Void> url = video.getImages().get(ImageType.VIDEO_THUMBNAIL_16_BY_9);

        // With no URL the drawable is cleared, so a recycled row drops the previous video's
        // thumbnail.
        if (url.isPresent()) {

            mImageManager.getImage(url.getObject(), new BRImageRunnable(imageView));
        }

        else {

            imageView.setImageDrawable(null);
        }

        // Listeners are attached again on each bind, so they capture this row's video and holder.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mVideoInteractionListener.onClick(video, holder);
            }
        });


        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                mVideoInteractionListener.onLongClick(video, holder);

                // Consumes the event
                return true;
            }
        });

        // For example, requiresAuth true with mIsAuthenticated false shows the lock; any other
        // pair hides it.
        final boolean showLock = video.getAuthInfo().requiresAuth() && !mIsAuthenticated;

        if (showLock) {

            holder.getLock().setVisibility(View.VISIBLE);
        }

        else {

            holder.getLock().setVisibility(View.GONE);
        }

        String videoId = video.getAssetId();

        // Set on every bind, because recycled holders keep their last highlight colour.
        if (mSelectedSubscribedVideoIdMap.containsKey(videoId)) {

            holder.showHighlight();
        }

        else {

            holder.hideHighlight();
        }
    }

    @Override
    public int getItemCount() {

        return mVideos.size();
    }
}
