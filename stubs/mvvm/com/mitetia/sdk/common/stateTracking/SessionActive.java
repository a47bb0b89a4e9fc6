// Stand-in for the customer-feedback SDK's state during a session (com.mitetia.sdk.common.stateTracking): the
// inactivity timeout after the last screen paused ends the session.
package com.mitetia.sdk.common.stateTracking;

public class SessionActive extends TrackingSessionState {

    @Override
    public void onSessionTimeout(SessionStateContext context) {
        context.setState(new SessionPending());
        context.sessionEnded();
    }
}
