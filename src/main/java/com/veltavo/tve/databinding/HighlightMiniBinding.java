/*
 * Binds the mini highlight widget: a ConstraintLayout root holding text fields, a nested image
 * container, kebab and play icons, a plain View with ID line and an inner episode layout, all
 * positioned with barriers and a guideline. inflate builds widget_highlight_mini, optionally
 * attaches it, and passes the root to bind. bind requires every child except barrierForKebab and
 * throws a NullPointerException naming the first one missing. The root and the inner
 * layout_episode view are distinct ConstraintLayouts, so rootView and layoutEpisode hold different
 * objects.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class HighlightMiniBinding {
    public final TextView description;
    public final TextView episodeTitle;
    /**
     * A child found by R.id.layout_episode, not the root; the root itself is held in rootView.
     */
    public final ConstraintLayout layoutEpisode;
    /**
     * Typed as a plain View because bind does not cast the R.id.line lookup.
     */
    public final View line;
    public final TextView scheduledStart;
    public final ConstraintLayout rootView;
    public final TextView fallbackText;
    public final TextView header;
    public final TextView headline;
    public final ImageContainerBinding imageContainer;
    public final ImageView kebabIcon;
    public final TextView overline;
    public final ImageView playIcon;
    public final TextView underline;

    /**
     * Takes the root twice, as rootView and layoutEpisode2; bind passes the same cast object to
     * both, while layoutEpisode receives the separate child view.
     */
    public HighlightMiniBinding(ConstraintLayout rootView, Barrier barrierForKebab, Barrier barrierTitle, TextView description, TextView episodeTitle, TextView fallbackText, Guideline guideline, TextView header, TextView headline, ImageContainerBinding imageContainer, ImageView kebabIcon, ConstraintLayout layoutEpisode, View line, TextView overline, ConstraintLayout layoutEpisode2, ImageView playIcon, TextView scheduledStart, TextView underline) {
        this.rootView = rootView;
        this.description = description;
        this.episodeTitle = episodeTitle;
        this.fallbackText = fallbackText;
        this.header = header;
        this.headline = headline;
        this.imageContainer = imageContainer;
        this.kebabIcon = kebabIcon;
        this.layoutEpisode = layoutEpisode;
        this.line = line;
        this.overline = overline;
        this.playIcon = playIcon;
        this.scheduledStart = scheduledStart;
        this.underline = underline;
    }

    public static HighlightMiniBinding bind(View rootView) {
        // Optional, and searched before id is first assigned, so a missing barrierForKebab never
        // triggers the error and is never named in it.
        Barrier barrierForKebab = (Barrier) ViewBindings.findChildViewById(rootView, R.id.barrierForKebab);
        // From here on, id is reassigned before each required lookup so the failure message names
        // the exact child that was absent.
        int id = R.id.barrier_title;
        Barrier barrierTitle = (Barrier) ViewBindings.findChildViewById(rootView, R.id.barrier_title);
        if (barrierTitle != null) {
            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.description);
            if (description != null) {
                id = R.id.episodeTitle;
                TextView episodeTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.episodeTitle);
                if (episodeTitle != null) {
                    id = R.id.fallback_text;
                    TextView fallbackText = (TextView) ViewBindings.findChildViewById(rootView, R.id.fallback_text);
                    if (fallbackText != null) {
                        // Required here, whereas HighlightLargeBinding accepts a missing
                        // guideline.
                        id = R.id.guideline;
                        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline);
                        if (guideline != null) {
                            id = R.id.header;
                            TextView header = (TextView) ViewBindings.findChildViewById(rootView, R.id.header);
                            if (header != null) {
                                id = R.id.headline;
                                TextView headline = (TextView) ViewBindings.findChildViewById(rootView, R.id.headline);
                                if (headline != null) {
                                    id = R.id.imageContainer;
                                    View imageContainer = ViewBindings.findChildViewById(rootView, R.id.imageContainer);
                                    if (imageContainer != null) {
                                        // The nested container is bound before the later siblings
                                        // are searched; any exception from
                                        // ImageContainerBinding.bind propagates out of this
                                        // method.
                                        ImageContainerBinding imageContainerBinding = ImageContainerBinding.bind(imageContainer);
                                        id = R.id.kebabIcon;
                                        ImageView kebabIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.kebabIcon);
                                        if (kebabIcon != null) {
                                            id = R.id.layout_episode;
                                            // Searches among the root's children, so it finds an
                                            // inner view carrying layout_episode; the root itself
                                            // is cast separately further down.
                                            ConstraintLayout layoutEpisode = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_episode);
                                            if (layoutEpisode != null) {
                                                id = R.id.line;
                                                View line = ViewBindings.findChildViewById(rootView, R.id.line);
                                                if (line != null) {
                                                    id = R.id.overline;
                                                    TextView overline = (TextView) ViewBindings.findChildViewById(rootView, R.id.overline);
                                                    if (overline != null) {
                                                        // Cast rather than searched, after twelve required
                                                        // lookups; a root that is not a ConstraintLayout
                                                        // throws ClassCastException here instead of the
                                                        // missing-view error.
                                                        ConstraintLayout layoutEpisode2 = (ConstraintLayout) rootView;
                                                        id = R.id.play_icon;
                                                        ImageView playIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.play_icon);
                                                        if (playIcon != null) {
                                                            id = R.id.scheduledStart;
                                                            TextView scheduledStart = (TextView) ViewBindings.findChildViewById(rootView, R.id.scheduledStart);
                                                            if (scheduledStart != null) {
                                                                id = R.id.underline;
                                                                TextView underline = (TextView) ViewBindings.findChildViewById(rootView, R.id.underline);
                                                                if (underline != null) {
                                                                    // All fifteen required views were found; the cast
                                                                    // root is passed both as the root and as its own
                                                                    // later argument.
                                                                    return new HighlightMiniBinding(layoutEpisode2, barrierForKebab, barrierTitle, description, episodeTitle, fallbackText, guideline, header, headline, imageContainerBinding, kebabIcon, layoutEpisode, line, overline, layoutEpisode2, playIcon, scheduledStart, underline);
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
                    }
                }
            }
        }
        // Example: if playIcon is missing, id is R.id.play_icon and the message ends with that
        // ID's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static HighlightMiniBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added to the parent only when attachToParent is
        // true; a null parent in that case fails at addView.
        View root = inflater.inflate(R.layout.widget_highlight_mini, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the outer root, not the inner layoutEpisode view.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
