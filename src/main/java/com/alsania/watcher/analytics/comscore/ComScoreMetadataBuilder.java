/*
 * Turns an analytics Bundle into the string map the streaming tag receives when content starts.
 */
package com.alsania.watcher.analytics.comscore;

import android.os.Bundle;

import java.util.HashMap;

public interface ComScoreMetadataBuilder {
    public HashMap<String, String> build(final Bundle data);
}
