package com.alsania.watcher.populator;

import android.content.Context;

import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.aweref.populator.VideoPopulator;

import java.util.concurrent.TimeUnit;

/**
 * Video populator for the show detail screen that shows the video's total duration
 * in the season/episode/duration text view.
 */

public class SNIShowDetailVideoPopulator extends VideoPopulator {


    public SNIShowDetailVideoPopulator(Context context, AssetHelper assetHelper) {
        super(context, assetHelper);
    }

    @Override
    public void populateTextViews(Video toPopulate, Holder h, boolean hideIfEmpty) {

        // The base populator fills every view first; the duration text set below then replaces
        // whatever it wrote.
        super.populateTextViews(toPopulate, h, hideIfEmpty);

        // Replace the season/episode/duration text with the formatted total duration
        setTextViewText(h.seasonEpisodeDuration, getFormattedDuration(toPopulate.getTotalDuration()), hideIfEmpty);

    }

    /**
     * Duration is in milliseconds. Minutes are not capped at hours, so 3,900,000 ms is formatted
     * as 65:00.
     */
    private String getFormattedDuration(final int duration)
    {
        // Both values are totals for the whole duration. Seconds is reduced below 60 only in the
        // else branch.
        int minutes = (int)TimeUnit.MILLISECONDS.toMinutes(duration);
        int seconds = (int)TimeUnit.MILLISECONDS.toSeconds(duration);

        // Under one minute the total seconds is already below 60, so no modulo is needed.
        if(minutes == 0)
        {
            return "0:"+ String.format("%02d",seconds );
        }
        else
        {
            // For 125,000 ms, minutes is 2 and seconds is 125, which becomes 5 and is formatted as
            // 2:05.
            seconds = seconds % 60;
            return minutes + ":" + String.format("%02d", seconds);
        }
    }
}
