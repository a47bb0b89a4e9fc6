/*
 * Binds the expand button and the expandable text of expandable_text_view, a layout inflated
 * straight into a parent the caller must supply.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

import java.util.Objects;

public final class ExpandableTextViewBinding {

    public final TextView expandButton;

    public final TextView expandableText;

    /**
     * The view argument is not stored; the binding keeps only the two text views.
     */
    public ExpandableTextViewBinding(View view, TextView textView, TextView textView2) {
        this.expandButton = textView;
        this.expandableText = textView2;
    }

    public static ExpandableTextViewBinding bind(View view) {
        // id tracks the lookup in progress so the exception names the first missing child,
        // expand_button before expandable_tv.
        int id = R.id.expand_button;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.expand_button);
        if (textView != null) {
            id = R.id.expandable_tv;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.expandable_tv);
            if (textView2 != null) {
                return new ExpandableTextViewBinding(view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ExpandableTextViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Objects.requireNonNull(viewGroup, "parent");
        // The two-argument inflate attaches the layout's children to viewGroup, so bind() then
        // searches the parent itself for both ids.
        layoutInflater.inflate(R.layout.expandable_text_view, viewGroup);
        return bind(viewGroup);
    }
}
