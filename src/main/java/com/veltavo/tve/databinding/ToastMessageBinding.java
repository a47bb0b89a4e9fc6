/*
 * Gives typed access to the message text of the toast_message layout, whose child id comes from
 * com.blueshift.R and whose layout comes from com.welrevel.watcher.R.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.blueshift.R;

public final class ToastMessageBinding {

    public final FrameLayout rootView;

    public final TextView message;

    public ToastMessageBinding(FrameLayout frameLayout, TextView textView) {
        this.rootView = frameLayout;
        this.message = textView;
    }

    public static ToastMessageBinding bind(View view) {
        // No id tracking is needed, since message is the only required child.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.message);
        if (textView != null) {
            // A root that is not a FrameLayout fails on this cast.
            return new ToastMessageBinding((FrameLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.message)));
    }

    public static ToastMessageBinding inflateWithoutParent(LayoutInflater layoutInflater) {
        // With a null parent the inflater builds no layout params for the root, so its layout_
        // attributes are ignored until it is added somewhere.
        return inflate(layoutInflater, null, false);
    }

    public FrameLayout getRootView() {
        return this.rootView;
    }

    public static ToastMessageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(com.welrevel.watcher.R.layout.toast_message, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
