package unnamed;

import android.content.Context;
import android.util.Log;

import com.dallenor.connectedtv.clientsdk.model.mvpd.Mvpd;
import com.dallenor.watch.model.database.DBAuthenticationState;

/**
 * The TV-provider (MVPD) sign-in state. Nobody is signed in until the provider's sign-in page has
 * gone through AuthenticationActivity. An authorization that waited for a sign-in is resumed with
 * resumeAuthorization.
 */
public class AuthManager {

    /**
     * An authorization waiting for the sign-in.
     */
    public interface PendingAuthorization {
        void authorize();
    }

    private final Context context;
    private final DBAuthenticationState state = new DBAuthenticationState();
    private PendingAuthorization pending;

    public AuthManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isAuthenticated() {
        return state.isLoggedIn();
    }

    public synchronized String getMvpdId() {
        return state.isLoggedIn() ? state.getMvpdId() : null;
    }

    public synchronized String getMvpdImageUrl() {
        return state.isLoggedIn() ? state.getMvpdImageUrl() : null;
    }

    /**
     * Records the provider whose sign-in page the user went through.
     */
    public synchronized void signedIn(Mvpd mvpd) {
        state.setMvpdId(mvpd.getMvpdId());
        state.setMvpdUri(mvpd.getUri());
        state.setMvpdImageUrl(mvpd.getImages().isEmpty() ? null : mvpd.getImages().get(0).getUrl());
        state.setIsLoggedIn(true);
        Log.i("AuthManager", "signed in with " + mvpd.getMvpdId());
    }

    public synchronized void signOut() {
        state.setIsLoggedIn(false);
        state.setMvpdId(null);
        state.setMvpdUri(null);
        state.setMvpdImageUrl(null);
    }

    public synchronized void setPendingAuthorization(PendingAuthorization authorization) {
        pending = authorization;
    }

    /**
     * Runs the authorization that waited for the sign-in, once.
     */
    public void resumeAuthorization() {
        PendingAuthorization authorization;
        synchronized (this) {
            authorization = pending;
            pending = null;
        }
        if (authorization != null) {
            authorization.authorize();
        }
    }

    /**
     * Checks the sign-in again before playback; it stays as long as the app runs.
     */
    public void refreshAuthorization() {
        Log.d("AuthManager", "authorized: " + isAuthenticated());
    }
}
