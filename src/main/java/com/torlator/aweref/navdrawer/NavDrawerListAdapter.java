package com.torlator.aweref.navdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlator.aweref.R;

import java.util.ArrayList;

/**
 * Rows are matched by title string id, not position: the watchlist badge and the selection both
 * compare getTitleId(). getView casts parent to ListView, so this adapter must back a ListView.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private ArrayList<NavDrawerItem> mNavDrawerItems;
    private Context mContext;
    private int mSelectedId;

    /**
     * Starts at 0, so no badge shows until setWatchListCount is given a positive value.
     */
    private int mWatchlistCount = 0;

    /**
     * Simple Data Constructor
     *
     * @param context        the context
     * @param navDrawerItems the array of items to display in the drawer
     * @param selectedId     the title id of the initially selected item
     */
    public NavDrawerListAdapter(Context context,
                                ArrayList<NavDrawerItem> navDrawerItems,
                                int selectedId) {
        mContext = context;
        mNavDrawerItems = navDrawerItems;
        mSelectedId = selectedId;
    }

    @Override
    public int getCount() {
        return mNavDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNavDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id is stable only while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when no recycled row is offered. A recycled row keeps its old contents, so
        // every field below is rewritten.
        if (convertView == null) {
            LayoutInflater mInflater
                    = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(
                    R.layout.awe_item_nav_drawer_list, parent, false);
        }

        // Set Views
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.nav_item_icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.nav_item_title);
        TextView watchlistCount = (TextView) convertView.findViewById(R.id.nav_item_count);

        // Setup Data
        final String title = mContext.getString(mNavDrawerItems.get(position).getTitleId());
        convertView.setTag(mContext.getString(mNavDrawerItems.get(position).getTitleId()));
        imgIcon.setImageResource(mNavDrawerItems.get(position).getIconId());
        txtTitle.setText(title);

        // Hide the badge first because a recycled row may have been the watchlist row; only the
        // watchlist branch can show it again.
        watchlistCount.setVisibility(View.GONE);

        // Check if this is Watchlist
        if (mNavDrawerItems.get(position).getTitleId() == R.string.menu_watchlist) {
            // If there is a count to show
            if (this.mWatchlistCount > 0) {

                // Set that we should see it
                watchlistCount.setVisibility(View.VISIBLE);

                // Set the watchlist count
                watchlistCount.setText(String.valueOf(this.mWatchlistCount));
            } else {
                // There is no reason to show the count
                watchlistCount.setVisibility(View.GONE);
            }

        }

        // If this is the selected, render selection
        if (mSelectedId == mNavDrawerItems.get(position).getTitleId()) {
            ((ListView) parent).setItemChecked(position, true);
        }

        return convertView;
    }

    /**
     * Sets the title id of the item rendered as selected.
     *
     * @param selectedId the selected id
     */
    public void setSelectedId(int selectedId) {
        // Takes effect on the next getView, because the adapter does not refresh itself.
        this.mSelectedId = selectedId;
    }

    /**
     * Sets the count for the watchlist page icon
     *
     * @param count the count shown next to the watchlist item
     */
    public void setWatchListCount(int count) {
        // A count of zero or less hides the badge. As with setSelectedId, nothing redraws until
        // the rows are bound again.
        this.mWatchlistCount = count;
    }
}
