package unnamed;

import java.util.Map;

/**
 * Supplies the properties of an analytics event.
 */
public interface AnalyticsProvider {
    Map<String, Object> getAnalyticsProperties(AnalyticsEvent event);
}
