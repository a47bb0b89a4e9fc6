package unnamed;

import android.app.Application;

/**
 * Provides what the Cast context is set up with: the application and the user's session.
 */
public class CastContextModule {
    private final Application application;
    private final SessionInfo sessionInfo;

    public CastContextModule(Application application, SessionInfo sessionInfo) {
        this.application = application;
        this.sessionInfo = sessionInfo;
    }

    Application provideApplication() {
        return application;
    }

    SessionInfo provideSessionInfo() {
        return sessionInfo;
    }
}
