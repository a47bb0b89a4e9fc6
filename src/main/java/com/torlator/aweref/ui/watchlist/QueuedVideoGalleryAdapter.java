/*
 * Supplies gallery views for queued subscription videos, built like the history gallery:
 * ArrayAdapter storage replaced through swapItems, a fixed child size from dimension resources, an
 * authentication flag, and a selection set from the caller that drives a border and overlay
 * highlight. getView reuses or inflates the queued-video layout and returns it.
 * updateItemViewHighlight reads the item from the view's plain tag and repaints its highlight from
 * the selection set.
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

import com.torlator.awe.db.watchlist.legacy.AweSubscriptionVideo;
import com.torlator.aweref.R;
import com.torlator.images.ImageManager;
import com.torlator.tools.Log;
import com.torlator.ui.SimpleGallery;

import java.util.HashSet;
import java.util.List;

public class QueuedVideoGalleryAdapter extends ArrayAdapter<AweSubscriptionVideo> implements
        SimpleGallery.GalleryListAdapter {

    private static final String TAG = QueuedVideoGalleryAdapter.class.getSimpleName();
    private boolean mIsAuthenticated;
    private Context mContext;
    private ImageManager mImageManager;
    protected SimpleGallery.LayoutParams mLayoutParams;
    private LayoutInflater mLayoutInflater;
    /**
     * Shared with the caller by reference; membership follows the items' equals and hashCode.
     */
    private final HashSet<AweSubscriptionVideo> mSelectedQueuedVideos;

    public QueuedVideoGalleryAdapter(Context context,
                                     ImageManager imageManager,
                                     HashSet<AweSubscriptionVideo> selectedHistoryItems,
                                     boolean isAuthenticated) {

        super(context, R.layout.awe_item_watchlist_tablet_history_item);
        mContext = context;
        mImageManager = imageManager;
        mSelectedQueuedVideos = selectedHistoryItems;
        mIsAuthenticated = isAuthenticated;
        // Obtained once from the system service and reused by getView.
        mLayoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Notifies even when the value did not change, so every visible item is refreshed.
     */
    public void updateAuthenticationState(boolean isAuthenticated) {
        mIsAuthenticated = isAuthenticated;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list; a null array throws NullPointerException once clear has already
     * run.
     */
    public void swapItems(AweSubscriptionVideo[] items) {
        clear();
        for (int index = 0; index < items.length; index++) {
            add(items[index]);
        }
        notifyDataSetChanged();
    }

    public void swapItems(List<AweSubscriptionVideo> items) {
        clear();
        for (int index = 0; index < items.size(); index++) {
            add(items.get(index));
        }
        notifyDataSetChanged();
    }

    /**
     * Every notification, including any raised by add during swapItems, is logged at verbose level
     * before the normal refresh.
     */
    @Override
    public void notifyDataSetChanged() {
        Log.v(TAG, "notifyDataSetChanged()");

        super.notifyDataSetChanged();
    }

    @Override
    public SimpleGallery.LayoutParams getChildLayoutParams() {

        // Created on the first call and shared by every child, using the queued-item dimensions
        // rather than the history ones.
        if (mLayoutParams == null) {
            mLayoutParams =
                    new SimpleGallery.LayoutParams(getContext().getResources().getDimensionPixelSize(
                            R.dimen.watchlist_queued_item_width),
                            getContext().getResources().getDimensionPixelSize(
                                    R.dimen.watchlist_queued_item_height));
        }
        return mLayoutParams;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Recycled views are returned as given; new ones are inflated with attachToRoot false
        // because the parent adds the view itself.
        if (view == null) {

            view =
                    mLayoutInflater.inflate(R.layout.awe_item_watchlist_tablet_queued_video, parent,
                            false);
        }

        return view;
    }

    protected void populateCustomUI(View view, AweSubscriptionVideo item) {
        // some apps can customize elements of the queued video view here
    }

    public void updateItemViewHighlight(View view) {

        if (view == null) {
            return;
        }

        // The plain tag must hold the AweSubscriptionVideo; a view with no tag is ignored, and a
        // tag of another type makes the cast throw ClassCastException.
        AweSubscriptionVideo item = (AweSubscriptionVideo) view.getTag();

        if (item == null) {

            return;
        }

        if (mSelectedQueuedVideos.contains(item)) {

            displayHighlight(view);
        }

        else {

            hideHighlight(view);
        }

    }

    /**
     * Looks up an overlay id different from the history adapter's, and paints only if both the
     * border and the overlay exist.
     */
    private void displayHighlight(View view) {

        RelativeLayout itemBorder = (RelativeLayout) view.findViewById(R.id.awe_item_border);
        TextView itemOverlay = (TextView) view.findViewById(R.id.awe_txt_video_overlay);

        if (itemBorder != null && itemOverlay != null) {

            itemBorder.setBackgroundColor(mContext.getResources().getColor(
                    R.color.WatchlistSelectedOverlay));
            itemOverlay.setBackgroundColor(mContext.getResources().getColor(
                    R.color.WatchlistSelectedOverlay));
        }
    }

    /**
     * Resets both views to transparent under the same requirement that both exist.
     */
    private void hideHighlight(View view) {

        RelativeLayout itemBorder = (RelativeLayout) view.findViewById(R.id.awe_item_border);
        TextView itemOverlay = (TextView) view.findViewById(R.id.awe_txt_video_overlay);

        if (itemBorder != null && itemOverlay != null) {

            // Hide the border
            itemBorder.setBackgroundColor(Color.TRANSPARENT);
            itemOverlay.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
