/*
 * Binds the secondary_list_widget layout. bind needs four child views beneath a ConstraintLayout
 * root: a headline, an image, an overline and an underline, found in that order. inflate creates
 * the tree unattached, optionally adds it to the parent, and delegates to bind, which throws
 * NullPointerException naming the first view it cannot find.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class SecondaryListWidgetBinding {
    public final TextView headline;
    public final ImageView image;
    public final TextView overline;
    public final ConstraintLayout rootView;
    public final TextView underline;

    public SecondaryListWidgetBinding(ConstraintLayout rootView, TextView headline, ImageView image, TextView overline, TextView underline) {
        this.rootView = rootView;
        this.headline = headline;
        this.image = image;
        this.overline = overline;
        this.underline = underline;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SecondaryListWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.secondary_list_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SecondaryListWidgetBinding bind(View rootView) {
        // id moves forward with each lookup, so the error names the view that stopped the chain.
        int id = R.id.headline;
        TextView headline = (TextView) ViewBindings.findChildViewById(rootView, R.id.headline);
        if (headline != null) {
            // image resolves through com.blueshift.R; the other ids resolve through
            // com.welrevel.watcher.R.
            id = com.blueshift.R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, com.blueshift.R.id.image);
            if (image != null) {
                id = R.id.overline;
                TextView overline = (TextView) ViewBindings.findChildViewById(rootView, R.id.overline);
                if (overline != null) {
                    id = R.id.underline;
                    TextView underline = (TextView) ViewBindings.findChildViewById(rootView, R.id.underline);
                    if (underline != null) {
                        // The root is cast to ConstraintLayout; other root types throw
                        // ClassCastException.
                        return new SecondaryListWidgetBinding((ConstraintLayout) rootView, headline, image, overline, underline);
                    }
                }
            }
        }
        // For example, if headline, image and overline are found but underline is absent, the
        // message comes from R.id.underline, and the views already found are dropped.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
