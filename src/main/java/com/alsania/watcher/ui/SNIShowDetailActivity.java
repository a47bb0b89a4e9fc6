/*
 * Show-detail activity that opens a show from an intent carrying the show id and analytics
 * section. It hands the activity an SNIShowDetailFragment. If a fragment already exists under that
 * show's tag, it is reused instead of building a new one.
 */
package com.alsania.watcher.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.torlator.aweref.ShowDetailActivity;
import com.alsania.watcher.ui.showdetails.SNIShowDetailFragment;

public class SNIShowDetailActivity extends ShowDetailActivity {

    @SuppressWarnings("unused")
    private static final String TAG = SNIShowDetailActivity.class.getSimpleName();

    /**
     * Tag prefix; the show id is appended, so id "42" gives the tag "frag_media_container42".
     */
    private static final String FRAG_SHOW = "frag_media_container";

    /**
     * Extra key for the id of the show to load
     */
    private static final String STATE_SHOW_ID = "show_id";

    /**
     * Extra key for the analytics section, which newIntent stores even when it is null or empty.
     */
    private static final String STATE_ANALYTICS_SECTION = "analytics_section";

    public static Intent newIntent(Context context, String showId, String analyticsSection) {

        // TextUtils.isEmpty rejects both null and "", so an intent without a usable show id is
        // never built.
        if (TextUtils.isEmpty(showId)) {
            throw new IllegalArgumentException("showId cannot be empty!");
        }

        Intent intent = new Intent(context, SNIShowDetailActivity.class);
        intent.putExtra(STATE_SHOW_ID, showId);
        intent.putExtra(STATE_ANALYTICS_SECTION, analyticsSection);

        return intent;
    }

    @Override
    protected Fragment createShowFragment(String showId, String analyticsSection) {

        FragmentManager fm = getSupportFragmentManager();

        // When a fragment is already registered under this show's tag, it is returned as is and
        // the analyticsSection passed here is not applied to it.
        Fragment frag = fm.findFragmentByTag(FRAG_SHOW + showId);
        if (frag == null) {
            frag = new SNIShowDetailFragment(showId, analyticsSection);
        }

        return frag;
    }
}
