/*
 * Binds the secondary_favorite_show_list_widget layout to three required child views under a
 * ConstraintLayout root. inflate optionally attaches the tree, then bind looks the views up in
 * order and throws NullPointerException for the first one absent. The plain R import here is
 * com.blueshift.R, so unqualified ids resolve against it.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.blueshift.R;

public final class SecondaryFavoriteShowListWidgetBinding {
    public final ImageView image;
    public final ImageView kebabIcon;
    public final ConstraintLayout rootView;
    public final TextView title;

    public SecondaryFavoriteShowListWidgetBinding(ConstraintLayout rootView, ImageView image, ImageView kebabIcon, TextView title) {
        this.rootView = rootView;
        this.image = image;
        this.kebabIcon = kebabIcon;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SecondaryFavoriteShowListWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout id is fully qualified because plain R in this file is com.blueshift.R.
        View root = inflater.inflate(com.welrevel.watcher.R.layout.secondary_favorite_show_list_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SecondaryFavoriteShowListWidgetBinding bind(View rootView) {
        // Ids mix com.blueshift.R and com.welrevel.watcher.R; id keeps the current one for the error
        // message.
        int id = R.id.image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
        if (image != null) {
            id = com.welrevel.watcher.R.id.kebabIcon;
            ImageView kebabIcon = (ImageView) ViewBindings.findChildViewById(rootView, com.welrevel.watcher.R.id.kebabIcon);
            if (kebabIcon != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                if (title != null) {
                    // Casting the root to ConstraintLayout fails with ClassCastException if the
                    // layout's root is of another type.
                    return new SecondaryFavoriteShowListWidgetBinding((ConstraintLayout) rootView, image, kebabIcon, title);
                }
            }
        }
        // Example: with image present but kebabIcon absent, the message carries the resource name
        // of com.welrevel.watcher.R.id.kebabIcon.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
