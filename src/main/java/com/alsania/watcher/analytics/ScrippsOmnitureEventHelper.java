package com.alsania.watcher.analytics;

import com.torlator.awe.analytics.Analytics;

import java.util.Hashtable;
import java.util.Map;

/**
 * This class makes the following assumptions:
 * <p/>
 * <ol>
 * <li>Map values are lowercased</li>
 * <li>Map keys not prefaced with "tve." are prefaced with "tve." automatically</li>
 * </ol>
 */
public class ScrippsOmnitureEventHelper implements OmnitureEventHelper {
    @Override
    public boolean isEventAnAction(String rawEventType) {
        return rawEventType.startsWith(Analytics.VOD_EPISODE) ||
                rawEventType.startsWith(Analytics.VOD_CLIP) ||
                rawEventType.equals("Share") ||
                rawEventType.startsWith(Analytics.PASS_AUTHENTICATE) ||
                rawEventType.startsWith(Analytics.PASS_AUTHORIZE);
    }

    @Override
    public Hashtable<String, Object> toFinalContextData(Map<String, String> context) {
        Hashtable<String, Object> data = new Hashtable<>();

        // A null value throws NullPointerException at toLowerCase.
        for (Map.Entry<String, String> e : context.entrySet()) {
            String value = e.getValue().toLowerCase();

            String key = e.getKey();

            // "title" and "tve.title" both end up as "tve.title". When both are present, whichever
            // the iteration reaches last wins.
            if (!key.startsWith("tve.")) {
                key = "tve." + key;
            }

            data.put(key, value);
        }

        return data;
    }
}
