// Stand-in for the customer-feedback SDK's session states (com.mitetia.sdk.common.stateTracking.TrackingSessionState):
// what a screen start, resume, pause or the inactivity timeout does in each state.
package com.mitetia.sdk.common.stateTracking;

public abstract class TrackingSessionState {

    public void onActivityStarted(SessionStateContext context) {
    }

    public void onActivityResumed(SessionStateContext context) {
    }

    public void onActivityPaused(SessionStateContext context) {
    }

    public void onSessionTimeout(SessionStateContext context) {
    }
}
