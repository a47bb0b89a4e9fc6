/*
 * Binds the search bar layout: a ConstraintLayout root with a close icon, a search icon and an
 * AppCompatEditText for text entry. inflate builds layout_search_bar and passes it to bind. bind
 * requires all three children in order and throws a NullPointerException naming the first one
 * missing.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class SearchBarBinding {
    public final ImageView imgClose;
    public final AppCompatEditText searchTextView;
    public final ConstraintLayout rootView;

    public SearchBarBinding(ConstraintLayout rootView, ImageView imgClose, ImageView imgSearch, AppCompatEditText searchTextView) {
        this.rootView = rootView;
        this.imgClose = imgClose;
        this.searchTextView = searchTextView;
    }

    public static SearchBarBinding bind(View rootView) {
        // id tracks each lookup; if imgClose is absent, the other two are never searched and the
        // message names imgClose.
        int id = R.id.imgClose;
        ImageView imgClose = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imgClose);
        if (imgClose != null) {
            id = R.id.imgSearch;
            ImageView imgSearch = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imgSearch);
            if (imgSearch != null) {
                id = R.id.searchTextView;
                AppCompatEditText searchTextView = (AppCompatEditText) ViewBindings.findChildViewById(rootView, R.id.searchTextView);
                if (searchTextView != null) {
                    // The root is cast only after all three children are found; a root of a
                    // different type throws ClassCastException.
                    return new SearchBarBinding((ConstraintLayout) rootView, imgClose, imgSearch, searchTextView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
