/*
 * Builds a plain-text ACTION_SEND intent for sharing a Video. The shared text is share_text_format
 * filled with the video title. When the video has a non-empty parent title, the title is prefixed
 * with it.
 */
package com.alsania.watcher.share.builder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.aweref.view.share.builder.ShareIntentBuilder;
import com.alsania.watcher.R;

public class SNIVideoShareIntentBuilder implements ShareIntentBuilder {
    @Override
    public boolean canBuild(Object target) {
        return target instanceof Video;
    }

    @Override
    public Intent buildShareIntent(Context context, Object target, Object source) {
        // The cast is unchecked, so a non-Video target throws ClassCastException; canBuild is the
        // gate for this.
        Video item = (Video) target;

        // Prefix the video title with its parent's title when there is one
        String detailTitle = item.getGeneralInfo().getTitle();
        String seriesTitle = item.getParentInfo().getParentTitle();
        if (!TextUtils.isEmpty(seriesTitle)) {
            // A parent title "Cooks" and title "Finale" give "Cooks - Finale".
            detailTitle = String.format("%s - %s", seriesTitle, detailTitle);
        }
        String shareTitle = context.getString(R.string.share_text_format, detailTitle);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // The text goes in EXTRA_TEXT only; no subject extra is set.
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareTitle);

        return sendIntent;
    }
}
