// Stand-in for the customer-feedback SDK's saved tracker state (com.mitetia.sdk.cxMeasure.tracker.PersistedState): the
// tracking state, the launch count and the first launch, as TrackerStateSerializer writes and reads them.
package com.mitetia.sdk.cxMeasure.tracker;

import com.mitetia.sdk.cxMeasure.tracker.state.TrackingStates;

import java.util.Date;

public class PersistedState {
    TrackingStates state = TrackingStates.TRACKING;
    int launchCount;
    Date firstLaunch;

    public TrackingStates getState() {
        return state;
    }

    public void setState(TrackingStates state) {
        this.state = state;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public Date getFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(Date firstLaunch) {
        this.firstLaunch = firstLaunch;
    }
}
