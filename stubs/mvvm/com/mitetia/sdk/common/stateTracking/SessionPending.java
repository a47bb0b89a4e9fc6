// Stand-in for the customer-feedback SDK's state before a session (com.mitetia.sdk.common.stateTracking.SessionPending):
// the first screen that comes up starts a session.
package com.mitetia.sdk.common.stateTracking;

public class SessionPending extends TrackingSessionState {

    @Override
    public void onActivityStarted(SessionStateContext context) {
        start(context);
    }

    @Override
    public void onActivityResumed(SessionStateContext context) {
        start(context);
    }

    private void start(SessionStateContext context) {
        context.setState(new SessionActive());
        context.sessionStarted();
    }
}
