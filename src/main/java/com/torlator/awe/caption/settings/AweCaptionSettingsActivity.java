/*
 * Shows the caption settings screen; on creation it only inflates the activity_caption_settings
 * layout and keeps no state of its own.
 */
package com.torlator.awe.caption.settings;

import android.os.Bundle;

import com.torlator.awe.AweActivity;
import com.torlator.awe.R;

public class AweCaptionSettingsActivity extends AweActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caption_settings);
    }
}
