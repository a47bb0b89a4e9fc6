/*
 * Supplies gallery item views for watch-history entries, each a ProgressVideo held in the
 * ArrayAdapter's own list. swapItems replaces that list, and getView binds one entry in several
 * steps: text through AweHistoryItemVU, a 16:9 thumbnail through the ImageManager, a lock
 * indicator driven by the item's auth requirement and the adapter's authentication flag, and a
 * highlight driven by the selection set. The selection set is passed in by the caller and only
 * read here, so the caller edits it and then calls updateItemViewHighlight or notifyDataSetChanged
 * to repaint. getChildLayoutParams gives the gallery one fixed item size taken from dimension
 * resources.
 */
package com.torlator.aweref.ui.watchlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.db.watchlist.model.ProgressVideo;
import com.torlator.awe.watchlist.AweHistoryItemVU;
import com.torlator.aweref.R;
import com.torlator.images.ImageManager;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.ui.BRImageView;
import com.torlator.ui.SimpleGallery;

import java.util.HashSet;
import java.util.List;

public class HistoryGalleryAdapter extends ArrayAdapter<ProgressVideo> implements SimpleGallery.GalleryListAdapter {

    /**
     * Combined with each item's auth requirement, this decides whether the lock indicator shows;
     * change it through updateAuthenticationState so that bound views are redrawn.
     */
    private boolean mIsAuthenticated;
    private Context mContext;
    private ImageManager mImageManager;
    protected SimpleGallery.LayoutParams mLayoutParams;
    /**
     * Shared with the caller by reference, so edits made outside show up on the next bind;
     * membership follows the items' equals and hashCode.
     */
    private final HashSet<ProgressVideo> mSelectedHistoryItems;

    public HistoryGalleryAdapter(Context context,
                                 ImageManager imageManager,
                                 HashSet<ProgressVideo> selectedHistoryItems,
                                 boolean isAuthenticated) {

        super(context, R.layout.awe_item_watchlist_tablet_history_item);
        mContext = context;
        mImageManager = imageManager;
        mSelectedHistoryItems = selectedHistoryItems;
        mIsAuthenticated = isAuthenticated;
    }

