/*
 * Declares how a media name and the video MediaSettings are built from an analytics Bundle.
 */
package com.alsania.watcher.analytics.omniture.milestones;

import android.os.Bundle;

import com.adobe.mobile.MediaSettings;

public interface MediaSettingsBuilder {
    public String getName(Bundle data);
    public MediaSettings buildVideoSettings(Bundle data);
}
