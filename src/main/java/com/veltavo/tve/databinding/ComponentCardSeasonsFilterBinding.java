/*
 * Wraps the component_card_seasons_filter layout, whose root is itself a single TextView, so
 * bind() needs no child lookups.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrevel.watcher.R;

import java.util.Objects;

public final class ComponentCardSeasonsFilterBinding {

    public final TextView rootView;

    public final TextView textView;

    public ComponentCardSeasonsFilterBinding(TextView textView, TextView textView2) {
        this.rootView = textView;
        this.textView = textView2;
    }

    public static ComponentCardSeasonsFilterBinding bind(View view) {
        // A null view fails here with the message "rootView"; a root that is not a TextView fails
        // on the cast that follows.
        Objects.requireNonNull(view, "rootView");
        TextView textView = (TextView) view;
        // The same view fills both fields, so rootView and textView are one object.
        return new ComponentCardSeasonsFilterBinding(textView, textView);
    }

    public static ComponentCardSeasonsFilterBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.component_card_seasons_filter, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Because inflation never attaches directly, bind() always receives the TextView itself.
        return bind(inflate);
    }

    public TextView getRoot() {
        return this.rootView;
    }
}
