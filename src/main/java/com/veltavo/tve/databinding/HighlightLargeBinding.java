/*
 * Binds the large highlight widget: a ConstraintLayout with headline, overline, underline,
 * episode-title and scheduled-start text, an ExpandableTextView, lock and play icons, a live badge
 * and a nested video card. inflate builds widget_highlight_large and passes the root to bind. bind
 * walks the required children in a fixed order and throws a NullPointerException naming the first
 * one missing. The fallback_image and guideline lookups are optional, so fallbackImage may hold
 * null.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.veltavo.tve.ui.ExpandableTextView;
import com.welrevel.watcher.R;

public final class HighlightLargeBinding {
    public final TextView episodeTitle;
    public final ExpandableTextView expandableTextView;
    public final TextView headline;
    public final VideoCardItemBinding imageContainer;
    public final ImageView lockIcon;
    public final ImageView playIcon;
    public final TextView scheduledStart;
    public final ConstraintLayout rootView;
    /**
     * May be null, because bind does not require R.id.fallback_image.
     */
    public final ImageView fallbackImage;
    public final TextView fallbackText;
    public final TextView liveBadge;
    public final TextView overline;
    public final TextView underline;

    public HighlightLargeBinding(ConstraintLayout rootView, TextView episodeTitle, ExpandableTextView expandableTextView, ImageView fallbackImage, TextView fallbackText, Guideline guideline, TextView headline, VideoCardItemBinding imageContainer, TextView liveBadge, ImageView lockIcon, TextView overline, ImageView playIcon, TextView scheduledStart, TextView underline) {
        this.rootView = rootView;
        this.episodeTitle = episodeTitle;
        this.expandableTextView = expandableTextView;
        this.fallbackImage = fallbackImage;
        this.fallbackText = fallbackText;
        this.headline = headline;
        this.imageContainer = imageContainer;
        this.liveBadge = liveBadge;
        this.lockIcon = lockIcon;
        this.overline = overline;
        this.playIcon = playIcon;
        this.scheduledStart = scheduledStart;
        this.underline = underline;
    }

    public static HighlightLargeBinding bind(View rootView) {
        // id is reassigned before every required lookup so the error names the child that was
        // absent.
        int id = R.id.episodeTitle;
        TextView episodeTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.episodeTitle);
        if (episodeTitle != null) {
            id = R.id.expandableTextView;
            ExpandableTextView expandableTextView = (ExpandableTextView) ViewBindings.findChildViewById(rootView, R.id.expandableTextView);
            if (expandableTextView != null) {
                // Optional: fetched without a null check and without touching id, so its absence
                // neither stops binding nor changes the error message.
                ImageView fallbackImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.fallback_image);
                id = R.id.fallback_text;
                TextView fallbackText = (TextView) ViewBindings.findChildViewById(rootView, R.id.fallback_text);
                if (fallbackText != null) {
                    // The guideline is likewise optional here, unlike in HighlightMiniBinding,
                    // where a missing guideline stops binding.
                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline);
                    id = R.id.headline;
                    TextView headline = (TextView) ViewBindings.findChildViewById(rootView, R.id.headline);
                    if (headline != null) {
                        id = R.id.imageContainer;
                        View imageContainer = ViewBindings.findChildViewById(rootView, R.id.imageContainer);
                        if (imageContainer != null) {
                            // The nested card is bound from imageContainer before the remaining
                            // siblings are searched; any exception from VideoCardItemBinding.bind
                            // propagates out of this method.
                            VideoCardItemBinding videoCardItemBinding = VideoCardItemBinding.bind(imageContainer);
                            id = R.id.liveBadge;
                            TextView liveBadge = (TextView) ViewBindings.findChildViewById(rootView, R.id.liveBadge);
                            if (liveBadge != null) {
                                id = R.id.lock_icon;
                                ImageView lockIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.lock_icon);
                                if (lockIcon != null) {
                                    id = R.id.overline;
                                    TextView overline = (TextView) ViewBindings.findChildViewById(rootView, R.id.overline);
                                    if (overline != null) {
                                        id = R.id.play_icon;
                                        ImageView playIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.play_icon);
                                        if (playIcon != null) {
                                            id = R.id.scheduledStart;
                                            TextView scheduledStart = (TextView) ViewBindings.findChildViewById(rootView, R.id.scheduledStart);
                                            if (scheduledStart != null) {
                                                id = R.id.underline;
                                                TextView underline = (TextView) ViewBindings.findChildViewById(rootView, R.id.underline);
                                                if (underline != null) {
                                                    // All eleven required lookups have succeeded. The
                                                    // root is cast to ConstraintLayout only now, so a
                                                    // root of a different type throws
                                                    // ClassCastException.
                                                    return new HighlightLargeBinding((ConstraintLayout) rootView, episodeTitle, expandableTextView, fallbackImage, fallbackText, guideline, headline, videoCardItemBinding, liveBadge, lockIcon, overline, playIcon, scheduledStart, underline);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with scheduledStart absent, id is R.id.scheduledStart and its resource name is
        // appended to "Missing required view with ID: ".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static HighlightLargeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so the parent can still size it, then added only on
        // request; a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.widget_highlight_large, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