    /**
     * Redraws every visible item so lock indicators follow the new state; it notifies even when
     * the value did not change.
     */
    public void updateAuthenticationState(boolean isAuthenticated) {
        mIsAuthenticated = isAuthenticated;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list; an empty array leaves the adapter empty, and a null array throws
     * NullPointerException once clear has already run.
     */
    public void swapItems(ProgressVideo[] items) {
        clear();
        for (int index = 0; index < items.length; index++) {
            add(items[index]);
        }
        notifyDataSetChanged();
    }

    /**
     * Same replacement as the array overload, reading the items by index from a list.
     */
    public void swapItems(List<ProgressVideo> items) {
        clear();
        for (int index = 0; index < items.size(); index++) {
            add(items.get(index));
        }
        notifyDataSetChanged();
    }

    @Override
    public SimpleGallery.LayoutParams getChildLayoutParams() {
        // Created on the first call and then shared by every child, so all history items get the
        // same pixel width and height.
        if (mLayoutParams == null) {
            mLayoutParams = new SimpleGallery.LayoutParams(getContext().getResources()
                    .getDimensionPixelSize(R.dimen.watchlist_history_item_width),
                    getContext().getResources().getDimensionPixelSize(R.dimen.watchlist_history_item_height));
        }
        return mLayoutParams;

    }


    /**
     * Reuses convertView when given, otherwise inflates through AweHistoryItemVU, whose Holder is
     * read back from the view's plain tag below; the item goes in a keyed tag so the plain tag
     * stays free for that holder.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = AweHistoryItemVU.inflateAndFindViews(LayoutInflater.from(getContext()),
                                                    R.layout.awe_item_watchlist_tablet_history_item,
                                                    parent,
                                                    null);
        }

        ProgressVideo item = getItem(position);

        // Save the item on the view so it can be looked up later
        view.setTag(R.string.watchlist_item, item);

        // Hook up the VU holder with this item
        AweHistoryItemVU.Holder holder = (AweHistoryItemVU.Holder) view.getTag();

        // The holder keeps the item so updateItemViewHighlight can find it from the view alone.
        holder.historyItem = item;
        AweHistoryItemVU.populateTextViews(holder.historyItem, view, holder);

        // When there is no 16:9 thumbnail URL, or the layout has no thumbnail view, no image
        // request is made and the image view is left as it was.
        Maybe<String, Void> maybeImage = item.getVideo().getImages().get(ImageType.VIDEO_THUMBNAIL_16_BY_9);

        if (holder.thumbnailImage != null && maybeImage.isPresent()) {

            if (holder.thumbnailImage instanceof BRImageView) {

                // Hands the URL and a BRImageRunnable wrapping the thumbnail view to the
                // ImageManager.
                mImageManager.getImage(maybeImage.getObject(), new BRImageRunnable(holder.thumbnailImage));
            }

            else {

                mImageManager.getImage(maybeImage.getObject(), new BRImageRunnable(holder.thumbnailImage));
            }
        }

        // Layouts without a lock view skip this step.
        View lock = view.findViewById(R.id.awe_locked_indicator);

        if (lock != null) {

            // For example, requiresAuth true with mIsAuthenticated false gives VISIBLE; any other
            // pair gives GONE.
            if (item.getVideo().getAuthInfo().requiresAuth() && !mIsAuthenticated) {

                lock.setVisibility(View.VISIBLE);
            }

            else {

                lock.setVisibility(View.GONE);
            }
        }

        // Both branches set the colours, because a recycled view may still carry the previous
        // item's highlight.
        if (mSelectedHistoryItems.contains(item)) {

            displayHighlight(view);
        }

        else {

            hideHighlight(view);
        }

        // Runs last, so a subclass can override anything bound above.
        populateCustomUI(view, item);

        return view;
    }

    /**
     * Empty by default; subclasses override it to add their own bindings after the standard ones.
     */
    protected void populateCustomUI(View view, ProgressVideo item) {
        // some apps can customize elements of the history view here
    }

    /**
     * Repaints one view's highlight without rebinding it, after the selection set has changed; a
     * null view, or one without a Holder tag, is ignored.
     */
    public void updateItemViewHighlight(View view) {

        if (view == null) {

            return;
        }

        AweHistoryItemVU.Holder holder = (AweHistoryItemVU.Holder) view.getTag();

        if (holder == null) {

            return;
        }

        ProgressVideo item = holder.historyItem;

        if (mSelectedHistoryItems.contains(item)) {

            displayHighlight(view);
        }

        else {

            hideHighlight(view);
        }

    }

    /**
     * Paints both the border and the overlay with the selected colour, and does nothing unless the
     * layout has both views.
     */
    private void displayHighlight(View view) {

        RelativeLayout itemBorder = (RelativeLayout)view.findViewById(R.id.awe_item_border);
        TextView itemOverlay = (TextView)view.findViewById(R.id.awe_txt_item_overlay);

        if (itemBorder != null && itemOverlay != null) {

            itemBorder.setBackgroundColor(
                    mContext.getResources().getColor(R.color.WatchlistSelectedOverlay));
            itemOverlay.setBackgroundColor(
                    mContext.getResources().getColor(R.color.WatchlistSelectedOverlay));
        }
    }

    /**
     * Resets both views to transparent, with the same requirement that both exist.
     */
    private void hideHighlight(View view) {

        RelativeLayout itemBorder = (RelativeLayout)view.findViewById(R.id.awe_item_border);
        TextView itemOverlay = (TextView)view.findViewById(R.id.awe_txt_item_overlay);

        if (itemBorder != null && itemOverlay != null) {

            // Hide the border
            itemBorder.setBackgroundColor(Color.TRANSPARENT);
            itemOverlay.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
