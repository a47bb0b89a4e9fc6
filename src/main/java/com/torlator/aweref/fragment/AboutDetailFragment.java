package com.torlator.aweref.fragment;

import com.torlator.aweref.ui.web.WebViewFragment;

/**
 * One about page (FAQ, terms, privacy and the like) shown in a WebView.
 */
public class AboutDetailFragment extends WebViewFragment {

    public static AboutDetailFragment newInstance(String url) {
        AboutDetailFragment fragment = new AboutDetailFragment();
        fragment.setArguments(newArguments(url));
        return fragment;
    }
}
