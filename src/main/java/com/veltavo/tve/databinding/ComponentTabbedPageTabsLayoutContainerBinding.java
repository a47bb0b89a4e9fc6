/*
 * Binds the component_tabbed_page_tabs_layout_container layout: a RelativeLayout root holding one
 * required TabLayout.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.welrevel.watcher.R;

public final class ComponentTabbedPageTabsLayoutContainerBinding {
    public final RelativeLayout rootView;
    public final TabLayout tabLayout;

    public ComponentTabbedPageTabsLayoutContainerBinding(RelativeLayout rootView, TabLayout tabLayout) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ComponentTabbedPageTabsLayoutContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; addView needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.component_tabbed_page_tabs_layout_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComponentTabbedPageTabsLayoutContainerBinding bind(View rootView) {
        // The TabLayout's id is tabbedPageTabsContainerTabLayout, exposed here as tabLayout. With
        // only one lookup, no running id variable is needed.
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tabbedPageTabsContainerTabLayout);
        if (tabLayout == null) {
            // An absent TabLayout fails fast, with its resource name in the message.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tabbedPageTabsContainerTabLayout)));
        }
        // A root of any type other than RelativeLayout throws ClassCastException here.
        return new ComponentTabbedPageTabsLayoutContainerBinding((RelativeLayout) rootView, tabLayout);
    }
}
