/*
 * Builds the intent that opens the video details screen, passing the asset id and analytics
 * section as extras under "video_asset_id" and "analytics_section".
 */
package com.torlator.aweref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlator.aweref.ui.videodetails.AweVideoDetailsActivity;

public class VideoDetailsActivity extends AweVideoDetailsActivity {

    public static Intent newIntent(Context context, String videoAssetId, String analyticsSection) {
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        Bundle args = new Bundle();
        args.putString("video_asset_id", videoAssetId);
        args.putString("analytics_section", analyticsSection);
        intent.putExtras(args);
        return intent;
    }

}
