/*
 * Caches a row's subviews for RecyclerView binding and implements the fragment's highlight
 * contract by painting the container and overlay with one of two colours given at construction.
 * showHighlight and hideHighlight only swap the colour, so calling either again repaints the same
 * colour. ProgressVideoViewHolder builds on this class and adds its own views.
 */
package com.torlator.aweref.ui.watchlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.aweref.R;

public class SubscribedVideoViewHolder extends RecyclerView.ViewHolder
        implements WatchlistTabletFragment.HighlightableViewHolder {

    /**
     * The container and the overlay are used without null checks, so a layout lacking either id
     * makes setStateColor throw NullPointerException.
     */
    private final View mBorder;
    private final ImageView mImage;
    private final ImageView mLock;
    private final View mOverlay;
    private final TextView mSubtitle;
    private final TextView mTitle;
    private final int mHighlightedColor;
    private final int mNormalColor;

    public SubscribedVideoViewHolder(View itemView, int highlightedColor, int normalColor) {

        super(itemView);

        mHighlightedColor = highlightedColor;
        mNormalColor = normalColor;

        mTitle = (TextView) itemView.findViewById(R.id.watchlist_item_title);
        mSubtitle = (TextView) itemView.findViewById(R.id.watchlist_item_subtitle);
        mImage = (ImageView) itemView.findViewById(R.id.watchlist_item_image);
        mLock = (ImageView) itemView.findViewById(R.id.watchlist_item_lock);
        mBorder = itemView.findViewById(R.id.watchlist_item_container);
        mOverlay = itemView.findViewById(R.id.watchlist_item_overlay);
    }

    public TextView getTitle() {

        return mTitle;
    }

    public TextView getSubtitle() {

        return mSubtitle;
    }

    public ImageView getImage() {

        return mImage;
    }

    public ImageView getLock() {

        return mLock;
    }

    @Override
    public void showHighlight() {

        setStateColor(mHighlightedColor);
    }

    @Override
    public void hideHighlight() {

        setStateColor(mNormalColor);
    }

    /**
     * The border and the overlay always get the same colour, so they change state together.
     */
    private void setStateColor(int color) {

        mBorder.setBackgroundColor(color);
        mOverlay.setBackgroundColor(color);
    }
}
