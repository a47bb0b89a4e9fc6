/*
 * Gives typed access to the search screen's views, including a nested binding for the included
 * toolbar. bind() checks seven child ids in a fixed order, wraps the toolbar view in
 * MainActivityToolbarBinding, and throws for the first missing id.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.veltavo.tve.ui.components.views.component.SearchBar;
import com.google.android.material.appbar.AppBarLayout;
import com.welrevel.watcher.R;

public final class SearchFragmentBinding {

    public final AppBarLayout appBarLayout;

    public final FragmentContainerView fragmentContainer;

    /**
     * Holds the included toolbar's own binding rather than its root view.
     */
    public final MainActivityToolbarBinding modalToolbar;

    public final CoordinatorLayout rootView;

    /**
     * Refers to the same CoordinatorLayout as rootView.
     */
    public final CoordinatorLayout searchContentRoot;

    public final ProgressBar searchProgressBar;

    public final TextView searchErrorText;

    public final LinearLayout searchResultContainer;

    public final SearchBar searchBar;

    /**
     * Argument order differs from field order: the error text comes seventh and the content root
     * eighth.
     */
    public SearchFragmentBinding(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, FragmentContainerView fragmentContainerView, MainActivityToolbarBinding mainActivityToolbarBinding, ProgressBar progressBar, SearchBar searchBar, TextView textView, CoordinatorLayout coordinatorLayout2, LinearLayout linearLayout) {
        this.rootView = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.fragmentContainer = fragmentContainerView;
        this.modalToolbar = mainActivityToolbarBinding;
        this.searchProgressBar = progressBar;
        this.searchBar = searchBar;
        this.searchErrorText = textView;
        this.searchContentRoot = coordinatorLayout2;
        this.searchResultContainer = linearLayout;
    }

    public static SearchFragmentBinding bind(View view) {
        int id = R.id.appBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.appBarLayout);
        if (appBarLayout != null) {
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, R.id.fragment_container);
            if (fragmentContainerView != null) {
                id = R.id.modalToolbar;
                View toolbarView = ViewBindings.findChildViewById(view, R.id.modalToolbar);
                if (toolbarView != null) {
                    // The toolbar view is bound on its own before the search lookups continue; id
                    // still names modalToolbar while this runs.
                    MainActivityToolbarBinding bind = MainActivityToolbarBinding.bind(toolbarView);
                    id = R.id.progressBar_search;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar_search);
                    if (progressBar != null) {
                        id = R.id.searchBar;
                        // The cast fails if the layout declares a view of another type under
                        // searchBar.
                        SearchBar searchBar = (SearchBar) ViewBindings.findChildViewById(view, R.id.searchBar);
                        if (searchBar != null) {
                            id = R.id.searchErrorText;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.searchErrorText);
                            if (textView != null) {
                                // The root cast happens only after six lookups pass, and its
                                // result fills both rootView and searchContentRoot.
                                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
                                id = R.id.search_result_container;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.search_result_container);
                                if (linearLayout != null) {
                                    return new SearchFragmentBinding(coordinatorLayout, appBarLayout, fragmentContainerView, bind, progressBar, searchBar, textView, coordinatorLayout, linearLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first lookup that returned null, in the order the chain checks them.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static SearchFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating unattached keeps the returned view the layout root that bind() expects.
        View inflate = layoutInflater.inflate(R.layout.fragment_search, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
