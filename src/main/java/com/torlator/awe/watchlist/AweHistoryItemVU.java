/*
 * Static helpers that inflate a history-list row, cache its child views in a Holder stored as the
 * view's tag, and fill in the title, subtitle and watched percentage from a ProgressVideo.
 * inflateAndFindViews must run first so the Holder fields are set before populateTextViews reads
 * them.
 */
package com.torlator.awe.watchlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlator.awe.R;
import com.torlator.awe.db.watchlist.model.ProgressVideo;
import com.torlator.awe.db.watchlist.model.VideoProgressMeta;

public abstract class AweHistoryItemVU {

    /**
     * A caller may pass a Holder subclass that overrides findViews, and null gets a plain Holder;
     * the holder ends up as the root's tag so callers can fetch it again when the row is reused.
     */
    public static View inflateAndFindViews(LayoutInflater layoutInflater,
            int layoutResId, ViewGroup parent, Holder holder) {
        View root = layoutInflater.inflate(layoutResId, parent, false);
        if (holder == null) {
            holder = new Holder();
        }
        holder.findViews(root);
        root.setTag(holder);
        return root;
    }

    public static void populateTextViews(ProgressVideo historyItem, View view,
            Holder holder) {

        if (holder.title != null) {
            holder.title.setText(historyItem.getVideo().getGeneralInfo()
                    .getTitle());
        }

        if (holder.subTitle != null) {
            holder.subTitle.setText(historyItem.getVideo().getGeneralInfo()
                    .getSubtitle());
        }

        VideoProgressMeta vpm = historyItem.getVideoProgressMeta();
        // Multiplying by 100f makes the division floating point, so fractions are rounded instead
        // of truncated: 2000 ms watched of 3000 ms gives 66.67, which rounds to 67.
        int percentage = Math.round(vpm.getWatchedTimeMs() * 100f
                / vpm.getDurationMs());
        if (holder.progress != null) {
            holder.progress.setIndeterminate(false);
            holder.progress.setMax(100);
            holder.progress.setProgress(percentage);
        }
        if (holder.progressTxt != null) {
            holder.progressTxt.setText(percentage + " %");
        }
    }

    /**
     * Each field stays null when the inflated layout lacks its id, which is why populateTextViews
     * checks every view before using it.
     */
    public static class Holder {
        public ProgressVideo	historyItem ;
        public TextView			title ;
        public TextView			subTitle ;
        
        public ImageView		thumbnailImage ;
        public ProgressBar		progress ;
        
        public TextView			progressTxt ;

        protected void findViews(View view) {
            title			= (TextView)	view.findViewById(R.id.awe_txt_title);
            subTitle		= (TextView)	view.findViewById(R.id.awe_txt_sub_title);
            thumbnailImage	= (ImageView)	view.findViewById(R.id.awe_img_thumbnail_image);
            progress		= (ProgressBar)	view.findViewById(R.id.awe_progress);
            progressTxt		= (TextView)	view.findViewById(R.id.awe_txt_progress);
            view.setTag(this);
        }
    }
}
