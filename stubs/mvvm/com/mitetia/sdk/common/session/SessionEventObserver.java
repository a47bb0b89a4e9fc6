// Stand-in for the customer-feedback SDK's session observer (com.mitetia.sdk.common.session.SessionEventObserver).
package com.mitetia.sdk.common.session;

public interface SessionEventObserver {
    void sessionStarted();

    void sessionEnded();
}
