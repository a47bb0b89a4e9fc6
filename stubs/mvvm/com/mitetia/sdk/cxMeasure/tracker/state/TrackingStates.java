// Stand-in for the customer-feedback SDK's tracker states (com.mitetia.sdk.cxMeasure.tracker.state.TrackingStates).
package com.mitetia.sdk.cxMeasure.tracker.state;

public enum TrackingStates {
    TRACKING,
    INVITE_SHOWN,
    SURVEY_DECLINED,
    SURVEY_ACCEPTED
}
