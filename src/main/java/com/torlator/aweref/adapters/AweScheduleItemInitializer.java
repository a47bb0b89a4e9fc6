/*
 * Sets a schedule row's subtitle and rating views from a ScheduleItem: each field is shown with
 * its text when it has non-whitespace content and hidden otherwise.
 */
package com.torlator.aweref.adapters;

import android.view.View;
import android.widget.TextView;

import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.aweref.R;
import com.torlator.aweref.feedadapters.ResourceInitializer;

public class AweScheduleItemInitializer {
    /**
     * Both schedule adapters call this after binding text, passing the row view and the item it
     * shows.
     */
    public static void initialize(View v, final ScheduleItem asset) {
        // hide subtitle if not present
        new ResourceInitializer<TextView>(v, R.id.awe_txt_sub_title) {
            @Override
            public void initialize(TextView v) {
                // Trimming means a title of only spaces, such as "  ", counts as missing and the
                // view is hidden.
                if( asset.getTitle() != null && asset.getTitle().trim().length() > 0) {
                    v.setText(asset.getTitle());
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        };


        // hide rating if not present
        new ResourceInitializer<TextView>(v, R.id.awe_txt_tv_rating) {
            @Override
            public void initialize(TextView v) {
                if( asset.getRating() != null && asset.getRating().trim().length() > 0) {
                    v.setText(asset.getRating());
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        };
    }
}
