/*
 * Gives typed access to the error overlay's title, message, retry button and container. bind()
 * requires five child ids in a fixed order and throws for the first one missing.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class TveErrorOverlayBinding {

    public final LinearLayout rootView;

    public final TextView errorMessage;

    /**
     * Holds the same LinearLayout as rootView.
     */
    public final LinearLayout errorContainer;

    public final TextView errorTitle;

    public final Button retryButton;

    /**
     * The fifth and seventh arguments, the two need-help text views, are checked by bind() but not
     * stored.
     */
    public TveErrorOverlayBinding(LinearLayout linearLayout, TextView textView, LinearLayout linearLayout2, TextView textView2, TextView textView3, Button button, TextView textView4) {
        this.rootView = linearLayout;
        this.errorMessage = textView;
        this.errorContainer = linearLayout2;
        this.errorTitle = textView2;
        this.retryButton = button;
    }

    public static TveErrorOverlayBinding bind(View view) {
        int id = R.id.error_message;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.error_message);
        if (textView != null) {
            // The root is cast as soon as error_message is found, so a root that is not a
            // LinearLayout fails here before the other lookups.
            LinearLayout linearLayout = (LinearLayout) view;
            id = R.id.error_title;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.error_title);
            if (textView2 != null) {
                // needHelpLinkTxt and txtNeedHelp must exist for binding to succeed even though no
                // field keeps them.
                id = R.id.needHelpLinkTxt;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.needHelpLinkTxt);
                if (textView3 != null) {
                    id = R.id.retry_button;
                    Button button = (Button) ViewBindings.findChildViewById(view, R.id.retry_button);
                    if (button != null) {
                        id = R.id.txtNeedHelp;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.txtNeedHelp);
                        if (textView4 != null) {
                            return new TveErrorOverlayBinding(linearLayout, textView, linearLayout, textView2, textView3, button, textView4);
                        }
                    }
                }
            }
        }
        // id names the first missing view in the order error_message, error_title,
        // needHelpLinkTxt, retry_button, txtNeedHelp.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static TveErrorOverlayBinding inflateWithoutParent(LayoutInflater layoutInflater) {
        // Inflates with no parent and no attaching; the root's layout_ attributes get no layout
        // params until the caller adds it.
        return inflate(layoutInflater, null, false);
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    public static TveErrorOverlayBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.tve_error_overlay, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
