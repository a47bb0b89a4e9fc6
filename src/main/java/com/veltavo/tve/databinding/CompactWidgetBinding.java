/*
 * Gives typed access to the root, image and title of the compact_widget layout, checked when
 * binding.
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

/**
 * View binding for compact_widget: a ConstraintLayout root with an image and a title. The child
 * ids come from com.blueshift.R, while the layout comes from com.welrevel.watcher.R.
 */
public final class CompactWidgetBinding {

    public final ConstraintLayout rootView;

    public final ImageView image;

    public final TextView title;

    public CompactWidgetBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView) {
        this.rootView = constraintLayout;
        this.image = imageView;
        this.title = textView;
    }

    public static CompactWidgetBinding bind(View view) {
        // id always names the view being looked up, so when the chain falls through the exception
        // reports the first missing child, image before title.
        int id = R.id.image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image);
        if (imageView != null) {
            id = R.id.title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.title);
            if (textView != null) {
                // The root is cast without a check, so binding a view that is not a
                // ConstraintLayout throws ClassCastException.
                return new CompactWidgetBinding((ConstraintLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CompactWidgetBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps inflate() returning the new root rather than viewGroup; a null
        // viewGroup works only when attachToParent is false, since addView is then skipped.
        View inflate = layoutInflater.inflate(com.welrevel.watcher.R.layout.compact_widget, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
