/*
 * Creates a new CastManager for the application on each request, and reports any setup failure as
 * a checked exception.
 */
package unnamed;

import android.app.Application;

/**
 * Provides the remote (Cast) player context for the application.
 */
public class RemotePlayerModule {
    private final Application application;

    public RemotePlayerModule(Application application) {
        this.application = application;
    }

    CastManager provideCastManager() throws RemotePlayerException {
        // Any RuntimeException from the CastManager constructor is wrapped, with its cause kept,
        // so callers of get() must handle RemotePlayerException.
        try {
            return new CastManager(application);
        } catch (RuntimeException e) {
            throw new RemotePlayerException("The remote player could not be set up", e);
        }
    }
}
