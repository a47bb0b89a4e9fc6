/*
 * Wraps the activity_about layout in typed fields. inflate builds the view tree without attaching
 * it, optionally adds it to the parent, and hands the root to bind. bind looks up the error
 * overlay container, the links list and the toolbar in that order. The first child not found stops
 * the lookup and throws NullPointerException naming its resource id.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class ActivityAboutBinding {
    public final FrameLayout errorOverlayContainer;
    public final RecyclerView aboutLinksRecyclerView;
    public final Toolbar aboutModalToolbar;
    public final LinearLayout rootView;

    public ActivityAboutBinding(LinearLayout rootView, FrameLayout errorOverlayContainer, RecyclerView aboutLinksRecyclerView, Toolbar aboutModalToolbar) {
        this.rootView = rootView;
        this.errorOverlayContainer = errorOverlayContainer;
        this.aboutLinksRecyclerView = aboutLinksRecyclerView;
        this.aboutModalToolbar = aboutModalToolbar;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one and stays detached.
        return inflate(inflater, null, false);
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params. Attaching is done
        // separately with addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAboutBinding bind(View rootView) {
        // id always names the view being looked up, so a failure reports that one. For example, a
        // missing toolbar leaves id at R.id.aboutModalToolbar.
        int id = R.id.aboutErrorOverlayContainer;
        FrameLayout errorOverlayContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.aboutErrorOverlayContainer);
        if (errorOverlayContainer != null) {
            id = R.id.aboutLinksRecyclerView;
            RecyclerView aboutLinksRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.aboutLinksRecyclerView);
            if (aboutLinksRecyclerView != null) {
                id = R.id.aboutModalToolbar;
                Toolbar aboutModalToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.aboutModalToolbar);
                if (aboutModalToolbar != null) {
                    // The root must be a LinearLayout; any other type fails this cast with
                    // ClassCastException.
                    return new ActivityAboutBinding((LinearLayout) rootView, errorOverlayContainer, aboutLinksRecyclerView, aboutModalToolbar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
