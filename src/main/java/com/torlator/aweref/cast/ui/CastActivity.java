/*
 * Screen that shows a ChromecastFragment only while a cast device is connected. It closes itself
 * when the shared CastDeviceConnectionManager reports no connection on resume, or when a
 * BaseActivity cast hook reports a failure, a suspension or a disconnection. onCreate first looks
 * up the manager, then either adds a new fragment or restores the saved one by tag, and
 * onSaveInstanceState stores that fragment under the same tag.
 */
package com.torlator.aweref.cast.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.BaseActivity;
import com.torlator.aweref.R;
import com.torlator.aweref.cast.CastDeviceConnectionManager;
import com.google.android.gms.common.ConnectionResult;

/**
 * Activity hosting the chromecast fragment while a cast device is connected.
 */
public class CastActivity extends BaseActivity {

    private static final String FRAG_CHROMECAST_TAG = "fragChromecast";
    ChromecastFragment mChromecastFrag;
    CastDeviceConnectionManager mCastConnectionManager;

    public static Intent newIntent(Context context) {
        return new Intent(context, CastActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before the finishing check, so onResume always has a manager to query.
        mCastConnectionManager = IocContainerManager.getInstance().
                getIocContainer().get(CastDeviceConnectionManager.class);

        setContentView(R.layout.awe_activity_generic);
        // When the activity is already finishing, the title and fragment setup are skipped.
        if (!isFinishing()) {
            updateActionBarTitle(R.string.chromecast_activity_title, true);
            // A null bundle means a first launch, so a new fragment is added. Otherwise the
            // fragment manager has already restored the fragment, and the reference is read back
            // from the bundle under the same tag.
            if (savedInstanceState == null) {
                mChromecastFrag = ChromecastFragment.newInstance();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, mChromecastFrag, FRAG_CHROMECAST_TAG)
                        .commit();
            } else {
                mChromecastFrag = (ChromecastFragment) getSupportFragmentManager()
                        .getFragment(savedInstanceState, FRAG_CHROMECAST_TAG);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If we aren't connected to a chromecast, there isn't anything to do on this activity.
        if (!mCastConnectionManager.isConnected()) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, FRAG_CHROMECAST_TAG,
                mChromecastFrag);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_chromecast, menu);
        // Calling super after inflating lets the base class add its own items to the same menu.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each of these three cast callbacks closes the screen, since without a device it has nothing
     * to show.
     */
    @Override
    protected void onCastConnectionFailed(ConnectionResult result) {
        finish();
    }

    @Override
    protected void onCastSuspended() {
        finish();
    }

    @Override
    protected void onCastDisconnected() {
        finish();
    }
}
