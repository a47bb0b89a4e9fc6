/*
 * Shows one web page inside a fragment, with a title in the action bar. Callers build the launch
 * intent with the static getIntent, which stores the title and URL as extras. onCreate reads both
 * back, sets the title and, on a first launch only, adds a WebViewFragment for the URL.
 */
package com.torlator.aweref.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlator.aweref.BaseActivity;
import com.torlator.aweref.R;

public class WebViewActivity extends BaseActivity{

    private static final String FRAG_ABOUT_DETAIL = "about_detail_frag";

    public static final String EXTRA_DETAIL_TITLE = "detail_title";
    public static final String EXTRA_DETAIL_URL = "detail_url";

    private String mTitle;

    /**
     * This overloads the activity's own getIntent() by its parameters; launching through it puts
     * both extras that onCreate reads in place.
     */
    public static Intent getIntent(Context context, String title, String url){
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra(EXTRA_DETAIL_TITLE, title);
        i.putExtra(EXTRA_DETAIL_URL, url);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.awe_activity_web_view);

        mTitle = getIntent().getExtras().getString(EXTRA_DETAIL_TITLE);
        updateActionBarTitle(mTitle, true);

        String targetUrl = getIntent().getExtras().getString(EXTRA_DETAIL_URL);

        // On recreation the fragment manager restores the fragment under its tag, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            WebViewFragment fragment = WebViewFragment.newInstance(targetUrl);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content,fragment, FRAG_ABOUT_DETAIL).commit();
        }
    }
}
