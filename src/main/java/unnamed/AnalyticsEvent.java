package unnamed;

import java.util.Map;

/**
 * A screen that reports itself to analytics: its page name and context data.
 */
public interface AnalyticsEvent {
    String getPageName();

    Map<String, Object> buildContext();
}
