/*
 * Keeps one process-wide status in static fields, guarded by the class lock because every public
 * method is static synchronized. setup stores the application and session and moves to SET_UP, and
 * each other call moves to its own status. move records and logs a change only when the status
 * differs, so a repeated call does nothing, and any status may follow any other.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

/**
 * The life of the provider-authentication session, which follows the screens that use it: set up
 * once, then started, resumed, paused, stopped and released. Each call may repeat.
 */
public final class AuthenticationHelper {

    public enum Status { NONE, SET_UP, STARTED, RESUMED, PAUSED, STOPPED, RELEASED }

    private static Application application;
    private static SessionInfo sessionInfo;
    private static Status status = Status.NONE;

    private AuthenticationHelper() {
    }

    public static synchronized void setup(Application app, SessionInfo session) {
        application = app;
        sessionInfo = session;
        move(Status.SET_UP);
    }

    public static synchronized void start() {
        move(Status.STARTED);
    }

    public static synchronized void resume() {
        move(Status.RESUMED);
    }

    public static synchronized void pause() {
        move(Status.PAUSED);
    }

    public static synchronized void stop() {
        move(Status.STOPPED);
    }

    public static synchronized void release() {
        move(Status.RELEASED);
    }

    public static synchronized Status getStatus() {
        return status;
    }

    private static void move(Status next) {
        if (status != next) {
            // The session id is logged only once setup has stored a non-null session.
            Log.d("AuthenticationHelper", status + " -> " + next + (sessionInfo != null ? " session " + sessionInfo.getSessionId() : ""));
            status = next;
        }
    }
}
