/*
 * Binds a card view whose root is a CardView. bind requires an image, a progress_bar
 * FocusAwareFrameLayout and a VideoProgressBar in that order, and throws NullPointerException
 * naming the first id not found.
 */
package com.veltavo.tve.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.blueshift.R;
import com.veltavo.tve.presentation.views.VideoProgressBar;
import com.veltavo.tve.ui.components.views.FocusAwareFrameLayout;

public final class VideoCardItemBinding {
    public final ImageView image;
    public final VideoProgressBar videoProgressBar;

    /**
     * Of the five arguments, only image and videoProgressBar are stored as fields.
     */
    public VideoCardItemBinding(CardView rootView, CardView cardView, ImageView image, FocusAwareFrameLayout progressBar, VideoProgressBar videoProgressBar) {
        this.image = image;
        this.videoProgressBar = videoProgressBar;
    }

    public static VideoCardItemBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a CardView fails first with
        // ClassCastException.
        CardView cardView = (CardView) rootView;
        int id = R.id.image;
        // R here is com.blueshift.R; the other two ids come from com.welrevel.watcher.R.
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
        if (image != null) {
            id = com.welrevel.watcher.R.id.progress_bar;
            FocusAwareFrameLayout progressBar = (FocusAwareFrameLayout) ViewBindings.findChildViewById(rootView, com.welrevel.watcher.R.id.progress_bar);
            if (progressBar != null) {
                id = com.welrevel.watcher.R.id.videoProgressBar;
                VideoProgressBar videoProgressBar = (VideoProgressBar) ViewBindings.findChildViewById(rootView, com.welrevel.watcher.R.id.videoProgressBar);
                if (videoProgressBar != null) {
                    return new VideoCardItemBinding(cardView, cardView, image, progressBar, videoProgressBar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
