/*
 * Gives typed access to the metadata views of video_container_metadata: an expandable description,
 * a my-list button and six text views. bind() walks eleven required lookups in a fixed order and
 * throws for the first missing id; inflate() builds the layout unattached, optionally adds it and
 * binds it.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.veltavo.tve.ui.ExpandableTextView;
import com.veltavo.tve.ui.components.views.MyListButton;
import com.welrevel.watcher.R;

public final class VideoContainerMetadataBinding {

    /**
     * The lookup cast fails if the layout uses a view of another type under expandableTextView.
     */
    public final ExpandableTextView expandableTextView;

    public final MyListButton myListButton;

    public final ConstraintLayout rootView;

    public final TextView videoAirDate;

    public final TextView videoOverline;

    public final TextView videoParentalRating;

    public final TextView videoSeasonEpisode;

    public final TextView videoSubtitle;

    public final TextView videoTitle;

    /**
     * The barrier and both guidelines, the second, fourth and fifth arguments, are required by
     * bind() but not stored.
     */
    public VideoContainerMetadataBinding(ConstraintLayout constraintLayout, Barrier barrier, ExpandableTextView expandableTextView, Guideline guideline, Guideline guideline2, MyListButton myListButton, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        this.rootView = constraintLayout;
        this.expandableTextView = expandableTextView;
        this.myListButton = myListButton;
        this.videoAirDate = textView;
        this.videoOverline = textView2;
        this.videoParentalRating = textView3;
        this.videoSeasonEpisode = textView4;
        this.videoSubtitle = textView5;
        this.videoTitle = textView6;
    }

    public static VideoContainerMetadataBinding bind(View view) {
        // id is set before each lookup, so it names the view that came back null; for example a
        // layout lacking guideline_start fails with that id after barrier, expandableTextView and
        // guideline_end were found.
        int id = R.id.barrier;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, R.id.barrier);
        if (barrier != null) {
            id = R.id.expandableTextView;
            ExpandableTextView expandableTextView = (ExpandableTextView) ViewBindings.findChildViewById(view, R.id.expandableTextView);
            if (expandableTextView != null) {
                id = R.id.guideline_end;
                // guideline_end is looked up before guideline_start and becomes the fourth
                // argument, the start guideline the fifth.
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline_end);
                if (guideline != null) {
                    id = R.id.guideline_start;
                    Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline_start);
                    if (guideline2 != null) {
                        id = R.id.myListButton;
                        MyListButton myListButton = (MyListButton) ViewBindings.findChildViewById(view, R.id.myListButton);
                        if (myListButton != null) {
                            id = R.id.videoAirDate;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.videoAirDate);
                            if (textView != null) {
                                id = R.id.videoOverline;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.videoOverline);
                                if (textView2 != null) {
                                    id = R.id.videoParentalRating;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.videoParentalRating);
                                    if (textView3 != null) {
                                        id = R.id.videoSeasonEpisode;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.videoSeasonEpisode);
                                        if (textView4 != null) {
                                            id = R.id.videoSubtitle;
                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.videoSubtitle);
                                            if (textView5 != null) {
                                                id = R.id.videoTitle;
                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.videoTitle);
                                                if (textView6 != null) {
                                                    // The text views are passed in lookup order, which
                                                    // is alphabetical by id and matches textView to
                                                    // textView6; the root is cast last, so a root that
                                                    // is not a ConstraintLayout fails only after all
                                                    // eleven lookups pass.
                                                    return new VideoContainerMetadataBinding((ConstraintLayout) view, barrier, expandableTextView, guideline, guideline2, myListButton, textView, textView2, textView3, textView4, textView5, textView6);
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
        // getResourceName() renders the failing id as package, type and entry name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static VideoContainerMetadataBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which bind() needs;
        // viewGroup may be null only when attachToParent is false.
        View inflate = layoutInflater.inflate(R.layout.video_container_metadata, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
