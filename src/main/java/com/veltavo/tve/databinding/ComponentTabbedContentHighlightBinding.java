/*
 * Gives typed access to the component_tabbed_content_highlight layout. It has the same shape as
 * the detail-schedule component: an optional empty text, then a required error overlay, items
 * list, labels view and section title, looked up in that order under a LinearLayout root. Two of
 * them are included layouts and are wrapped in their own bindings. A required view that is absent
 * throws NullPointerException naming it.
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

public final class ComponentTabbedContentHighlightBinding {
    /**
     * Null when the layout lacks R.id.emptyText, so callers must check it.
     */
    public final TextView emptyText;
    public final TveErrorOverlayBinding errorOverlay;
    public final RecyclerView itemsRecyclerView;
    /**
     * A nested ComponentLinksBinding built from the labelsRecyclerView view.
     */
    public final ComponentLinksBinding labelsRecyclerView;
    public final LinearLayout rootView;
    public final TextView sectionTitle;

    public ComponentTabbedContentHighlightBinding(LinearLayout rootView, TextView emptyText, TveErrorOverlayBinding errorOverlay, RecyclerView itemsRecyclerView, ComponentLinksBinding labelsRecyclerView, TextView sectionTitle) {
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

    public static ComponentTabbedContentHighlightBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_tabbed_content_highlight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComponentTabbedContentHighlightBinding bind(View rootView) {
        // emptyText is optional in this layout, so it is not checked
        TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, R.id.emptyText);
        int id = R.id.errorOverlay;
        View errorOverlay = ViewBindings.findChildViewById(rootView, R.id.errorOverlay);
        if (errorOverlay != null) {
            // The nested bind runs before the next lookup, so its own missing-view error comes
            // first.
            TveErrorOverlayBinding errorOverlay_binding = TveErrorOverlayBinding.bind(errorOverlay);
            id = R.id.itemsRecyclerView;
            RecyclerView itemsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.itemsRecyclerView);
            if (itemsRecyclerView != null) {
                id = R.id.labelsRecyclerView;
                View labelsRecyclerView = ViewBindings.findChildViewById(rootView, R.id.labelsRecyclerView);
                if (labelsRecyclerView != null) {
                    // The labels view is wrapped the same way, and this binding replaces the raw
                    // view in the constructor call.
                    ComponentLinksBinding labelsRecyclerView_binding = ComponentLinksBinding.bind(labelsRecyclerView);
                    id = R.id.sectionTitle;
                    TextView sectionTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.sectionTitle);
                    if (sectionTitle != null) {
                        return new ComponentTabbedContentHighlightBinding((LinearLayout) rootView, emptyText, errorOverlay_binding, itemsRecyclerView, labelsRecyclerView_binding, sectionTitle);
                    }
                }
            }
        }
        // id still holds the last id tried. For example, an absent sectionTitle yields a message
        // built from R.id.sectionTitle's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
