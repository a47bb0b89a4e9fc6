/*
 * Binds in-progress videos into RecyclerView rows that show title, 16:9 thumbnail, lock, selection
 * highlight and a percent-watched bar with text. The list and the selected-id set come from the
 * caller and are held by reference, and swapItems rewrites that list in place, so the caller's
 * list changes too. Taps and long presses on the thumbnail go to the interaction listener with the
 * item and its holder. Authentication starts false and changes through setAuthenticated.
 */
package com.torlator.aweref.ui.watchlist;

import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.info.GeneralInfo;
import com.torlator.awe.db.watchlist.model.ProgressVideo;
import com.torlator.awe.db.watchlist.model.VideoProgressMeta;
import com.torlator.aweref.R;
import com.torlator.images.ImageManager;
import com.torlator.images.ir.BRImageRunnable;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class ProgressVideoAdapter extends RecyclerView.Adapter<ProgressVideoViewHolder> {

    private final ImageManager mImageManager;
    private final LayoutInflater mInflater;
    /**
     * Held by reference and cleared and refilled by swapItems, so the caller must pass a mutable
     * list.
     */
    private final List<ProgressVideo> mProgressVideos;
    /**
     * Rows are matched by asset id, so a selection lasts across swapItems while the ids stay the
     * same.
     */
    private final Set<String> mSelectedSubscribedVideoIds;
    private final WatchlistTabletFragment.OnProgressVideoInteractionListener mVideoInteractionListener;
    private final int mHighlightedColor;
    private final int mNormalColor;
    /**
     * Starts false, so videos that require auth show the lock until setAuthenticated(true) is
     * called.
     */
    private boolean mIsAuthenticated;

    public ProgressVideoAdapter(ImageManager imageManager,
                                LayoutInflater inflater,
                                List<ProgressVideo> progressVideos,
                                Set<String> selectedSubscribedVideoIds,
                                WatchlistTabletFragment.OnProgressVideoInteractionListener videoInteractionListener,
                                int highlightedColor,
                                int normalColor) {

        mImageManager = imageManager;
        mInflater = inflater;
        mProgressVideos = progressVideos;
        mSelectedSubscribedVideoIds = selectedSubscribedVideoIds;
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

    /**
     * Copies into the held list instead of replacing it, since the field is final and the list is
     * shared with the caller.
     */
    public void swapItems(Collection<ProgressVideo> progressVideos) {

        mProgressVideos.clear();
        mProgressVideos.addAll(progressVideos);

        notifyDataSetChanged();
    }

    @Override
    public ProgressVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = mInflater.inflate(
                R.layout.watchlist_item_progress_video, parent, false);

        // The colours go to the holder so it can switch highlight states without resource lookups.
        return new ProgressVideoViewHolder(itemView, mHighlightedColor, mNormalColor);
    }

    @Override
    public void onBindViewHolder(final ProgressVideoViewHolder holder, int position) {

        final ProgressVideo progressVideo = mProgressVideos.get(position);
        final Video video = progressVideo.getVideo();
        final GeneralInfo generalInfo = video.getGeneralInfo();

        holder.getTitle().setText(generalInfo.getTitle());
        // The subtitle is hidden on every bind.
        holder.getSubtitle().setVisibility(View.GONE);

        ImageView imageView = holder.getImage();
        Maybe<String, Void> url = video.getImages().get(ImageType.VIDEO_THUMBNAIL_16_BY_9);

        // Clearing the drawable when there is no URL keeps a recycled row from showing the
        // previous video's thumbnail.
        if (url.isPresent()) {

            mImageManager.getImage(url.getObject(), new BRImageRunnable(imageView));
        } else {

            imageView.setImageDrawable(null);
        }

        // Listeners are attached again on each bind, so they capture this row's item and holder in
        // place of those of a recycled row.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mVideoInteractionListener.onClick(progressVideo, holder);
            }
        });


        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes the long press, so a normal click is not also delivered
                // for the same touch.
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                mVideoInteractionListener.onLongClick(progressVideo, holder);

                return true;
            }
        });

        // The lock shows only when the video requires auth and the user is not authenticated.
        final boolean showLock = video.getAuthInfo().requiresAuth() && !mIsAuthenticated;

        if (showLock) {

            holder.getLock().setVisibility(View.VISIBLE);
        }

        else {

            holder.getLock().setVisibility(View.GONE);
        }

        String videoId = video.getAssetId();

        // Set on every bind, because recycled holders keep their last highlight colour.
        if (mSelectedSubscribedVideoIds.contains(videoId)) {

            holder.showHighlight();
        }

        else {

            holder.hideHighlight();
        }

        VideoProgressMeta progressMeta = progressVideo.getVideoProgressMeta();
        ProgressBar progressBar = holder.getProgressBar();

        // Percent watched, computed in long so large millisecond values do not overflow int. For
        // example, 45000 of 90000 ms gives 50. A duration of 0 or less gives 0.
        int progress = progressMeta.getDurationMs() > 0
                ? (int) ((100L * progressMeta.getWatchedTimeMs()) / progressMeta.getDurationMs())
                : 0;

        // A fixed 0 to 100 scale matches the percentage computed above, and turning indeterminate
        // off makes that value visible.
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setProgress(progress);

        // The %% prints a literal percent sign, so a progress of 50 shows as "50 %".
        holder.getProgressText().setText(String.format("%d %%", progress));
    }

    @Override
    public int getItemCount() {

        // The count follows the held list, so it changes only through swapItems or caller edits
        // followed by a notify.
        return mProgressVideos.size();
    }
}
