/*
 * Featured grid tape screen that uses SNIGridTapeFragment as its featured fragment; onCreate only
 * defers to the parent.
 */
package com.alsania.watcher.featured;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torlator.aweref.FeaturedGridTapeActivity;

public class SNIFeaturedGridTapeActivity extends FeaturedGridTapeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment newFeaturedFragment() {
        return new SNIGridTapeFragment();
    }

}
