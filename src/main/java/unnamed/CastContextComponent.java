/*
 * Takes the application and session from a CastContextModule once, in the constructor, and its
 * getters return those same objects.
 */
package unnamed;

import android.app.Application;

/**
 * The application and user session the Cast context belongs to.
 */
public class CastContextComponent {
    private final Application application;
    private final SessionInfo sessionInfo;

    CastContextComponent(CastContextModule module) {
        application = module.provideApplication();
        sessionInfo = module.provideSessionInfo();
    }

    public Application getApplication() {
        return application;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }
}
