// Stand-in for the customer-feedback SDK's session state holder (com.mitetia.sdk.common.stateTracking.SessionStateContext).
package com.mitetia.sdk.common.stateTracking;

public interface SessionStateContext {
    void setState(TrackingSessionState state);

    void sessionStarted();

    void sessionEnded();
}
