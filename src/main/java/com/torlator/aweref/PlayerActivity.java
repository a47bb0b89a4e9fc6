/*
 * Player activity that adds only intent builders on top of AweRefPlayerActivity. The shorter
 * overloads fill in a null signed URL, then a start position of -1.
 */
package com.torlator.aweref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlator.aweref.ui.player.AweRefPlayerActivity;

public class PlayerActivity extends AweRefPlayerActivity
{
	public static Intent newIntent(Context context, String videoId, String analyticsSection)
	{
		return newIntent(context, videoId, analyticsSection, null);
	}

	public static Intent newIntent(Context context, String videoId, String analyticsSection, String signedUrl)
	{
		return newIntent(context, videoId, analyticsSection, signedUrl, -1);
	}

	public static Intent newIntent(Context context, String videoId, String analyticsSection, String signedUrl,
			int playbackStartMs)
	{
		Intent intent = new Intent(context, PlayerActivity.class);

		intent.putExtra("extra_video_asset_id", videoId);
		intent.putExtra("extra_analytics_section", analyticsSection);
		intent.putExtra("extra_signed_url", signedUrl);
		// The int position is widened to long, so the default -1 is stored as -1L.
		intent.putExtra("extra_start_playback_at", (long) playbackStartMs);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Adds nothing beyond the parent's setup.
		super.onCreate(savedInstanceState);
	}
}
