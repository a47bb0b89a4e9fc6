/*
 * Binds the activity_web_view layout. The root, taken as a LinearLayout, must contain a WebView
 * and a toolbar. After inflate optionally adds the new tree to the parent, bind finds these two
 * views in that order.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class ActivityWebViewBinding {
    public final LinearLayout rootView;
    public final WebView webView;
    public final Toolbar webViewModalToolbar;

    public ActivityWebViewBinding(LinearLayout rootView, WebView webView, Toolbar webViewModalToolbar) {
        this.rootView = rootView;
        this.webView = webView;
        this.webViewModalToolbar = webViewModalToolbar;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached; when attachToParent is true, the parent must be non-null for the
        // addView below.
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWebViewBinding bind(View rootView) {
        // id tracks the current lookup. If the WebView is found but the toolbar is not, the
        // exception names R.id.webViewModalToolbar.
        int id = R.id.webView;
        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.webView);
        if (webView != null) {
            id = R.id.webViewModalToolbar;
            Toolbar webViewModalToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.webViewModalToolbar);
            if (webViewModalToolbar != null) {
                // A root of another view type fails here with ClassCastException.
                return new ActivityWebViewBinding((LinearLayout) rootView, webView, webViewModalToolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
