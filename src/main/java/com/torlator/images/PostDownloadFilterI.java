package com.torlator.images;

import android.content.Context;
import android.os.Bundle;

public interface PostDownloadFilterI {

	/**
	 * Called once, straight after the no-arg constructor, with the request's filter args, which
	 * may be null.
	 */
	public void initialize(final Bundle args);
	
	/**
	 * Primary function of your filter
	 * Invoked when an image is downloaded
	 * @param context
	 * @param request
	 * @return status code of the filter
	 */
	public int applyFilter(final Context context, final ImageDownloadRequest request);
	
}
