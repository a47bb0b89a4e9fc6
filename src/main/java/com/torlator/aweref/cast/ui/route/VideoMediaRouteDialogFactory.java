/*
 * Makes the route button's controller dialog a VideoMediaRouteControllerDialogFragment in place of
 * the library default.
 */
package com.torlator.aweref.cast.ui.route;

import android.support.v7.app.MediaRouteDialogFactory;

public class VideoMediaRouteDialogFactory extends MediaRouteDialogFactory {
	@Override
	public VideoMediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
		return new VideoMediaRouteControllerDialogFragment();
	}
}
