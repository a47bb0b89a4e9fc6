/*
 * Adds the progress bar and the percent text to the subscribed-video holder, looked up once when
 * the holder is built. Title, image, lock and highlight come from the parent class.
 */
package com.torlator.aweref.ui.watchlist;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlator.aweref.R;

public class ProgressVideoViewHolder extends SubscribedVideoViewHolder {

    private final ProgressBar mProgressBar;
    private final TextView mProgressText;

    public ProgressVideoViewHolder(View itemView, int highlightedColor, int normalColor) {

        super(itemView, highlightedColor, normalColor);

        // findViewById leaves these null if the inflated layout lacks the ids, and
        // ProgressVideoAdapter uses them without checks.
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.watchlist_progress_bar);
        mProgressText = (TextView) itemView.findViewById(R.id.watchlist_progress_text);
    }

    public ProgressBar getProgressBar() {

        return mProgressBar;
    }

    public TextView getProgressText() {

        return mProgressText;
    }
}
