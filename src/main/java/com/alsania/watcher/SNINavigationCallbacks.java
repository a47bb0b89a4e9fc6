/*
 * Navigation callbacks that turn a request to open a content container into an activity launch.
 * Only shows are handled; any other container type is logged as an error.
 */
package com.alsania.watcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.data.entity.asset.ContainerType;
import com.torlator.aweref.NavigationCallbacks;
import com.torlator.tools.Log;
import com.alsania.watcher.ui.SNIShowDetailActivity;

public class SNINavigationCallbacks extends NavigationCallbacks {

    private static final String TAG = SNINavigationCallbacks.class.getSimpleName();

    public SNINavigationCallbacks(Context context, AppConfig config) {
        super(context, config);
    }

    @Override
    public void onClickOpenContainer(String containerId, ContainerType containerType, String analyticsBrowseSection) {
        // A null or empty id is rejected with an error log, and no screen is started.
        if (TextUtils.isEmpty(containerId)) {
            Log.e(TAG, "ContainerId cannot be empty!");
            return;
        }

        // Only SHOW opens a screen, using the callbacks' own context to start the show detail
        // intent. Every other type, including null, ends in the error log.
        if (ContainerType.SHOW.equals(containerType)) {
            Intent intent = SNIShowDetailActivity.newIntent(getContext(), containerId, analyticsBrowseSection);
            getContext().startActivity(intent);
        } else {
            Log.e(TAG, "Don't know how to 'open' container: " + containerType);
        }
    }

}
