package unnamed;

import java.util.Map;

/**
 * Reads the properties of a tracked event from its provider.
 */
public final class AnalyticsPropertyProvider {
    private AnalyticsPropertyProvider() {
    }

    public static Map<String, Object> from(AnalyticsProvider provider) {
        return provider.getAnalyticsProperties(null);
    }
}
