/*
 * Binds the flattened content-grid component: a LinearLayout holding a section title, a
 * RailLoadingShimmer, a no-items container and six PosterSecondaryListWidget slots. inflate builds
 * component_flattened_content_grid and passes its root to bind. bind checks each required child in
 * a fixed order and throws a NullPointerException naming the first one not found. The root object
 * is stored as both rootView and railContainer, so anything done to one is done to the other.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.veltavo.tve.ui.components.views.component.PosterSecondaryListWidget;
import com.veltavo.tve.ui.components.views.contentgrid.RailLoadingShimmer;
import com.welrevel.watcher.R;

public final class FlattenedContentGridBinding {
    public final PosterSecondaryListWidget fifthShow;
    public final PosterSecondaryListWidget firstShow;
    public final PosterSecondaryListWidget fourthShow;
    public final PosterSecondaryListWidget lastShow;
    /**
     * Holds the same LinearLayout as rootView; bind passes the cast root for both arguments.
     */
    public final LinearLayout railContainer;
    public final LinearLayout rootView;
    public final PosterSecondaryListWidget secondShow;
    public final PosterSecondaryListWidget thirdShow;

    /**
     * Parameter order differs from the lookup order in bind: railContainer sits between firstShow
     * and fourthShow, matching where bind casts it.
     */
    public FlattenedContentGridBinding(LinearLayout rootView, PosterSecondaryListWidget fifthShow, PosterSecondaryListWidget firstShow, LinearLayout railContainer, PosterSecondaryListWidget fourthShow, PosterSecondaryListWidget lastShow, FrameLayout noItemsContainer, PosterSecondaryListWidget secondShow, TextView sectionTitle, RailLoadingShimmer shimmer, PosterSecondaryListWidget thirdShow) {
        this.rootView = rootView;
        this.fifthShow = fifthShow;
        this.firstShow = firstShow;
        this.railContainer = railContainer;
        this.fourthShow = fourthShow;
        this.lastShow = lastShow;
        this.secondShow = secondShow;
        this.thirdShow = thirdShow;
    }

    public static FlattenedContentGridBinding bind(View rootView) {
        // id tracks the lookup in progress so the failure message names the child that was not
        // found; each branch reassigns it before searching.
        int id = R.id.fifthShow;
        PosterSecondaryListWidget fifthShow = (PosterSecondaryListWidget) ViewBindings.findChildViewById(rootView, R.id.fifthShow);
        if (fifthShow != null) {
            id = R.id.firstShow;
            PosterSecondaryListWidget firstShow = (PosterSecondaryListWidget) ViewBindings.findChildViewById(rootView, R.id.firstShow);
            if (firstShow != null) {
                // The root is cast, not searched. A root that is not a LinearLayout throws
                // ClassCastException here, after fifthShow and firstShow have already been found,
                // rather than the missing-view error.
                LinearLayout railContainer = (LinearLayout) rootView;
                id = R.id.fourthShow;
                PosterSecondaryListWidget fourthShow = (PosterSecondaryListWidget) ViewBindings.findChildViewById(rootView, R.id.fourthShow);
                if (fourthShow != null) {
                    id = R.id.lastShow;
                    PosterSecondaryListWidget lastShow = (PosterSecondaryListWidget) ViewBindings.findChildViewById(rootView, R.id.lastShow);
                    if (lastShow != null) {
                        id = R.id.noItemsContainer;
                        FrameLayout noItemsContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.noItemsContainer);
                        if (noItemsContainer != null) {
                            id = R.id.secondShow;
                            PosterSecondaryListWidget secondShow = (PosterSecondaryListWidget) ViewBindings.findChildViewById(rootView, R.id.secondShow);
                            if (secondShow != null) {
                                id = R.id.sectionTitle;
                                TextView sectionTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.sectionTitle);
                                if (sectionTitle != null) {
                                    id = R.id.shimmer;
                                    RailLoadingShimmer shimmer = (RailLoadingShimmer) ViewBindings.findChildViewById(rootView, R.id.shimmer);
                                    if (shimmer != null) {
                                        id = R.id.thirdShow;
                                        PosterSecondaryListWidget thirdShow = (PosterSecondaryListWidget) ViewBindings.findChildViewById(rootView, R.id.thirdShow);
                                        if (thirdShow != null) {
                                            // Reached only when all nine lookups succeed; the cast
                                            // root is passed twice, as rootView and as
                                            // railContainer.
                                            return new FlattenedContentGridBinding(railContainer, fifthShow, firstShow, railContainer, fourthShow, lastShow, noItemsContainer, secondShow, sectionTitle, shimmer, thirdShow);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the failed lookup; for example, with lastShow absent the message is
        // "Missing required view with ID: " followed by the resource name of R.id.lastShow.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FlattenedContentGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent provide layout params without
        // attaching; attaching happens only on request, and a null parent with attachToParent true
        // fails at addView.
        View root = inflater.inflate(R.layout.component_flattened_content_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same object as railContainer.
     */
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
