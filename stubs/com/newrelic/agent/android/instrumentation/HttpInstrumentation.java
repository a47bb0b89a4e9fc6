// Stand-in for New Relic's HttpInstrumentation (com.newrelic.agent.android.instrumentation.HttpInstrumentation),
// which the served android-agent 6.3.1 no longer has: a pass-through that returns the connection unchanged.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
