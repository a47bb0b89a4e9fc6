/*
 * Shows one about-page detail screen: callers build the launch Intent with getIntent, which packs
 * a title and a URL as extras, and onCreate reads both back, sets the action bar title and hosts
 * an AboutDetailFragment built from the URL.
 */
package com.torlator.aweref.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlator.aweref.BaseActivity;
import com.torlator.aweref.R;
import com.torlator.aweref.fragment.AboutDetailFragment;

public class AboutDetailActivity extends BaseActivity {

    public static final String EXTRA_DETAIL_TITLE = "detail_title";

    public static final String EXTRA_DETAIL_URL = "detail_url";

    private static final String FRAG_ABOUT_DETAIL = "about_detail_frag";

    private String mTitle;

    /**
     * Static factory that keeps the extra keys in one place, so the keys read in onCreate always
     * match the ones written here.
     */
    public static Intent getIntent(Context context, String title, String url) {
        Intent i = new Intent(context, AboutDetailActivity.class);
        i.putExtra(EXTRA_DETAIL_TITLE, title);
        i.putExtra(EXTRA_DETAIL_URL, url);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.awe_activity_about_detail);

        // Assumes the launch Intent carries extras, as the factory above guarantees; a launch
        // without any extras would fail on getExtras().
        mTitle = getIntent().getExtras().getString(EXTRA_DETAIL_TITLE);
        updateActionBarTitle(mTitle, true);
        
        String targetUrl = getIntent().getExtras().getString(EXTRA_DETAIL_URL);
        // Only on a fresh start: after recreation the fragment manager restores the fragment under
        // its tag, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            AboutDetailFragment fragment = AboutDetailFragment.newInstance(targetUrl);

            getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_content, fragment, FRAG_ABOUT_DETAIL)
                .commit();
        }
    }



}
