// Stand-in for the audience measurement SDK's reporting session (de.ixravan.mobile.ReportingSession): the owner of
// the ViewSessions in de.ixravan.mobile, with their sync settings. Reports and closed sessions are logged, not sent.
package de.ixravan.mobile;

import android.util.Log;

import java.util.Map;

public class ReportingSession {

    private static final String TAG = "ReportingSession";

    public final int defaultSyncRate;
    public final int maxStates;
    public final int maxStableTicks;
    private final int[] mSyncRates;
    private final boolean mPollPosition;

    /**
     * @param defaultSyncRate the sync rate (seconds) a view session starts with
     * @param syncRates      the sync rates a view session then steps through, one per report
     * @param maxStates      the most play states a view session records
     * @param maxStableTicks ticks without position change after which a view session reports
     * @param pollPosition   whether view sessions read the playback position on each tick
     */
    public ReportingSession(int defaultSyncRate, int[] syncRates, int maxStates, int maxStableTicks,
                            boolean pollPosition) {
        this.defaultSyncRate = defaultSyncRate;
        this.mSyncRates = syncRates;
        this.maxStates = maxStates;
        this.maxStableTicks = maxStableTicks;
        this.mPollPosition = pollPosition;
    }

    public int[] getSyncRates() {
        return mSyncRates;
    }

    public boolean shouldPollPosition() {
        return mPollPosition;
    }

    public void sendReport(Playback.MediaInfo mediaInfo, Map<String, Object> report, boolean playing) {
        Log.d(TAG, "report " + (mediaInfo != null ? mediaInfo.getUrl() : null) + " playing=" + playing + " " + report);
    }

    public void onSessionClosed(ViewSession session) {
        Log.d(TAG, "view session closed " + session.getUid());
    }

    public void log(String message) {
        Log.d(TAG, message);
    }
}
