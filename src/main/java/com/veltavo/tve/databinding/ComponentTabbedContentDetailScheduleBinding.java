/*
 * Binds the component_tabbed_content_detail_schedule layout, whose root is taken as a
 * LinearLayout. bind reads an optional empty-text view, then requires the error overlay, the items
 * list, the labels view and the section title in that order. The overlay and labels views are
 * included layouts, each wrapped by its own binding's bind. The first required view that is absent
 * stops the chain with a NullPointerException naming its id.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class ComponentTabbedContentDetailScheduleBinding {
    /**
     * May be null, since bind does not require it.
     */
    public final TextView emptyText;
    /**
     * Nested binding for the included overlay, not the raw view.
     */
    public final TveErrorOverlayBinding errorOverlay;
    public final RecyclerView itemsRecyclerView;
    /**
     * Holds a ComponentLinksBinding around the view with id labelsRecyclerView, not a
     * RecyclerView.
     */
    public final ComponentLinksBinding labelsRecyclerView;
    public final LinearLayout rootView;
    public final TextView sectionTitle;

    public ComponentTabbedContentDetailScheduleBinding(LinearLayout rootView, TextView emptyText, TveErrorOverlayBinding errorOverlay, RecyclerView itemsRecyclerView, ComponentLinksBinding labelsRecyclerView, TextView sectionTitle) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.errorOverlay = errorOverlay;
        this.itemsRecyclerView = itemsRecyclerView;
        this.labelsRecyclerView = labelsRecyclerView;
        this.sectionTitle = sectionTitle;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ComponentTabbedContentDetailScheduleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_tabbed_content_detail_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComponentTabbedContentDetailScheduleBinding bind(View rootView) {
        // emptyText is optional in this layout, so it is not checked
        TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, R.id.emptyText);
        int id = R.id.errorOverlay;
        View errorOverlay = ViewBindings.findChildViewById(rootView, R.id.errorOverlay);
        if (errorOverlay != null) {
            // The overlay is bound as soon as it is found, so a failure inside
            // TveErrorOverlayBinding.bind surfaces before the items list is even looked up.
            TveErrorOverlayBinding errorOverlay_binding = TveErrorOverlayBinding.bind(errorOverlay);
            id = R.id.itemsRecyclerView;
            RecyclerView itemsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.itemsRecyclerView);
            if (itemsRecyclerView != null) {
                id = R.id.labelsRecyclerView;
                View labelsRecyclerView = ViewBindings.findChildViewById(rootView, R.id.labelsRecyclerView);
                if (labelsRecyclerView != null) {
                    ComponentLinksBinding labelsRecyclerView_binding = ComponentLinksBinding.bind(labelsRecyclerView);
                    id = R.id.sectionTitle;
                    TextView sectionTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.sectionTitle);
                    if (sectionTitle != null) {
                        return new ComponentTabbedContentDetailScheduleBinding((LinearLayout) rootView, emptyText, errorOverlay_binding, itemsRecyclerView, labelsRecyclerView_binding, sectionTitle);
                    }
                }
            }
        }
        // Example: if the overlay and items list are found but the labels view is absent, id is
        // left at R.id.labelsRecyclerView, and the overlay binding already built is dropped.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
