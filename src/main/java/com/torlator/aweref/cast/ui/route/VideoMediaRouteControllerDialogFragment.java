package com.torlator.aweref.cast.ui.route;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialogFragment;

/**
 * Controller dialog fragment that shows the app's VideoMediaRouteControllerDialog for the
 * connected cast route.
 */
public class VideoMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {

    @Override
    public VideoMediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
        return new VideoMediaRouteControllerDialog(context);
    }
}
