/*
 * Binds the article layout, whose root view is itself the WebView, so rootView and webView hold
 * the same object.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welrevel.watcher.R;

public final class ArticleBinding {

    public final WebView rootView;
    public final WebView webView;

    public ArticleBinding(WebView rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    public WebView getRoot() {
        return this.rootView;
    }

    public static ArticleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent may be null only when attachToParent is false, since addView is then called
        // on it.
        View root = inflater.inflate(R.layout.article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ArticleBinding bind(View rootView) {
        // A null root throws NullPointerException with the message rootView; a root that is not a
        // WebView throws ClassCastException at the cast.
        if (rootView != null) {
            WebView webView = (WebView) rootView;
            return new ArticleBinding(webView, webView);
        }
        throw new NullPointerException("rootView");
    }
}
